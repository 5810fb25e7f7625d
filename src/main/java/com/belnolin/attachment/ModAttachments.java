/*
 * Registers the two attachment types the mod stores: the Mind's Codex state, saved through its own
 * NBT methods, and the mana-progress record, saved through its codec.
 */
package com.belnolin.attachment;

import com.belnolin.BelnoLin;

import java.util.function.Supplier;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Mod 数据附件注册
 */
public class ModAttachments {
    /**
     * The entry point binds this to the mod event bus. Entries are created under the mod's
     * namespace when the attachment registry fires.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, BelnoLin.MODID);

    // Mind's Codex 数据附件（可序列化）
    public static final Supplier<AttachmentType<MindCodexData>> MIND_CODEX_DATA =
            ATTACHMENT_TYPES.register("mind_codex_data", () ->
                    AttachmentType.serializable(MindCodexData::new)
                            .build());

    // 累计时间数据（可序列化）
    public static final Supplier<AttachmentType<PlayerManaData>> MANA_DATA =
            ATTACHMENT_TYPES.register("mana_data", () ->
                    AttachmentType.<PlayerManaData>builder(() -> new PlayerManaData(0, 0L, 0))
                            .serialize(PlayerManaData.CODEC)
                            .build());
}
