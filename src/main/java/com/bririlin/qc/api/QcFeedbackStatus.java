/*
 * Maps each like, dislike or cancel feedback action to its lowercase string, read through
 * getDbValue.
 */
package com.bririlin.qc.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 问答历史反馈状态
 *
 * <pre>
 * 评价状态
 * - 赞：good
 * - 踩：bad
 * - 取消："cancel"
 * </pre>
 */
public enum QcFeedbackStatus {
    /**
     * 赞
     */
    LIKE("good"),

    /**
     * 踩
     */
    DISLIKE("bad"),

    /**
     * 取消
     */
    CANCEL("cancel");

    /**
     * Created once when the class loads, so getEntries hands back the same object on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public final String getDbValue() {
        return this.dbValue;
    }

    /**
     * Set only in the constructor and never null, and each constant has a different value.
     */
    @NotNull
    private final String dbValue;

    QcFeedbackStatus(String dbValue) {
        this.dbValue = dbValue;
    }

    @NotNull
    public static EnumEntries<QcFeedbackStatus> getEntries() {
        return $ENTRIES;
    }
}
