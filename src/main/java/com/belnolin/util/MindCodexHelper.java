/*
 * Static helpers that read a player's mind codex attachment on either side, read the local client
 * player's copy, and send a sync packet built from a server player back to that player's client.
 */
package com.belnolin.util;

import com.belnolin.attachment.MindCodexData;
import com.belnolin.attachment.ModAttachments;
import com.belnolin.network.NetworkHandler;
import com.belnolin.network.SyncMindDataPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * 精神法典辅助工具类
 * 用于方便地获取心灵数据
 */
public class MindCodexHelper {

    /**
     * 获取玩家的心灵数据
     */
    public static MindCodexData getData(Player player) {
        // Both branches read the same attachment; the server-player check only narrows the type.
        if (player instanceof ServerPlayer serverPlayer) {
            return serverPlayer.getData(ModAttachments.MIND_CODEX_DATA);
        }
        // 客户端玩家同样从附加数据获取
        return player.getData(ModAttachments.MIND_CODEX_DATA);
    }

    /**
     * 检查玩家是否拥有法术能力
     */
    public static boolean hasAbility(Player player) {
        // Goes through getData, so it works for server and client players alike.
        return getData(player).hasAbility();
    }

    /**
     * 客户端：获取自己的心灵数据，本地玩家不存在时返回 null
     */
    public static MindCodexData getClientData() {
        Minecraft mc = Minecraft.getInstance();
        // With no local player there is nothing to read, so callers must handle a null result.
        if (mc.player == null) return null;
        return mc.player.getData(ModAttachments.MIND_CODEX_DATA);
    }

    /**
     * 向客户端同步数据
     */
    public static void syncToClient(ServerPlayer player) {
        // The packet is built from this player and sent only to them; call it after changing the
        // data so their client copy matches.
        NetworkHandler.sendToPlayer(SyncMindDataPacket.fromPlayer(player), player);
    }
}
