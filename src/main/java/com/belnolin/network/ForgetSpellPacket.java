/*
 * The client asks the server to remove one learned spell, identified by its resource id. On the
 * main thread, the handler ignores senders without the ability and logs a warning when the spell
 * is not learned. Otherwise it removes the spell, resyncs the player's data to the client and logs
 * the change.
 */
package com.belnolin.network;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.util.MindCodexHelper;
import com.mojang.logging.LogUtils;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.slf4j.Logger;

/**
 * 法术忘却：客户端 → 服务端。
 * 从已学法术中移除指定法术。
 */
public record ForgetSpellPacket(ResourceLocation spellId) implements CustomPacketPayload {

    private static final Logger LOGGER = LogUtils.getLogger();

    public static final Type<ForgetSpellPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("belnolin", "forget_spell")
    );

    /**
     * The spell id goes over the wire with the standard resource-location codec, so any
     * namespace:path value can arrive.
     */
    public static final StreamCodec<ByteBuf, ForgetSpellPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ResourceLocation.STREAM_CODEC, ForgetSpellPacket::spellId,
                    ForgetSpellPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ForgetSpellPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) return;

            MindCodexData data = MindCodexHelper.getData(serverPlayer);
            // A player without the ability gets no log entry and no reply.
            if (!data.hasAbility()) return;

            // An unknown spell changes nothing and triggers no sync; only a warning is logged.
            if (!data.hasLearned(packet.spellId())) {
                LOGGER.warn("[belnoLin] Player {} tried to forget spell {} that is not learned!",
                        serverPlayer.getName().getString(), packet.spellId());
                return;
            }

            data.forgetSpell(packet.spellId());
            // The sync runs after `forgetSpell` so the client's copy no longer lists the spell.
            MindCodexHelper.syncToClient(serverPlayer);
            LOGGER.info("[belnoLin] Player {} forgot spell {}",
                    serverPlayer.getName().getString(), packet.spellId());
        });
    }
}
