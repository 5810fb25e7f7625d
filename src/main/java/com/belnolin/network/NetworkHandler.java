/*
 * Registers the network's seven payload types with NeoForge and offers thin send helpers. Four
 * payloads travel from client to server and three from server to client. Each is bound to its
 * type, stream codec and static `handle` method. The send helpers pass straight through to
 * `PacketDistributor`.
 */
package com.belnolin.network;

import com.belnolin.BelnoLin;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * 网络包注册入口。
 * 使用 RegisterPayloadHandlersEvent 以声明式方式注册 7 个包。
 */
public class NetworkHandler {

    /**
     * 在 RegisterPayloadHandlersEvent 中被调用。
     * 注册 7 个网络包类型和处理器。
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        // All payloads share the `belnolin` namespace and version "1.0.0". `optional()` lets a
        // connection go ahead even when the other side has not registered these payloads.
        PayloadRegistrar registrar = event.registrar("belnolin")
                .versioned("1.0.0")
                .optional();

        // ── 客户端 → 服务端 ──────────────────────────
        registrar.playToServer(
                LearnScrollPacket.TYPE,
                LearnScrollPacket.STREAM_CODEC,
                (packet, ctx) -> LearnScrollPacket.handle(packet, ctx)
        );
        // Each registration takes the payload's `TYPE`, its `STREAM_CODEC` and a lambda that
        // forwards to its static `handle`. The same codec must be used on both ends.
        registrar.playToServer(
                UpdateWheelSlotPacket.TYPE,
                UpdateWheelSlotPacket.STREAM_CODEC,
                (packet, ctx) -> UpdateWheelSlotPacket.handle(packet, ctx)
        );
        registrar.playToServer(
                CastMindSpellPacket.TYPE,
                CastMindSpellPacket.STREAM_CODEC,
                (packet, ctx) -> CastMindSpellPacket.handle(packet, ctx)
        );
        registrar.playToServer(
                ForgetSpellPacket.TYPE,
                ForgetSpellPacket.STREAM_CODEC,
                (packet, ctx) -> ForgetSpellPacket.handle(packet, ctx)
        );

        // ── 服务端 → 客户端 ──────────────────────────
        registrar.playToClient(
                SyncMindDataPacket.TYPE,
                SyncMindDataPacket.STREAM_CODEC,
                (packet, ctx) -> SyncMindDataPacket.handle(packet, ctx)
        );
        // The mana packet's codec is built for `RegistryFriendlyByteBuf`, unlike the plain
        // `ByteBuf` codecs registered here.
        registrar.playToClient(
                ClientboundManaDataPacket.TYPE,
                ClientboundManaDataPacket.STREAM_CODEC,
                (packet, ctx) -> ClientboundManaDataPacket.handle(packet, ctx)
        );
        registrar.playToClient(
                SyncCooldownPacket.TYPE,
                SyncCooldownPacket.STREAM_CODEC,
                (packet, ctx) -> SyncCooldownPacket.handle(packet, ctx)
        );

        // The log line is written once the last registration call has returned.
        BelnoLin.LOGGER.info("Network packets registered");
    }

    // ─── 静态发送工具方法 ─────────────────────────────

    /** 客户端发送到服务端 */
    public static void sendToServer(CustomPacketPayload packet) {
        PacketDistributor.sendToServer(packet);
    }

    /** 服务端发送给单个玩家 */
    public static void sendToPlayer(CustomPacketPayload packet, ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, packet);
    }

    /** 服务端广播给所有玩家 */
    public static void sendToAllPlayers(CustomPacketPayload packet) {
        // Every connected player receives the same packet instance.
        PacketDistributor.sendToAllPlayers(packet);
    }
}
