// Stand-in for NeoForge's PacketDistributor: encodes a payload, decodes it on the other side and hands it to its handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    /** From this process's client to its player on the integrated server. */
    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        mc.getSingleplayerServer().getPlayerList().getPlayers().stream()
                .filter(p -> p.getClient() == mc.player).findFirst()
                .ifPresent(target -> deliver(payload, target, true));
    }

    /** To the player's client; a player with no client in this process gets nothing. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        if (player.getClient() != null) deliver(payload, player.getClient(), false);
    }

    public static void sendToAllPlayers(CustomPacketPayload payload) {
        Minecraft.getInstance().getSingleplayerServer().getPlayerList().getPlayers().forEach(p -> sendToPlayer(p, payload));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, Player receiver, boolean toServer) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.PAYLOADS.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("No " + (toServer ? "server" : "client") + "bound payload registered for " + payload.type().id());
        }
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, (T) payload);
        T received = registration.codec().decode(buf);
        registration.handler().handle(received, () -> receiver);
    }
}
