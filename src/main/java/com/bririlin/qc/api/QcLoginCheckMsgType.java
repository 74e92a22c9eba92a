/*
 * Two ways a login check message can be shown, plain or modal, each with a lowercase key string.
 */
package com.bririlin.qc.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 登录校验提示类型
 */
public enum QcLoginCheckMsgType {
    /**
     * 普通提示
     */
    NORMAL("normal"),

    /**
     * 弹窗提示
     */
    MODAL("modal");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Never null and distinct per constant, so each key maps back to a single type.
     */
    @NotNull
    private final String key;

    QcLoginCheckMsgType(String key) {
        this.key = key;
    }

    @NotNull
    public final String getKey() {
        return this.key;
    }

    @NotNull
    public static EnumEntries<QcLoginCheckMsgType> getEntries() {
        return $ENTRIES;
    }
}
