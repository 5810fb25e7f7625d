/*
 * The client asks the server to cast the spell stored in one of nine wheel slots, and the record
 * carries only that slot index. `handle` runs on the main thread and checks, in order, that the
 * sender is a server player, that the index is in range, that the player has the ability and that
 * the slot holds a spell. It then starts the cast through the spell's own `attemptInitiateCast`
 * with an empty item stack and pushes the player's cooldowns to the client. A rejected request
 * gets no reply, except a chat message when the ability is missing.
 */
package com.belnolin.network;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.util.MindCodexHelper;

import io.netty.buffer.ByteBuf;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 轮盘模式：客户端按数字键1-9，通知服务端释放轮盘槽位法术。
 * 法术释放必须在服务端执行，客户端只负责请求。
 * 服务端从 MindCodexData 的轮盘槽位取法术，走 iSS 标准释放流程。
 *
 * 客户端发送 slotIndex 0-8（0=键1,1=键2,...,8=键9）。
 */
public record CastMindSpellPacket(int slotIndex) implements CustomPacketPayload {

    public static final Type<CastMindSpellPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("belnolin", "cast_mind_spell")
    );

    /**
     * The slot index is written as a var-int, so the small values 0–8 take one byte each.
     */
    public static final StreamCodec<ByteBuf, CastMindSpellPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, CastMindSpellPacket::slotIndex,
                    CastMindSpellPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CastMindSpellPacket packet, IPayloadContext context) {
        // `enqueueWork` moves the body off the network thread, so player data and the world are
        // only touched on the main thread.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) return;

            int slot = packet.slotIndex();
            // An out-of-range index, such as 9 or -1, is dropped without feedback before any
            // player data is read.
            if (slot < 0 || slot > 8) return;

            MindCodexData data = MindCodexHelper.getData(serverPlayer);
            if (!data.hasAbility()) {
                serverPlayer.sendSystemMessage(Component.translatable("belnolin.message.no_ability"));
                return;
            }

            SpellData spellData = data.getWheelSlot(slot);
            // A null slot and a slot equal to `SpellData.EMPTY` are both treated as empty and
            // skipped.
            if (spellData == null || spellData.equals(SpellData.EMPTY)) {
                // 槽位为空
                return;
            }

            AbstractSpell spell = spellData.getSpell();
            int level = spellData.getLevel();

            // 走 iSS 标准释放流程：与使用法术书相同
            spell.attemptInitiateCast(
                    ItemStack.EMPTY,
                    level,
                    serverPlayer.level(),
                    serverPlayer,
                    CastSource.SPELLBOOK,
                    true,
                    "mind_codex"
            );

            // 手动同步冷却给客户端
            MagicData magicData = MagicData.getPlayerMagicData(serverPlayer);
            // Cooldowns are pushed only when the player's magic data can be found, and they are
            // pushed after the cast attempt so that any cooldown it sets is included.
            if (magicData != null) {
                magicData.getPlayerCooldowns().syncToPlayer(serverPlayer);
            }
        });
    }
}
