/*
 * Names the agent type sent with a request, each mapped to the string read through
 * getRequestValue.
 */
package com.bririlin.qc.api;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

// 请求的 agent 类型
public enum QcRequestAgentType {
    // 深搜
    DS("ai_search"),

    // 深读
    DRS("drs"),

    // 普通提问
    NORMAL("none"),
    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * NORMAL maps to "none" and DS to "ai_search", so these strings do not follow the constant
     * names, and only DRS uses its own name in lowercase.
     */
    @NotNull
    private final String requestValue;

    QcRequestAgentType(String requestValue) {
        this.requestValue = requestValue;
    }

    @NotNull
    public final String getRequestValue() {
        return this.requestValue;
    }

    @NotNull
    public static EnumEntries<QcRequestAgentType> getEntries() {
        return $ENTRIES;
    }
}
