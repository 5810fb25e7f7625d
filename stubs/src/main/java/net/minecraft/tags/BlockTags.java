// Stand-in for Minecraft's BlockTags: only what the mod calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> BASE_STONE_OVERWORLD = create(ResourceLocation.withDefaultNamespace("base_stone_overworld"));
    public static final TagKey<Block> BASE_STONE_NETHER = create(ResourceLocation.withDefaultNamespace("base_stone_nether"));

    /**
     * Keys here name no registry, unlike Minecraft's block-registry TagKey.
     */
    public static TagKey<Block> create(ResourceLocation location) {
        return new TagKey<>(location);
    }
}
