/*
 * Carries a request to put a spell, or nothing, into one of nine wheel slots and applies it on the
 * server. The codec writes a variable-length slot index, then the spell's registry id and a
 * variable-length level; decoding turns ids that resolve to no spell into the empty entry. The
 * handler runs on the server thread and checks the ability, the slot range, and the learned spell
 * and level against the player's stored data. It then writes the slot and pushes the updated data
 * back to the client.
 */
package com.belnolin.network;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.util.MindCodexHelper;
import com.mojang.logging.LogUtils;

import io.netty.buffer.ByteBuf;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.slf4j.Logger;

public record UpdateWheelSlotPacket(int slotIndex, SpellData spell) implements CustomPacketPayload {

    private static final Logger LOGGER = LogUtils.getLogger();

    public static final Type<UpdateWheelSlotPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("belnolin", "update_wheel_slot"));

    // Codec pentru SpellData complet (spell_id + level)
    private static final StreamCodec<ByteBuf, SpellData> SPELL_DATA_CODEC =
            StreamCodec.of((buf, value) -> {
                ResourceLocation.STREAM_CODEC.encode(buf, value.getSpell().getSpellResource());
                ByteBufCodecs.VAR_INT.encode(buf, value.getLevel());
            }, buf -> {
                // Id and level are read in the order they were written, and the level is read even
                // when the id resolves to nothing, so the buffer stays aligned for whatever
                // follows.
                ResourceLocation spellId = ResourceLocation.STREAM_CODEC.decode(buf);
                int level = ByteBufCodecs.VAR_INT.decode(buf);
                AbstractSpell spell = SpellRegistry.getSpell(spellId);
                // A null lookup and the registry's none spell both decode to EMPTY, so an unknown
                // id reaches the handler as a request to clear the slot.
                if (spell == null || spell.equals(SpellRegistry.none())) {
                    return SpellData.EMPTY;
                }
                return new SpellData(spell, level);
            });

    public static final StreamCodec<ByteBuf, UpdateWheelSlotPacket> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public UpdateWheelSlotPacket decode(ByteBuf buf) {
            // Field order must mirror encode: the index first, then the spell data.
            int index = ByteBufCodecs.VAR_INT.decode(buf);
            SpellData spell = SPELL_DATA_CODEC.decode(buf);
            return new UpdateWheelSlotPacket(index, spell);
        }

        @Override
        public void encode(ByteBuf buf, UpdateWheelSlotPacket packet) {
            ByteBufCodecs.VAR_INT.encode(buf, packet.slotIndex());
            SPELL_DATA_CODEC.encode(buf, packet.spell());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * ANTI-CHEAT: Serverul acceptă update-ul doar dacă:
     * 1. Player-ul HAS abilitatea Mind Codex
     * 2. Slot index valid (0-8)
     * 3. Spell-ul trimis este EMPTY sau LEARNED, at no higher level than the one learned
     */
    public static void handle(UpdateWheelSlotPacket packet, IPayloadContext context) {
        // The checks and the write are queued onto the main thread, so the stored data is read and
        // changed there instead of on the network thread.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) return;

            MindCodexData data = MindCodexHelper.getData(serverPlayer);

            // ANTI-CHEAT 1: Nu are abilitatea?
            if (!data.hasAbility()) return;

            // 2. Validare slot index
            if (packet.slotIndex() < 0 || packet.slotIndex() >= 9) return;

            // 3. ANTI-CHEAT: Daca spell-ul NU e empty, TREBUIE sa fie learned, at most at its learned level
            if (!packet.spell().equals(SpellData.EMPTY)) {
                ResourceLocation spellId = packet.spell().getSpell().getSpellResource();
                // A level equal to or below the learned one passes: with level 3 learned, a
                // request for level 2 or 3 is stored, while level 4 is logged and dropped. EMPTY
                // skips this block, so clearing a slot needs only the ability and a valid index.
                if (!data.hasLearned(spellId) || packet.spell().getLevel() > data.getSpellLevel(spellId)) {
                    // HACK ATTEMPT!
                    LOGGER.warn("[belnoLin ANTI-CHEAT] Player {} tried to set UNLEARNED spell {} at level {} in wheel slot {}!", 
                        serverPlayer.getName().getString(), spellId, packet.spell().getLevel(), packet.slotIndex());
                    return;
                }
            }

            // TOTUL PERMIS → Facem assign
            data.setWheelSlot(packet.slotIndex(), packet.spell());
            // Sync runs only after a successful write; each rejected request returns earlier and
            // leaves the client's copy as it was.
            MindCodexHelper.syncToClient(serverPlayer);
        });
    }
}
