// Stand-in for Minecraft's TagKey: a block tag read from data/<ns>/tags/block/<path>.json on the class path.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Tags come straight from JSON files on the class path, merged across every file found and cached
 * for good; Minecraft instead builds tags from data packs on reload and has no contains method on
 * TagKey.
 */
public record TagKey<T>(ResourceLocation location) {
    private static final Map<ResourceLocation, Set<ResourceLocation>> BLOCK_TAGS = new ConcurrentHashMap<>();

    public boolean contains(Block block) {
        return members(location).contains(BuiltInRegistries.BLOCK.getKey(block));
    }

    private static Set<ResourceLocation> members(ResourceLocation tag) {
        Set<ResourceLocation> cached = BLOCK_TAGS.get(tag);
        if (cached != null) return cached;
        Set<ResourceLocation> ids = new HashSet<>();
        String path = "data/" + tag.getNamespace() + "/tags/block/" + tag.getPath() + ".json";
        try {
            Enumeration<URL> files = TagKey.class.getClassLoader().getResources(path);
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                        String entry = value.getAsString();
                        if (entry.startsWith("#")) {
                            ids.addAll(members(ResourceLocation.parse(entry.substring(1))));
                        } else {
                            ids.add(ResourceLocation.parse(entry));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read tag " + tag, e);
        }
        BLOCK_TAGS.put(tag, ids);
        return ids;
    }
}
