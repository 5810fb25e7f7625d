package com.belnolin.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

/**
 * 发光管理器
 * 追踪发光物品的过期时间，到期后清除发光标记
 */
public class GlowTracker {

    /**
     * 发光物品 UUID → 发光过期时的游戏时间（tick）
     */
    private static final Map<UUID, Long> GLOW_END_TIMES = new HashMap<>();

    /**
     * 添加发光物品到追踪列表
     * @param itemUuid 物品UUID
     * @param expireTime 过期时间（游戏时间）
     */
    public static void add(UUID itemUuid, long expireTime) {
        // Adding the same UUID again replaces its earlier end time.
        GLOW_END_TIMES.put(itemUuid, expireTime);
    }

    /**
     * 每 tick 检查是否有物品的发光时间已到
     * 到时间后移除跟踪记录并清除发光标记
     *
     * @param level 服务端世界
     */
    public static void tick(ServerLevel level) {
        if (GLOW_END_TIMES.isEmpty()) return;

        long currentTime = level.getGameTime();
        // Removal goes through the iterator so the map can shrink while it is being walked.
        Iterator<Map.Entry<UUID, Long>> it = GLOW_END_TIMES.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<UUID, Long> entry = it.next();

            // An entry expires on the tick its end time is reached, or on the first call after
            // that.
            if (currentTime >= entry.getValue()) {
                // 发光时间已到，移除跟踪记录
                it.remove();

                // The record is global, so the item is looked for in every level, not only this one.
                Entity entity = findEntity(level, entry.getKey());
                if (entity instanceof ItemEntity item && item.isAlive()) {
                    // 确保发光标记被清除
                    item.setGlowingTag(false);
                }
            }
        }
    }

    /**
     * Finds the entity in any of the server's levels, or returns null.
     */
    private static Entity findEntity(ServerLevel level, UUID uuid) {
        for (ServerLevel each : level.getServer().getAllLevels()) {
            Entity entity = each.getEntity(uuid);
            if (entity != null) return entity;
        }
        return null;
    }

    /**
     * 获取当前追踪的发光物品数量
     */
    public static int getTrackedCount() {
        return GLOW_END_TIMES.size();
    }

    /**
     * 清除所有追踪数据
     */
    public static void clear() {
        GLOW_END_TIMES.clear();
    }

    /**
     * 清理物品记录，在服务器的所有维度中查找实体
     * 移除实体不存在的记录，以及已过期且仍存活的物品记录
     */
    public static void cleanupForLevel(ServerLevel level) {
        if (GLOW_END_TIMES.isEmpty()) return;

        long currentTime = level.getGameTime();
        Iterator<Map.Entry<UUID, Long>> it = GLOW_END_TIMES.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<UUID, Long> entry = it.next();

            Entity entity = findEntity(level, entry.getKey());
            // An unexpired item found in any level keeps its record; entries for entities found
            // in no level are dropped.
            if (entity != null && (currentTime < entry.getValue() ||
                !(entity instanceof ItemEntity item) || !item.isAlive())) {
                continue;
            }
            // 实体不存在，或物品已过期，确保清除标记
            if (entity instanceof ItemEntity item && item.isAlive()) {
                item.setGlowingTag(false);
            }
            it.remove();
        }
    }
}
