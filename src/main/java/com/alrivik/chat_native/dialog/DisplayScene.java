/*
 * Enumerates display scenes, each tied to a fixed lowercase string that getValue returns. The
 * strings do not always match the constant names: DEEP_THINK_RAG maps to deepthink_rag, without
 * the underscore.
 */
package com.alrivik.chat_native.dialog;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DisplayScene {
    ANSWER_RAG("answer_rag"),
    DEEP_THINK_RAG("deepthink_rag"),
    SOURCE_BADGE("source_badge"),
    DRS_RESEARCH("drs_research"),
    DRS_REPORT("drs_report");

    /**
     * Built once from values(), so getEntries hands out the same list in declaration order.
     */
    private static final EnumEntries<DisplayScene> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    private final String value;

    DisplayScene(String str) {
        this.value = str;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public static EnumEntries<DisplayScene> getEntries() {
        return $ENTRIES;
    }
}
