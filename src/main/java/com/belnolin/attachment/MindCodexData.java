/*
 * Holds one player's Mind's Codex state: whether the ability is granted, the highest level learned
 * for each spell, nine spell-wheel slots, and continuous-casting counters. Learning only ever
 * raises a stored level. Forgetting a spell also clears any wheel slot holding it, while revoking
 * wipes spells and slots together. serializeNBT and deserializeNBT save and restore the ability
 * flag, learned spells and wheel slots, resolving wheel spells through the spell registry on load.
 * copyFrom carries the same three pieces across to another instance.
 */
package com.belnolin.attachment;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * Mind's Codex 数据附件
 * 存储玩家的能力状态和学习进度
 */
public class MindCodexData implements INBTSerializable<CompoundTag> {
    private boolean hasAbility = false;                              // 是否拥有能力
    /**
     * Maps spell id to the highest level learned; an absent key counts as level 0.
     */
    private final Map<ResourceLocation, Integer> learnedSpells       // 已学习的法术
        = new HashMap<>();
    /**
     * Slots are never null; they hold SpellData.EMPTY when unused. The size 9 is also hard-coded
     * in every loop and bounds check below.
     */
    private final SpellData[] wheelSlots = new SpellData[9];         // 法术轮盘的9个槽位
    /**
     * Kept only in memory: neither serializeNBT nor copyFrom touches it, so it reads 0 after a
     * load or a copy.
     */
    private long lastLearnTick = 0;                                  // 上次学习法术的游戏刻

    // Continuous casting state
    private boolean continuousCasting = false;
    /**
     * Like the casting flag and mana cost, this counter is neither serialized nor copied, so it
     * starts from its default after a load.
     */
    private int continuousCastTicks = 0;
    private int continuousCastManaCost = 5;

    /**
     * 学习法术结果
     */
    public enum LearnResult {
        LEARNED,        // 首次学习或学会更高等级
        ALREADY_KNOWN,  // 已经学会相同等级
        LOWER_LEVEL     // 给定等级低于已学等级
    }

    public MindCodexData() {
        // 初始化槽位为空
        Arrays.fill(this.wheelSlots, SpellData.EMPTY);
    }

    // ========== 能力状态 ==========

    /**
     * 是否拥有 Mind's Codex 能力
     */
    public boolean hasAbility() {
        return this.hasAbility;
    }

    /**
     * 授予能力
     */
    public void grant() {
        this.hasAbility = true;
    }

    /**
     * 获取上次学习法术的游戏刻
     */
    public long getLastLearnTick() {
        return this.lastLearnTick;
    }

    /**
     * 设置上次学习法术的游戏刻
     */
    public void setLastLearnTick(long tick) {
        this.lastLearnTick = tick;
    }

    /**
     * 撤销能力
     */
    public void revoke() {
        this.hasAbility = false;
        this.learnedSpells.clear();
        Arrays.fill(this.wheelSlots, SpellData.EMPTY);
    }

    // ========== 法术学习 ==========

    /**
     * 学习法术
     * @param spellId 法术ID
     * @param level 法术等级
     * @return 学习结果
     */
    public LearnResult learnSpell(ResourceLocation spellId, int level) {
        // Example: with level 2 stored, level 3 stores 3 and returns LEARNED, level 2 returns
        // ALREADY_KNOWN, and level 1 returns LOWER_LEVEL without changing anything. An unknown
        // spell counts as 0, so level 0 gives ALREADY_KNOWN and stores nothing.
        int currentLevel = this.learnedSpells.getOrDefault(spellId, 0);

        if (level > currentLevel) {
            this.learnedSpells.put(spellId, level);
            return LearnResult.LEARNED;
        } else if (level == currentLevel) {
            return LearnResult.ALREADY_KNOWN;
        } else {
            return LearnResult.LOWER_LEVEL;
        }
    }

    /**
     * 是否已学会某个法术
     */
    public boolean hasLearned(ResourceLocation spellId) {
        return this.learnedSpells.containsKey(spellId);
    }

    /**
     * 获取某个法术的学习等级（未学会返回0）
     */
    public int getSpellLevel(ResourceLocation spellId) {
        return this.learnedSpells.getOrDefault(spellId, 0);
    }

    /**
     * 获取所有已学习的法术
     */
    public Map<ResourceLocation, Integer> getAllLearnedSpells() {
        // Read-only view of the live map, so it reflects later learning and forgetting rather than
        // being a snapshot.
        return Collections.unmodifiableMap(learnedSpells);
    }

    /**
     * 忘记某个法术
     */
    public void forgetSpell(ResourceLocation spellId) {
        this.learnedSpells.remove(spellId);
        // 同时从轮盘中移除
        for (int i = 0; i < 9; i++) {
            // Empty slots are skipped before their spell is read; every slot with a matching id is
            // cleared, not only the first.
            if (!this.wheelSlots[i].equals(SpellData.EMPTY) &&
                this.wheelSlots[i].getSpell().getSpellResource().equals(spellId)) {
                this.wheelSlots[i] = SpellData.EMPTY;
            }
        }
    }

    /**
     * 清空所有已学习的法术
     */
    public void clearLearnedSpells() {
        // Unlike forgetSpell and revoke, leaves the wheel slots as they are.
        this.learnedSpells.clear();
    }

    // ========== 法术轮盘 ==========

    /**
     * 设置轮盘槽位
     */
    public void setWheelSlot(int index, SpellData spell) {
        // Indices outside 0 to 8 are ignored without error, and getWheelSlot reads them as EMPTY.
        if (index >= 0 && index < 9) {
            this.wheelSlots[index] = spell;
        }
    }

    /**
     * 获取轮盘槽位
     */
    public SpellData getWheelSlot(int index) {
        if (index >= 0 && index < 9) {
            return this.wheelSlots[index];
        }
        return SpellData.EMPTY;
    }

    /**
     * 获取所有轮盘槽位
     */
    public SpellData[] getWheelSlots() {
        // Returns a copy of the array, so callers cannot replace slots through it; the SpellData
        // entries themselves are shared.
        return this.wheelSlots.clone();
    }

    /**
     * 检查法术是否已在轮盘中
     */
    public boolean isInWheel(ResourceLocation spellId) {
        for (SpellData slot : this.wheelSlots) {
            if (!slot.equals(SpellData.EMPTY) &&
                slot.getSpell().getSpellResource().equals(spellId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清空指定轮盘槽位
     */
    public void clearWheelSlot(int index) {
        if (index >= 0 && index < 9) {
            this.wheelSlots[index] = SpellData.EMPTY;
        }
    }

    /**
     * 清空所有轮盘槽位
     */
    public void clearAllWheelSlots() {
        Arrays.fill(this.wheelSlots, SpellData.EMPTY);
    }

    // ========== 持续施法状态 ==========

    public boolean isContinuousCasting() {
        return this.continuousCasting;
    }

    public void setContinuousCasting(boolean casting) {
        this.continuousCasting = casting;
        // Stopping resets the tick counter; starting leaves it as it was.
        if (!casting) {
            this.continuousCastTicks = 0;
        }
    }

    public int getContinuousCastTicks() {
        return this.continuousCastTicks;
    }

    public void incrementContinuousCastTicks() {
        this.continuousCastTicks++;
    }

    public void resetContinuousCastTicks() {
        this.continuousCastTicks = 0;
    }

    public int getContinuousCastManaCost() {
        return this.continuousCastManaCost;
    }

    public void setContinuousCastManaCost(int cost) {
        this.continuousCastManaCost = cost;
    }

    // ========== 序列化 ==========

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        // Writes HasAbility, a LearnedSpells list of SpellId/Level pairs, and a WheelSlots list
        // with one entry per slot index.
        CompoundTag tag = new CompoundTag();

        // 能力状态
        tag.putBoolean("HasAbility", this.hasAbility);

        // 已学习的法术
        ListTag learnedList = new ListTag();
        for (Map.Entry<ResourceLocation, Integer> entry : this.learnedSpells.entrySet()) {
            CompoundTag spellTag = new CompoundTag();
            spellTag.putString("SpellId", entry.getKey().toString());
            spellTag.putInt("Level", entry.getValue());
            learnedList.add(spellTag);
        }
        tag.put("LearnedSpells", learnedList);

        // 轮盘槽位
        ListTag wheelList = new ListTag();
        for (int i = 0; i < 9; i++) {
            CompoundTag slotTag = new CompoundTag();
            slotTag.putInt("Index", i);
            // An empty slot is written with only its Index, which deserializeNBT reads as leaving
            // the slot EMPTY.
            if (!this.wheelSlots[i].equals(SpellData.EMPTY)) {
                slotTag.putString("SpellId", this.wheelSlots[i].getSpell().getSpellResource().toString());
                slotTag.putInt("Level", this.wheelSlots[i].getLevel());
            }
            wheelList.add(slotTag);
        }
        tag.put("WheelSlots", wheelList);

        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // 能力状态
        this.hasAbility = tag.getBoolean("HasAbility");

        // 已学习的法术
        this.learnedSpells.clear();
        // The map was cleared just above, so the loaded list replaces the current spells rather
        // than merging with them. getList yields an empty list when the key is missing.
        ListTag learnedList = tag.getList("LearnedSpells", Tag.TAG_COMPOUND);
        for (int i = 0; i < learnedList.size(); i++) {
            CompoundTag spellTag = learnedList.getCompound(i);
            ResourceLocation spellId = ResourceLocation.parse(spellTag.getString("SpellId"));
            int level = spellTag.getInt("Level");
            this.learnedSpells.put(spellId, level);
        }

        // 轮盘槽位
        Arrays.fill(this.wheelSlots, SpellData.EMPTY);
        // Slots were reset to EMPTY just above, so any index absent from the list, or stored
        // without a SpellId, stays empty.
        ListTag wheelList = tag.getList("WheelSlots", Tag.TAG_COMPOUND);
        for (int i = 0; i < wheelList.size(); i++) {
            CompoundTag slotTag = wheelList.getCompound(i);
            // The slot position comes from the stored Index, not from the entry's place in the
            // list.
            int index = slotTag.getInt("Index");

            if (slotTag.contains("SpellId")) {
                ResourceLocation spellId = ResourceLocation.parse(slotTag.getString("SpellId"));
                int level = slotTag.getInt("Level");
                AbstractSpell spell = SpellRegistry.getSpell(spellId);
                // Only a non-null registry result fills the slot; otherwise it stays EMPTY, though
                // the same id can remain in the learned map.
                if (spell != null) {
                    this.wheelSlots[index] = new SpellData(spell, level);
                }
            }
        }
    }

    // ========== 复制数据 ==========

    public void copyFrom(MindCodexData oldData) {
        // Copies the ability flag, the learned map and the slot references; the continuous-casting
        // state and last learn tick keep this instance's values.
        this.hasAbility = oldData.hasAbility;
        this.learnedSpells.clear();
        this.learnedSpells.putAll(oldData.learnedSpells);

        for (int i = 0; i < 9; i++) {
            this.wheelSlots[i] = oldData.wheelSlots[i];
        }
    }
}
