// Stand-in for Minecraft's Language: only what the mod calls.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import io.github.classgraph.ClassGraph;
import io.github.classgraph.Resource;
import io.github.classgraph.ScanResult;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/** The English table merged from every assets/<namespace>/lang/en_us.json on the class path. */
public class Language {
    private static Language instance;

    private final Map<String, String> table = new HashMap<>();

    private Language() {
        try (ScanResult scan = new ClassGraph().acceptPaths("assets").scan()) {
            for (Resource resource : scan.getResourcesMatchingPattern(Pattern.compile("assets/[^/]+/lang/en_us\\.json"))) {
                try (resource) {
                    JsonParser.parseString(resource.getContentAsString()).getAsJsonObject()
                            .entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /** The translation, or the key itself when there is none. */
    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }
}
