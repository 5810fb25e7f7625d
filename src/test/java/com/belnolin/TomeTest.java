/*
 * Gives the tome by command, sets mana with MagicData and uses the held item, reading the CHARGE
 * data component and the codex ability on the server and client players. The ritual tests drop a
 * book, a diamond and arcane essence into a water block at 5 1 5, step the clock, and count
 * floating items to find when the tome appears. The expected counts show how long the ritual takes
 * and that removing the water restarts its timer.
 */
package com.belnolin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belnolin.item.ModDataComponents;
import com.belnolin.item.ModItems;
import com.belnolin.util.MindCodexHelper;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.List;

import net.minecraft.client.main.Game;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The Tome of Mind: made by the water ritual, charged with mana, absorbed for the ability. */
class TomeTest {
    /**
     * Adds up stack counts of matching item entities in a box around the water at 5 1 5.
     */
    private static int floating(Game game, Item item) {
        List<ItemEntity> found = game.level.getEntitiesOfClass(ItemEntity.class, new AABB(0, -5, 0, 10, 10, 10),
                entity -> entity.getItem().is(item));
        return found.stream().mapToInt(entity -> entity.getItem().getCount()).sum();
    }

    /** Water at 5 1 5 with a book, a diamond and arcane essence dropped into it, away from the player. */
    private static void ritual(Game game) {
        Play.set(game, 5, 1, 5, Blocks.WATER);
        // Each ingredient is dropped as its own one-item entity at the centre of the water block.
        for (Item item : List.of(Items.BOOK, Items.DIAMOND, ItemRegistry.ARCANE_ESSENCE.get())) {
            game.level.addFreshEntity(new ItemEntity(game.level, 5.5, 1.2, 5.5, new ItemStack(item)));
        }
    }

    @Test
    void chargingSpendsManaAndAFullTomeGrantsTheAbilityAndIsUsedUp() {
        Game game = Play.start();
        game.command("/mindcodex give");
        MagicData magic = MagicData.getPlayerMagicData(game.player);
        magic.setMana(2000);
        // Twenty uses take all 2000 mana and bring the charge to 1000, an average of 100 mana and
        // 50 charge per use.
        for (int use = 0; use < 20; use++) game.useItem();
        assertEquals(0, magic.getMana(), 0.01);
        assertEquals(1000, (int) game.player.getMainHandItem().getOrDefault(ModDataComponents.CHARGE, 0));
        // A full charge alone does not grant the ability; the next use does.
        assertFalse(MindCodexHelper.getData(game.player).hasAbility());
        game.useItem();
        assertTrue(MindCodexHelper.getData(game.player).hasAbility());
        assertTrue(MindCodexHelper.getData(game.mc.player).hasAbility());
        // Absorbing the charged tome uses it up.
        assertTrue(game.player.getMainHandItem().isEmpty());
    }

    @Test
    void tomeRefusesAChargeWithoutManaAndIsKeptByAPlayerWhoHasTheAbility() {
        Game game = Play.start();
        game.command("/mindcodex give");
        MagicData.getPlayerMagicData(game.player).setMana(99);
        // With 99 mana the charge is refused, and no mana is taken.
        game.useItem();
        assertTrue(Play.said(game, "Not enough mana to charge the tome."));
        assertEquals(99, MagicData.getPlayerMagicData(game.player).getMana(), 0.01);
        assertEquals(0, (int) game.player.getMainHandItem().getOrDefault(ModDataComponents.CHARGE, 0));
        game.command("/mindcodex grant");
        // The charge is set straight to the full 1000 used above, so the refusal can only come
        // from the ability the player already has.
        game.player.getMainHandItem().set(ModDataComponents.CHARGE, 1000);
        game.useItem();
        assertTrue(Play.said(game, "You already have the Mind's Codex ability."));
        assertTrue(game.player.getMainHandItem().is(ModItems.TOME_OF_MIND.get()));
    }

    @Test
    void waterRitualTurnsBookDiamondAndEssenceIntoATome() {
        Game game = Play.start();
        ritual(game);
        game.tick(600, false);
        assertEquals(0, floating(game, ModItems.TOME_OF_MIND.get()));
        // The ritual finishes between 600 and 610 ticks, and all three ingredients are used up.
        game.tick(10, false);
        assertEquals(1, floating(game, ModItems.TOME_OF_MIND.get()));
        assertEquals(0, floating(game, Items.BOOK) + floating(game, Items.DIAMOND) + floating(game, ItemRegistry.ARCANE_ESSENCE.get()));
    }

    @Test
    void ritualStartsOverWhenTheBookLeavesTheWater() {
        Game game = Play.start();
        ritual(game);
        game.tick(300, false);
        // The water is taken away after 300 ticks and put back 20 ticks later.
        Play.set(game, 5, 1, 5, Blocks.AIR);
        game.tick(20, false);
        Play.set(game, 5, 1, 5, Blocks.WATER);
        // 400 ticks after the water returns is less than the 600 needed, even though 720 have
        // passed since the start.
        game.tick(400, false);
        assertEquals(0, floating(game, ModItems.TOME_OF_MIND.get()));
        // 620 ticks after the water returns pass the 610 mark, so the timer counts from the
        // restart.
        game.tick(220, false);
        assertEquals(1, floating(game, ModItems.TOME_OF_MIND.get()));
    }
}
