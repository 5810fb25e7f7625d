// Stand-in for Minecraft's Blocks: the vanilla blocks that the mod and its world use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Blocks {
    public static final Block AIR = register("air", new Block(false));
    public static final Block STONE = register("stone", new Block(true));
    public static final Block DEEPSLATE = register("deepslate", new Block(true));
    public static final Block NETHERRACK = register("netherrack", new Block(true));
    public static final Block END_STONE = register("end_stone", new Block(true));
    public static final Block COAL_ORE = register("coal_ore", new Block(true));
    public static final Block IRON_ORE = register("iron_ore", new Block(true));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(true));
    public static final Block DIRT = register("dirt", new Block(true));
    public static final Block FARMLAND = register("farmland", new Block(true));
    public static final Block COBBLESTONE = register("cobblestone", new Block(true));
    public static final Block GRAVEL = register("gravel", new Block(true));
    public static final Block SAND = register("sand", new Block(true));
    public static final Block BEDROCK = register("bedrock", new Block(true));
    public static final Block OBSIDIAN = register("obsidian", new Block(true));
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", new Block(true));
    public static final Block REINFORCED_DEEPSLATE = register("reinforced_deepslate", new Block(true));
    /**
     * A plain non-solid block here; in Minecraft water is a liquid block that flows.
     */
    public static final Block WATER = register("water", new Block(false));
    public static final Block ICE = register("ice", new Block(true));
    public static final Block SNOW = register("snow", new Block(false));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(true));
    public static final Block COBWEB = register("cobweb", new Block(false));
    /**
     * Plain blocks in this stub, so copper never ages; in Minecraft these four are oxidation
     * stages and the first three slowly turn into the next.
     */
    public static final Block COPPER_BLOCK = register("copper_block", new Block(true));
    public static final Block EXPOSED_COPPER = register("exposed_copper", new Block(true));
    public static final Block WEATHERED_COPPER = register("weathered_copper", new Block(true));
    public static final Block OXIDIZED_COPPER = register("oxidized_copper", new Block(true));
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock());
    public static final Block WHEAT = register("wheat", new CropBlock());
    public static final Block SUGAR_CANE = register("sugar_cane", new Block(false));
    public static final Block BAMBOO = register("bamboo", new Block(true));
    public static final Block CACTUS = register("cactus", new Block(true));
    public static final Block DANDELION = register("dandelion", new Block(false));
    public static final Block POPPY = register("poppy", new Block(false));
    public static final Block BLUE_ORCHID = register("blue_orchid", new Block(false));
    public static final Block ALLIUM = register("allium", new Block(false));
    public static final Block AZURE_BLUET = register("azure_bluet", new Block(false));
    public static final Block RED_TULIP = register("red_tulip", new Block(false));
    public static final Block ORANGE_TULIP = register("orange_tulip", new Block(false));
    public static final Block WHITE_TULIP = register("white_tulip", new Block(false));
    public static final Block PINK_TULIP = register("pink_tulip", new Block(false));
    public static final Block OXEYE_DAISY = register("oxeye_daisy", new Block(false));
    public static final Block CORNFLOWER = register("cornflower", new Block(false));
    public static final Block LILY_OF_THE_VALLEY = register("lily_of_the_valley", new Block(false));

    private static Block register(String name, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
    }
}
