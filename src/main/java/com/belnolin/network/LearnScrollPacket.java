/*
 * The client asks the server to learn the spell on a scroll, identified only by a slot index. On
 * the main thread, the handler requires the ability and a 20-tick gap since the last request. It
 * then reads the stack from the player's own inventory and checks that it is a `Scroll` holding a
 * spell. It passes the spell id and level to `MindCodexData.learnSpell`. Only a `LEARNED` result
 * consumes one scroll, plays effects and resyncs; the other results show a coloured message and
 * leave the scroll in place.
 */
package com.belnolin.network;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.util.MindCodexHelper;

import io.netty.buffer.ByteBuf;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.item.Scroll;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 学习卷轴声明包：客户端 → 服务端。
 * payload 只含卷轴所在的背包槽位索引（-1 表示主手）。
 *
 * 服务端流程：
 * 1. 验证 slotIndex 合法
 * 2. 获取卷轴物品，从 ISpellContainer 取法术
 * 3. 调用 MindCodexData.learnSpell()
 * 4. LEARNED → 消耗卷轴 + 反馈 + 同步
 * 5. ALREADY_KNOWN / LOWER_LEVEL → 反馈 + 不消耗
 */
public record LearnScrollPacket(int slotIndex) implements CustomPacketPayload {

    public static final Type<LearnScrollPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("belnolin", "learn_scroll")
    );

    /**
     * This inline codec writes a fixed 4-byte int, so the -1 main-hand marker costs the same 4
     * bytes as any slot number.
     */
    public static final StreamCodec<ByteBuf, LearnScrollPacket> STREAM_CODEC =
            StreamCodec.composite(
                    StreamCodec.<ByteBuf, Integer>of((buf, v) -> buf.writeInt(v), buf -> buf.readInt()), LearnScrollPacket::slotIndex,
                    LearnScrollPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(LearnScrollPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) return;

            MindCodexData data = MindCodexHelper.getData(serverPlayer);
            if (!data.hasAbility()) return;

            // 冷却检查（防止刷包）
            long currentTick = serverPlayer.tickCount;
            // Example: with the last request at tick 100, a request at tick 115 gives 15 < 20 and
            // is dropped, while one at tick 120 goes on.
            if (currentTick - data.getLastLearnTick() < 20) {
                return; // 1秒冷却
            }
            // The tick is stored before the item checks, so a request that later fails still
            // starts a new 20-tick window.
            data.setLastLearnTick(currentTick);

            // 服务端独立验证：从 slotIndex 取物品（不信任客户端传来的物品ID）
            ItemStack scrollStack = ItemStack.EMPTY;
            // Any index other than -1 that falls outside `[0, getContainerSize())` leaves the
            // stack empty, and the check below then rejects it.
            if (packet.slotIndex() == -1) {
                // 特殊值 -1 表示主手
                scrollStack = serverPlayer.getMainHandItem();
            } else if (packet.slotIndex() >= 0 && packet.slotIndex() < serverPlayer.getInventory().getContainerSize()) {
                scrollStack = serverPlayer.getInventory().getItem(packet.slotIndex());
            }

            // 验证物品是否为 Scroll 或其子类
            if (scrollStack.isEmpty() || !(scrollStack.getItem() instanceof Scroll)) {
                return; // 空物品或非 Scroll 类物品
            }

            // 获取卷轴法术
            ISpellContainer container = ISpellContainer.get(scrollStack);
            // `ISpellContainer.get` may return null for this stack, and the request is then
            // ignored.
            if (container == null) return;

            // Only the first spell in the container is read; any further spells on the scroll are
            // not considered.
            SpellData spellData = container.getSpellAtIndex(0);
            if (spellData == null || spellData.equals(SpellData.EMPTY)) return;

            AbstractSpell spell = spellData.getSpell();
            int level = spellData.getLevel();

            // 声明学习
            MindCodexData.LearnResult result = data.learnSpell(spell.getSpellResource(), level);

            // The switch names three results; any other value falls through without feedback.
            switch (result) {
                case LEARNED -> {
                    serverPlayer.sendSystemMessage(
                            Component.translatable("belnolin.spell.learned",
                                    spell.getDisplayName(serverPlayer), level));
                    // 服务端验证后再消耗卷轴
                    scrollStack.shrink(1);
                    // 粒子 + 音效
                    serverPlayer.level().playSound(
                            null,
                            serverPlayer.blockPosition(),
                            SoundEvents.ENCHANTMENT_TABLE_USE,
                            SoundSource.PLAYERS, 1.0F, 1.0F);
                    // Particles are only sent when the level is a `ServerLevel`. The sound above
                    // is played for all nearby players, since the player argument is null.
                    if (serverPlayer.level() instanceof ServerLevel sl) {
                        // The 20 enchant particles start one block above the player's feet, spread
                        // 0.5 on each axis at speed 0.1.
                        sl.sendParticles(
                                ParticleTypes.ENCHANT,
                                serverPlayer.getX(),
                                serverPlayer.getY() + 1.0,
                                serverPlayer.getZ(),
                                20, 0.5, 0.5, 0.5, 0.1);
                    }
                    // The sync comes last, so the client sees the new spell only after the scroll
                    // has been consumed.
                    MindCodexHelper.syncToClient(serverPlayer);
                }
                case ALREADY_KNOWN -> {
                    // The `true` overlay flag shows the message above the hotbar rather than in
                    // chat; the same holds for the lower-level case.
                    serverPlayer.sendSystemMessage(
                            Component.translatable("belnolin.spell.already_known")
                                    .withStyle(ChatFormatting.RED), true);
                }
                case LOWER_LEVEL -> {
                    serverPlayer.sendSystemMessage(
                            Component.translatable("belnolin.spell.lower_level")
                                    .withStyle(ChatFormatting.YELLOW), true);
                }
            }
        });
    }
}
