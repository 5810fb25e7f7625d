/*
 * Client-side static holder for the currently selected spell; it starts as SpellData.EMPTY and is
 * reset to it, never to null.
 */
package com.belnolin.client;

import io.redspace.ironsspellbooks.api.spells.SpellData;

/**
 * 客户端自定义法术数据
 */
public class ClientMindData {
    private static SpellData selectedSpell = SpellData.EMPTY;

    /**
     * 设置当前选中的法术
     */
    public static void setSelectedSpell(SpellData spell) {
        selectedSpell = spell;
    }

    /**
     * 获取当前选中的法术
     */
    public static SpellData getSelectedSpell() {
        return selectedSpell;
    }

    /**
     * 清空数据
     */
    public static void clear() {
        selectedSpell = SpellData.EMPTY;
    }
}
