// Stand-in for NeoForge's ModConfigSpec: typed values with defaults and ranges, read from a plain TOML file.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Reads `key = value` lines (comments and [sections] skipped); a bad or out-of-range value keeps the default. */
    public void load(Path file) {
        Map<String, String> raw = new HashMap<>();
        // A missing file just leaves every value at its default, while NeoForge also writes the
        // file out with the defaults.
        if (Files.exists(file)) {
            try {
                for (String line : Files.readAllLines(file)) {
                    String text = line.strip();
                    int eq = text.indexOf('=');
                    // Because section headers are dropped, a key matches by its bare name whatever
                    // section holds it, and every double quote in a value is removed; NeoForge
                    // parses full TOML and keys values by section path.
                    if (text.isEmpty() || text.startsWith("#") || text.startsWith("[") || eq < 0) continue;
                    raw.put(text.substring(0, eq).strip(), text.substring(eq + 1).strip().replace("\"", ""));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        values.forEach(value -> value.load(raw.get(value.name)));
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** Comments only document the file. */
        public Builder comment(String comment) {
            // The text is discarded, since this stub never writes a file.
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(name, defaultValue));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(name, defaultValue, min, max));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(name, defaultValue, min, max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> {
        private final String name;
        private final T defaultValue;
        private final Function<String, T> parser;
        private T value;

        ConfigValue(String name, T defaultValue, Function<String, T> parser) {
            this.name = name;
            this.defaultValue = defaultValue;
            this.parser = parser;
        }

        void load(String text) {
            T parsed = null;
            try {
                parsed = text == null ? null : parser.apply(text);
            } catch (RuntimeException ignored) {
                // Not a value of this type: the default stands.
            }
            value = parsed == null ? defaultValue : parsed;
        }

        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + name);
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String name, boolean defaultValue) {
            super(name, defaultValue, text -> text.equals("true") ? Boolean.TRUE : text.equals("false") ? Boolean.FALSE : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String name, double defaultValue, double min, double max) {
            super(name, defaultValue, text -> {
                double d = Double.parseDouble(text);
                return d >= min && d <= max ? d : null;
            });
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String name, int defaultValue, int min, int max) {
            super(name, defaultValue, text -> {
                int i = Integer.parseInt(text);
                return i >= min && i <= max ? i : null;
            });
        }
    }
}
