/*
 * Lists LLM trace event kinds, each carrying a string value; toString returns that value instead
 * of the constant name, so FIRST_BYTE prints as "firstByte" and COMPLETE as "complete".
 */
package com.efs.tracing.kmp.llm;

import org.jetbrains.annotations.NotNull;

/**
 * 事件类型抽象
 */
public enum EventType {
    INIT("init"),
    OPEN("open"),
    FIRST_BYTE("firstByte"),
    FIRST_CONTENTFUL("firstContentful"),
    FIRST_COT("firstCOT"),
    FIRST_DEEP_THINK("firstDeepThink"),
    FIRST_BODY("firstBody"),
    MESSAGE("message"),
    RETRY("retry"),
    ERROR("error"),
    CANCEL("cancel"),
    CLOSE("close"),
    COMPLETE("complete");

    @NotNull
    private final String value;

    EventType(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return value;
    }

    @Override
    @NotNull
    public String toString() {
        return value;
    }
}
