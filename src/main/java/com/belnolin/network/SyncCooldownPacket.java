/*
 * The server tells the client to start a cooldown on one spell, given by its string id and a
 * duration. The client handler hands both values, unchanged, to the cooldown store in Iron's
 * Spells `ClientMagicData`.
 */
package com.belnolin.network;

import io.netty.buffer.ByteBuf;
import io.redspace.ironsspellbooks.player.ClientMagicData;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 服务端 → 客户端：同步单个法术的冷却时间。
 * 客户端接收后更新本地冷却数据。
 */
public record SyncCooldownPacket(
        String spellId,
        int duration
) implements CustomPacketPayload {

    public static final Type<SyncCooldownPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("belnolin", "sync_cooldown")
    );

    /**
     * The id is written as UTF-8 text, then the duration as a var-int, and the reader takes them
     * in that order.
     */
    public static final StreamCodec<ByteBuf, SyncCooldownPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, SyncCooldownPacket::spellId,
                    ByteBufCodecs.VAR_INT, SyncCooldownPacket::duration,
                    SyncCooldownPacket::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncCooldownPacket packet, IPayloadContext context) {
        // The update runs on the client main thread, and the server's value is applied with no
        // checks or conversion.
        context.enqueueWork(() -> {
            // 在客户端更新冷却
            ClientMagicData.getCooldowns()
                    .addCooldown(packet.spellId(), packet.duration());
        });
    }
}
