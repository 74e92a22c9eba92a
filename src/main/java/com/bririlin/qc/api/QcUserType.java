/*
 * Tells a real user from a guest, each mapped to a digit string for requests.
 */
package com.bririlin.qc.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 用户身份类型
 */
public enum QcUserType {

    /**
     * 真实用户
     */
    USER("0"),

    /**
     * 游客
     */
    TOURISTS("1");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * A string rather than an int even though both are single digits: USER sends "0" and TOURISTS
     * sends "1".
     */
    @NotNull
    private final String requestValue;

    QcUserType(String requestValue) {
        this.requestValue = requestValue;
    }

    @NotNull
    public final String getRequestValue() {
        return this.requestValue;
    }

    @NotNull
    public static EnumEntries<QcUserType> getEntries() {
        return $ENTRIES;
    }
}
