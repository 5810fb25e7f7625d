/*
 * Immutable record of progress toward whole game days: ticks accumulated within the current day,
 * the world tick of the last action, and how many full days have been completed. Each method
 * returns a new instance, so callers must store the result back.
 */
package com.belnolin.attachment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * 玩家累计时间数据（用于 mana 回复）
 */
public record PlayerManaData(int accumulatedTicks, long lastActionTick, int completedDays) {
    public static final Codec<PlayerManaData> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.INT.fieldOf("accumulated_ticks").forGetter(PlayerManaData::accumulatedTicks),
                    Codec.LONG.fieldOf("last_action_tick").forGetter(PlayerManaData::lastActionTick),
                    Codec.INT.fieldOf("completed_days").forGetter(PlayerManaData::completedDays)
            ).apply(instance, PlayerManaData::new)
    );

    public static final int DAY_TICKS = 24000; // 1游戏日
    public static final int AFK_THRESHOLD_TICKS = 6000; // 5分钟无动作视为AFK

    /**
     * 添加累计时间
     */
    public PlayerManaData addTicks(int ticks, long currentWorldTick) {
        // Example: 23000 accumulated plus 2500 gives 25500; the loop subtracts 24000 once, leaving
        // 1500 and one more completed day. A large ticks value can complete several days in one
        // call.
        int newAccumulated = accumulatedTicks + ticks;
        int newDays = completedDays;

        // 检查是否完成新的游戏日
        while (newAccumulated >= DAY_TICKS) {
            newAccumulated -= DAY_TICKS;
            newDays++;
        }

        return new PlayerManaData(newAccumulated, currentWorldTick, newDays);
    }

    /**
     * 更新最后动作时间
     */
    public PlayerManaData withActionTick(long currentWorldTick) {
        return new PlayerManaData(accumulatedTicks, currentWorldTick, completedDays);
    }

    /**
     * 重置累计进度
     */
    public PlayerManaData resetProgress(long currentWorldTick) {
        // Only the partial day is dropped; completed days are kept.
        return new PlayerManaData(0, currentWorldTick, completedDays);
    }
}
