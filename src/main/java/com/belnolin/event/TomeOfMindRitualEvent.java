/*
 * Runs a water ritual that turns a dropped book, a diamond and an arcane essence into a tome of
 * mind. Every fifth tick on a server level, onLevelTick gathers dropped books near each player and
 * hands each book once to processBook. A book in water with both ingredients within 1.5 blocks
 * advances a counter in its persistent data by one per scan. Meanwhile moveTowards pulls the three
 * items to the centre of the book's block and spawnParticles animates it. Leaving the water or
 * losing an ingredient clears the counter; on the scan that finds it at 120, consumeItem takes one
 * of each and the tome is spawned.
 */
package com.belnolin.event;

import com.belnolin.item.TomeOfMindItem;

import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "belnolin", bus = EventBusSubscriber.Bus.GAME)
public class TomeOfMindRitualEvent {
    
    /**
     * Key in the book entity's persistent data that holds the count of qualifying scans so far; it
     * lives on the entity, so each book counts on its own.
     */
    private static final String RITUAL_TAG = "TomeRitualTime";
    private static final String RITUAL_CENTER_TAG = "TomeRitualCenter";
    /**
     * Counter value that completes the ritual. Counting from 0, the 121st unbroken qualifying scan
     * finishes it, which at one scan per 5 ticks is 605 ticks.
     */
    private static final int RITUAL_DURATION = 120;
    private static final int SCAN_INTERVAL = 5;
    private static final double SCAN_RADIUS = 32.0;

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        Level level = event.getLevel();
        if (!(level instanceof ServerLevel serverLevel)) return;

        // Ritual speed depends on this interval, and so does the 20-tick pickup delay, which is
        // renewed every 5 ticks and so never runs out while a ritual continues.
        if (level.getGameTime() % SCAN_INTERVAL != 0) return;
        if (level.players().isEmpty()) return;

        // A book near two players falls inside both scan boxes; without this set it would advance
        // twice in one scan.
        Set<UUID> processedBooks = new HashSet<>();

        for (Player player : level.players()) {
            // The one-block box at the player's position grows by 32 in every direction, giving a
            // 65-block cube.
            AABB scanArea = new AABB(player.blockPosition()).inflate(SCAN_RADIUS);
            
            List<ItemEntity> books = level.getEntitiesOfClass(ItemEntity.class, scanArea,
                    entity -> entity.getItem().is(Items.BOOK));

            for (ItemEntity book : books) {
                if (processedBooks.add(book.getUUID())) {
                    processBook(serverLevel, book);
                }
            }
        }
    }

    private static void processBook(ServerLevel level, ItemEntity bookEntity) {
        if (!bookEntity.isAlive()) return;
        // BlockPos.containing floors each coordinate, so the water check and the ritual centre
        // both use the block the book is inside.
        BlockPos pos = BlockPos.containing(bookEntity.getX(), bookEntity.getY(), bookEntity.getZ());
        if (!level.getFluidState(pos).is(Fluids.WATER)) {
             CompoundTag data = bookEntity.getPersistentData();
             // Clearing the counter means a book taken out of water starts over from 0.
             data.remove(RITUAL_TAG); 
            return;
        }

        // A 3-block cube centred on the book's exact position, not on its block.
        AABB searchBox = new AABB(
                bookEntity.getX() - 1.5, bookEntity.getY() - 1.5, bookEntity.getZ() - 1.5,
                bookEntity.getX() + 1.5, bookEntity.getY() + 1.5, bookEntity.getZ() + 1.5
        );

        List<ItemEntity> diamonds = level.getEntitiesOfClass(ItemEntity.class, searchBox,
                entity -> entity.getItem().is(Items.DIAMOND));

        Item arcaneEssence = ItemRegistry.ARCANE_ESSENCE.get();
        if (arcaneEssence == null) return;

        List<ItemEntity> essences = level.getEntitiesOfClass(ItemEntity.class, searchBox,
                entity -> entity.getItem().is(arcaneEssence));

        if (diamonds.isEmpty() || essences.isEmpty()) {
            bookEntity.getPersistentData().remove(RITUAL_TAG);
            return;
        }

        // Only the first diamond and the first essence found take part; any others nearby are not
        // moved or consumed.
        ItemEntity diamond = diamonds.get(0);
        ItemEntity essence = essences.get(0);

        // Returning here leaves the counter as it was instead of clearing it.
        if (!diamond.isAlive() || !essence.isAlive()) return;

        CompoundTag data = bookEntity.getPersistentData();
        // getInt gives 0 for a missing key, so a book with no counter begins at 0.
        int timer = data.getInt(RITUAL_TAG);

        // Example: a book at (10.7, 63.4, -3.2) lies in block (10, 63, -4), giving a centre of
        // (10.5, 63.2, -3.5).
        final double centerX = pos.getX() + 0.5;
        final double centerY = pos.getY() + 0.2; // Центр ритуала в воде
        final double centerZ = pos.getZ() + 0.5;

        // Runs on the scan after the timer reaches 120. It takes one book, one diamond and one
        // essence, then spawns the tome at the centre. The timer starts over for any books left.
        if (timer >= RITUAL_DURATION) {
            data.remove(RITUAL_TAG);
            consumeItem(bookEntity);
            consumeItem(diamond);
            consumeItem(essence);

            // Visual-only lightning gives the flash and sound of a bolt without its damage or
            // fire.
            LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(level);
            if (lightning != null) {
                lightning.moveTo(centerX, pos.getY(), centerZ);
                lightning.setVisualOnly(true); 
                level.addFreshEntity(lightning);
            }

            // Эффект создания
            level.sendParticles(ParticleTypes.EXPLOSION, centerX, centerY + 0.3, centerZ, 8, 0.25, 0.25, 0.25, 0.05);
            
            level.playSound(null, pos, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.BLOCKS, 1.0F, 1.0F);
            level.playSound(null, pos, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 1.0F, 0.5F);

            ItemStack tomeStack = TomeOfMindItem.createTomeOfMind();
            // The tome appears 0.5 above the block floor and is tossed upward at 0.25 per tick.
            ItemEntity result = new ItemEntity(level, centerX, centerY + 0.3, centerZ, tomeStack);
            result.setDeltaMovement(0, 0.25, 0);
            level.addFreshEntity(result);

        } else {
            // Resetting the delay on every scan keeps players from picking up the three items
            // while the ritual runs.
            bookEntity.setPickUpDelay(20);
            diamond.setPickUpDelay(20);
            essence.setPickUpDelay(20);

            moveTowards(bookEntity, centerX, centerY, centerZ);
            moveTowards(diamond, centerX, centerY, centerZ);
            moveTowards(essence, centerX, centerY, centerZ);

            spawnParticles(level, centerX, centerY, centerZ, timer);

            // The counter is 0 only on the first scan of a run, so this sound plays once per
            // ritual start.
            if (timer == 0) {
                level.playSound(null, pos, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
            }

            data.putInt(RITUAL_TAG, timer + 1);
        }
    }

    // Анимация ритуала
    private static void spawnParticles(ServerLevel level, double x, double y, double z, int timer) {
        // Roughly half of all calls return here, which keeps the animation sparse and irregular.
        if (level.random.nextFloat() > 0.5f) return;

        // Example: timer 60 gives exactly 0.5, which is not above 0.5, so the glow begins at timer
        // 61.
        float progress = (float)timer / RITUAL_DURATION;

        // Вращающаяся нить (прижата к воде)
        double angle = timer * 0.25;
        // The angle grows by 0.25 rad per scan, so the point circles the centre at radius 0.5
        // about once every 25 scans.
        double offsetX = Math.cos(angle) * 0.5;
        double offsetZ = Math.sin(angle) * 0.5;
        
        // Основная нить
        level.sendParticles(ParticleTypes.WITCH, x + offsetX, y + 0.15, z + offsetZ, 1, 0, 0, 0, 0);

        // Эффекты при прогрессе 
        if (progress > 0.5) {
            level.sendParticles(ParticleTypes.GLOW, x, y + 0.25, z, 2, 0.1, 0.1, 0.1, 0.01);
        }
        // Эффект близости к финалу
        if (progress > 0.8) {
            level.sendParticles(ParticleTypes.END_ROD, x, y, z, 1, 0.15, 0.05, 0.15, 0.01);
        }
    }

    /**
     * Each scan keeps 80% of the item's current motion and adds 3% of its offset from the target;
     * an item 2 blocks east of the centre gets a push of -0.06 on X. Dead items are skipped.
     */
    private static void moveTowards(ItemEntity entity, double x, double y, double z) {
        if (!entity.isAlive()) return;
        double dx = x - entity.getX();
        double dy = y - entity.getY();
        double dz = z - entity.getZ();
        entity.setDeltaMovement(entity.getDeltaMovement().scale(0.8).add(dx * 0.03, dy * 0.03, dz * 0.03));
    }

    /**
     * Takes one item off the entity's stack: an emptied entity is removed, and otherwise the
     * shrunk stack is written back with setItem.
     */
    private static void consumeItem(ItemEntity itemEntity) {
        if (!itemEntity.isAlive()) return;
        ItemStack stack = itemEntity.getItem();
        stack.shrink(1);
        if (stack.isEmpty()) {
            itemEntity.discard();
        } else {
            itemEntity.setItem(stack);
        }
    }
}
