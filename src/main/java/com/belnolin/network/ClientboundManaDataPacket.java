/*
 * The server sends a player's mana progress to clients as an entity id and two counters. The
 * client handler looks that entity up in its own level and replaces the entity's `MANA_DATA`
 * attachment with a new `PlayerManaData` built from the received values. The timestamp stored in
 * that attachment is the client's current game time.
 */
package com.belnolin.network;

import com.belnolin.attachment.ModAttachments;
import com.belnolin.attachment.PlayerManaData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 服务端 → 客户端：同步魔力值数据。
 */
public record ClientboundManaDataPacket(
        int playerId,
        int accumulatedTicks,
        int completedDays
) implements CustomPacketPayload {

    public static final Type<ClientboundManaDataPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("belnolin", "mana_data")
    );

    /**
     * Each field is written as a fixed 4-byte int, so a packet is always 12 bytes. The reader must
     * take the fields in the same order as the writer: id, ticks, days.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundManaDataPacket> STREAM_CODEC =
            StreamCodec.of(
                    (buf, pkt) -> {
                        buf.writeInt(pkt.playerId());
                        buf.writeInt(pkt.accumulatedTicks());
                        buf.writeInt(pkt.completedDays());
                    },
                    buf -> new ClientboundManaDataPacket(
                            buf.readInt(),
                            buf.readInt(),
                            buf.readInt()
                    )
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ClientboundManaDataPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            ClientLevel level = mc.level;
            // With no client level loaded, for example while not in a world, the packet is
            // dropped.
            if (level == null) return;

            Entity entity = level.getEntity(packet.playerId());
            // An id that matches no loaded entity, or matches an entity that is not a player, is
            // ignored without error.
            if (entity instanceof Player player) {
                // The middle argument comes from the client's own game time, not from the server.
                PlayerManaData data = new PlayerManaData(
                        packet.accumulatedTicks(),
                        player.level().getGameTime(),
                        packet.completedDays()
                );
                player.setData(ModAttachments.MANA_DATA, data);
            }
        });
    }
}
