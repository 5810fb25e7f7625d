/*
 * Each test builds a fresh world with Play.start, places blocks with Play.set at fixed coordinates
 * around the player, and runs Play.cast. That call learns the spell at level 1, puts it on the
 * wheel, selects it, taps R with 1000 mana and waits the cast time plus 3 ticks. Some tests first
 * turn the view with look(yaw, pitch): pitch 90 is straight down, -90 is straight up and yaw 0
 * faces +z. The asserts then read blocks, effects, inventory counts or the number of spell
 * entities left, and the coordinates chosen show how far each spell reaches.
 */
package com.belnolin;

import static com.belnolin.Play.block;
import static com.belnolin.Play.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belnolin.entity.spells.blessing_of_abundance.BlessingRainEntity;
import com.belnolin.entity.spells.cozy_campfire.CampfireProjectile;

import net.minecraft.client.main.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Each of the thirteen spells, cast from the wheel, and what it leaves in the world or on the caster. */
class SpellsTest {
    /**
     * The box spans 600 blocks on each axis around the origin, so it also takes in the upward
     * campfire projectile, which ends near y 202.
     */
    private static int entities(Game game, Class<? extends Entity> type) {
        return game.level.getEntitiesOfClass(type, new AABB(-300, -300, -300, 300, 300, 300)).size();
    }

    @Test
    void flowerFieldPlantsOnEveryGrassBlockWithinItsRadius() {
        Game game = Play.start();
        set(game, 1, 1, 1, Blocks.STONE);
        // The stone set at 1 1 1 sits in the plant layer, so that column cannot take a plant.
        Play.cast(game, "flower_field");
        int flowers = 0;
        // The 13 by 13 scan reaches past the radius, so a plant placed too far out would also be
        // counted.
        for (int x = -6; x <= 6; x++) {
            for (int z = -6; z <= 6; z++) {
                BlockState state = game.level.getBlockState(new BlockPos(x, 1, z));
                // A plant is anything at y 1 that is neither air nor solid; the solid stone is
                // left out.
                if (!state.isAir() && !state.isSolid()) flowers++;
            }
        }
        // 49 columns lie within radius 4; the one under stone gets none.
        assertEquals(48, flowers);
    }

    @Test
    void suspiciousPotionGivesOneShortEffect() {
        Game game = Play.start();
        Play.cast(game, "suspicious_potion");
        assertEquals(1, game.player.getActiveEffects().size());
        int left = game.player.getActiveEffects().iterator().next().getDuration();
        // Slack of up to 10 ticks below 160 allows for the ticks that pass after the effect starts
        // while the cast finishes.
        assertTrue(left > 150 && left <= 160, "duration " + left);
    }

    @Test
    void copperPurificationRestoresAgedCopperInRange() {
        Game game = Play.start();
        set(game, 2, 1, 0, Blocks.WEATHERED_COPPER);
        set(game, 0, 3, 3, Blocks.OXIDIZED_COPPER);
        set(game, 7, 1, 0, Blocks.EXPOSED_COPPER);
        // The weathered and oxidized blocks are in range and return to plain copper; the exposed
        // block 7 blocks along x is out of range and stays.
        Play.cast(game, "copper_purification");
        assertEquals(Blocks.COPPER_BLOCK, block(game, 2, 1, 0));
        assertEquals(Blocks.COPPER_BLOCK, block(game, 0, 3, 3));
        assertEquals(Blocks.EXPOSED_COPPER, block(game, 7, 1, 0));
    }

    @Test
    void webCleanupTurnsNearbyWebsIntoString() {
        Game game = Play.start();
        set(game, 1, 1, 1, Blocks.COBWEB);
        set(game, 0, 4, 2, Blocks.COBWEB);
        set(game, 9, 1, 0, Blocks.COBWEB);
        // The webs at 1 1 1 and 0 4 2 are in range and the one 9 blocks out is not, so two webs
        // give two string.
        Play.cast(game, "web_cleanup");
        assertEquals(Blocks.AIR, block(game, 1, 1, 1));
        assertEquals(Blocks.AIR, block(game, 0, 4, 2));
        assertEquals(Blocks.COBWEB, block(game, 9, 1, 0));
        assertEquals(2, Play.count(game.player, Items.STRING));
    }

    @Test
    void findLostItemsLightsItemsForFortyFiveSeconds() {
        Game game = Play.start();
        ItemEntity lost = new ItemEntity(game.level, 5.5, 1, 5.5, new ItemStack(Items.DIAMOND));
        game.level.addFreshEntity(lost);
        Play.cast(game, "find_lost_items");
        assertTrue(lost.hasGlowingTag());
        // 890 ticks after the cast wait the item still glows; 10 more make 900 ticks, forty-five
        // seconds, and the glow is gone.
        game.tick(890, false);
        assertTrue(lost.hasGlowingTag());
        game.tick(10, false);
        assertFalse(lost.hasGlowingTag());
    }

    @Test
    void cozyCampfireLeavesOneLitCampfireWhereItLands() {
        Game game = Play.start();
        // Looking straight down, the campfire lands at the player's feet, 0 1 0.
        game.look(0, 90);
        Play.cast(game, "cozy_campfire");
        BlockState fire = game.level.getBlockState(new BlockPos(0, 1, 0));
        assertEquals(Blocks.CAMPFIRE, fire.getBlock());
        assertTrue(fire.getValue(CampfireBlock.LIT));
        assertEquals(Blocks.AIR, block(game, 0, 2, 0));
        // After the projectile lands it leaves no entity and places no second block above.
        assertEquals(0, entities(game, CampfireProjectile.class));
    }

    @Test
    void campfireProjectileThatHitsNothingPlacesOneCampfireWhereItExpires() {
        Game game = Play.start();
        // Aimed straight up, the projectile hits nothing, and 200 ticks are enough for it to
        // expire and place its single campfire.
        game.look(0, -90);
        Play.cast(game, "cozy_campfire");
        game.tick(200, false);
        int campfires = 0;
        for (int y = 0; y < 300; y++) {
            if (block(game, 0, y, 0) == Blocks.CAMPFIRE) campfires++;
        }
        assertEquals(1, campfires);
        assertEquals(Blocks.CAMPFIRE, block(game, 0, 202, 0));
        assertEquals(0, entities(game, CampfireProjectile.class));
    }

    @Test
    void vollzanbelVaporisesStoneAheadButKeepsOres() {
        Game game = Play.start();
        // Facing +z, the stones at z 3 and z 7 are in reach, including one block off to the side,
        // while the stone at z 9 is beyond it.
        game.look(0, 0);
        set(game, 0, 2, 3, Blocks.STONE);
        set(game, 1, 1, 7, Blocks.STONE);
        set(game, 0, 3, 4, Blocks.IRON_ORE);
        set(game, 0, 2, 9, Blocks.STONE);
        Play.cast(game, "vollzanbel");
        assertEquals(Blocks.AIR, block(game, 0, 2, 3));
        assertEquals(Blocks.AIR, block(game, 1, 1, 7));
        assertEquals(Blocks.IRON_ORE, block(game, 0, 3, 4));
        assertEquals(Blocks.STONE, block(game, 0, 2, 9));
        // This second fresh world checks that the spell also clears stone below ground when aimed
        // down.
        game = Play.start();
        game.look(0, 90);
        set(game, 1, -1, 1, Blocks.STONE);
        Play.cast(game, "vollzanbel");
        assertEquals(Blocks.AIR, block(game, 1, -1, 1));
    }

    @Test
    void warmHandsMeltsSnowAndIce() {
        Game game = Play.start();
        set(game, 1, 1, 0, Blocks.SNOW);
        set(game, 0, 1, 2, Blocks.SNOW_BLOCK);
        set(game, -1, 1, 0, Blocks.ICE);
        // Snow layers and snow blocks melt to air, and ice melts to water.
        Play.cast(game, "warm_hands");
        assertEquals(Blocks.AIR, block(game, 1, 1, 0));
        assertEquals(Blocks.AIR, block(game, 0, 1, 2));
        assertEquals(Blocks.WATER, block(game, -1, 1, 0));
    }

    @Test
    void purifyRotCuresHungerAndPoisonOnly() {
        Game game = Play.start();
        game.player.addEffect(new MobEffectInstance(MobEffects.HUNGER, 600));
        game.player.addEffect(new MobEffectInstance(MobEffects.POISON, 600));
        game.player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 600));
        Play.cast(game, "purify_rot");
        // Hunger and poison are removed while night vision, added just as long, stays.
        assertFalse(game.player.hasEffect(MobEffects.HUNGER) || game.player.hasEffect(MobEffects.POISON));
        assertTrue(game.player.hasEffect(MobEffects.NIGHT_VISION));
    }

    @Test
    void imaginaryCocoaBakesWheatIntoCookies() {
        Game game = Play.start();
        // Of the 7 wheat, 6 are used for 12 cookies and one is left over.
        game.player.getInventory().add(new ItemStack(Items.WHEAT, 7));
        Play.cast(game, "imaginary_cocoa");
        assertEquals(12, Play.count(game.player, Items.COOKIE));
        assertEquals(1, Play.count(game.player, Items.WHEAT));
    }

    @Test
    void upperTrimHarvestsAboveTheRoot() {
        Game game = Play.start();
        // This builds a three-block sugar cane column, with its root at y 1.
        for (int y = 1; y <= 3; y++) set(game, 3, y, 0, Blocks.SUGAR_CANE);
        Play.cast(game, "upper_trim");
        assertEquals(Blocks.SUGAR_CANE, block(game, 3, 1, 0));
        assertEquals(Blocks.AIR, block(game, 3, 2, 0));
        assertEquals(Blocks.AIR, block(game, 3, 3, 0));
        // The two cut blocks go into the inventory as items.
        assertEquals(2, Play.count(game.player, Blocks.SUGAR_CANE.asItem()));
    }

    @Test
    void blessingOfAbundanceRainsOnTheAimedPlaceAndGrowsCrops() {
        Game game = Play.start();
        // The cast gives access to getAge; age 7 is fully grown wheat.
        CropBlock wheat = (CropBlock) Blocks.WHEAT;
        set(game, 3, 1, 2, wheat);
        set(game, 8, 1, 0, wheat);
        game.look(0, 90);
        Play.cast(game, "blessing_of_abundance");
        // The spell leaves one rain entity at the aimed spot under the player.
        assertEquals(1, entities(game, BlessingRainEntity.class));
        // After 200 ticks the wheat 3 1 2 near the aim is fully grown, the wheat at 8 1 0 has not
        // grown, and the rain is gone.
        game.tick(200, false);
        assertEquals(7, wheat.getAge(game.level.getBlockState(new BlockPos(3, 1, 2))));
        assertEquals(0, wheat.getAge(game.level.getBlockState(new BlockPos(8, 1, 0))));
        assertEquals(0, entities(game, BlessingRainEntity.class));
    }

    @Test
    void blockDegradationWearsDownTheAimedBlockAndItsNeighbours() {
        Game game = Play.start();
        // Looking 45 degrees down from the eyes, the aim lands on the block at z 2.
        game.look(0, 45);
        // Each row holds a block before the cast and the block expected after it.
        Block[][] cases = {
                {Blocks.STONE, Blocks.COBBLESTONE}, {Blocks.COBBLESTONE, Blocks.GRAVEL},
                {Blocks.GRAVEL, Blocks.SAND}, {Blocks.STONE, Blocks.STONE}};
        // The aimed block, one two further along z, a diagonal neighbour below, and the stone
        // behind the player at z -1 as the block that should not change.
        int[][] at = {{0, 0, 2}, {0, 0, 4}, {1, -1, 2}, {0, 0, -1}};
        for (int i = 0; i < at.length; i++) set(game, at[i][0], at[i][1], at[i][2], cases[i][0]);
        Play.cast(game, "block_degradation");
        // Every block moves only one step along the chain, so the cobblestone at z 4 becomes
        // gravel and not sand.
        for (int i = 0; i < at.length; i++) assertEquals(cases[i][1], block(game, at[i][0], at[i][1], at[i][2]));
    }
}
