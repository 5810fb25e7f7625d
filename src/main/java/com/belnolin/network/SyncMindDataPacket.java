/*
 * The server sends the full spell state: the ability flag, a map from spell id to level, and nine
 * wheel slots. `fromPlayer` builds the packet from the server-side data, and the codec carries the
 * slots as a list of at most nine id/level pairs. On receipt, the client clears its local data. It
 * then either re-grants the ability and rebuilds the spells and slots, or revokes the ability. If
 * the codex screen is open, it is told to refresh.
 */
package com.belnolin.network;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.client.gui.MindCodexScreen;
import com.belnolin.util.MindCodexHelper;

import io.netty.buffer.ByteBuf;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * 服务端 → 客户端：同步法术数据（hasAbility / learnedSpells / wheelSlots）。
 *
 * 客户端接收后更新本地 MindCodexData，并通知 MindCodexScreen 刷新。
 */
public record SyncMindDataPacket(
        boolean hasAbility,
        Map<ResourceLocation, Integer> learnedSpells,
        SpellData[] wheelSlots
) implements CustomPacketPayload {

    public static final Type<SyncMindDataPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("belnolin", "sync_mind_data")
    );

    /**
     * A slot is sent as a spell id followed by a var-int level. Decoding looks the id up in
     * `SpellRegistry` to rebuild the spell.
     */
    private static final StreamCodec<ByteBuf, SpellData> SPELL_DATA_CODEC =
            new StreamCodec<>() {
                @Override
                public SpellData decode(ByteBuf buf) {
                    ResourceLocation spellId = ResourceLocation.STREAM_CODEC.decode(buf);
                    int level = ByteBufCodecs.VAR_INT.decode(buf);
                    AbstractSpell spell = SpellRegistry.getSpell(spellId);
                    return new SpellData(spell, level);
                }

                @Override
                public void encode(ByteBuf buf, SpellData spellData) {
                    // Encoding calls `getSpell().getSpellResource()` on every slot, so each slot
                    // in the array must be a non-null `SpellData`.
                    ResourceLocation.STREAM_CODEC.encode(buf, spellData.getSpell().getSpellResource());
                    ByteBufCodecs.VAR_INT.encode(buf, spellData.getLevel());
                }
            };

    /**
     * `list(9)` limits decoded lists to nine entries. The wheel array is wrapped as a fixed-size
     * list for encoding.
     */
    public static final StreamCodec<ByteBuf, SyncMindDataPacket> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, SyncMindDataPacket::hasAbility,
                    ByteBufCodecs.map(HashMap::new, ResourceLocation.STREAM_CODEC,
                            ByteBufCodecs.VAR_INT), SyncMindDataPacket::learnedSpells,
                    SPELL_DATA_CODEC.apply(ByteBufCodecs.list(9)), (SyncMindDataPacket p) -> Arrays.asList(p.wheelSlots),
                    (hasAbility, learnedSpells, wheelSlotsList) -> {
                        // `toArray` into a 9-element array keeps the length at nine. Example: a
                        // 4-entry list fills indexes 0–3 and leaves 4–8 null.
                        SpellData[] wheelSlots = wheelSlotsList.toArray(new SpellData[9]);
                        return new SyncMindDataPacket(hasAbility, learnedSpells, wheelSlots);
                    }
            );

    /**
     * 从服务端 MindCodexData 构造同步包。
     */
    public static SyncMindDataPacket fromPlayer(ServerPlayer player) {
        // The learned map and slot array go into the packet as returned by `MindCodexData`.
        MindCodexData data = MindCodexHelper.getData(player);
        return new SyncMindDataPacket(
                data.hasAbility(),
                data.getAllLearnedSpells(),
                data.getWheelSlots()
        );
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncMindDataPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // The packet is ignored if the context has no player.
            if (player == null) return;

            MindCodexData data = MindCodexHelper.getData(player);

            // 先清空本地数据
            data.clearLearnedSpells();
            // Clearing first means any spell or slot missing from the packet disappears locally
            // instead of lingering.
            data.clearAllWheelSlots();

            if (packet.hasAbility) {
                // The ability is granted before spells are restored, so the `learnSpell` calls
                // below run on a player who has it.
                data.grant();
                // 恢复 learnedSpells
                for (var entry : packet.learnedSpells.entrySet()) {
                    // Each entry is replayed through `learnSpell` with its synced level.
                    data.learnSpell(entry.getKey(), entry.getValue());
                }
                // 恢复 wheelSlots
                for (int i = 0; i < 9 && i < packet.wheelSlots.length; i++) {
                    data.setWheelSlot(i, packet.wheelSlots[i]);
                }
                // 通知 MindCodexScreen 刷新（onServerDataSync）
                if (player instanceof LocalPlayer) {
                    Minecraft mc = Minecraft.getInstance();
                    Screen currentScreen = mc.screen;
                    if (currentScreen instanceof MindCodexScreen screen) {
                        screen.onServerDataSync();
                    }
                }
            } else {
                // In this branch, spells and slots were already cleared above, so only the ability
                // flag is withdrawn.
                data.revoke();
            }
        });
    }
}
