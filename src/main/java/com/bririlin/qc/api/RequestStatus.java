/*
 * Lists the stages of a question request (idle, prepare, sending, receiving, complete and error),
 * each with a lowercase string equal to its name.
 */
package com.bririlin.qc.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 问答请求状态
 */
public enum RequestStatus {

    /**
     * 空闲
     */
    IDLE("idle"),

    /**
     * 预请求
     */
    PREPARE("prepare"),

    /**
     * 发送
     */
    SENDING("sending"),

    /**
     * 接收中
     */
    RECEIVING("receiving"),

    /**
     * 请求完成
     */
    COMPLETE("complete"),

    /**
     * 请求失败
     */
    ERROR("error");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public final String getDbValue() {
        return this.dbValue;
    }

    /**
     * Declared after its getter but set only in the constructor, so it is never null once a
     * constant exists.
     */
    @NotNull
    private final String dbValue;

    RequestStatus(String dbValue) {
        this.dbValue = dbValue;
    }

    @NotNull
    public static EnumEntries<RequestStatus> getEntries() {
        return $ENTRIES;
    }
}
