package com.alrivik.feature.searchpage.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Declaration order sets ordinal(), so inserting a constant mid-list shifts the ordinal of every
 * constant after it.
 */
public enum SearchAction {
    CANCEL,
    SEARCH,
    SEARCH_PIC,
    OPEN_URL,
    PRESET_HINT,
    AI_MODEL,
    AI_DEEP_THINK,
    AI_DEEP_THINK_PANEL,
    AI_DOC,
    AI_WRITE,
    AI_TRANSLATE,
    AI_SCHOLARSHIP,
    AI_ANALYZE,
    AI_PIC,
    AI_VIDEO,
    /** The AI tools' own panels: translating a picked document or picture, AI slides and sheets. */
    AI_TRANSLATE_DOC,
    AI_TRANSLATE_PIC,
    AI_PPT,
    AI_EXCEL,
    /** Deep thinking over the current AI tool's material, and the AI tool market. */
    DEEP_THINK_READ,
    AI_SUPERMARKET;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SearchAction> getEntries() {
        return $ENTRIES;
    }
}
