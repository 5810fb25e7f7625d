// Stand-in for NeoForge's ModContainer: the loaded mod, which owns its config files.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private static final Map<ModConfigSpec, Path> CONFIGS = new LinkedHashMap<>();

    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    /** Loads config/<modid>-<type>.toml into the spec now; values the file leaves out keep their defaults. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        Path file = Path.of("config", modId + "-" + type.extension() + ".toml");
        CONFIGS.put(spec, file);
        spec.load(file);
    }

    /** Reads every registered config file again, as NeoForge does when one changes on disk. */
    public static void reloadConfigs() {
        CONFIGS.forEach(ModConfigSpec::load);
    }
}
