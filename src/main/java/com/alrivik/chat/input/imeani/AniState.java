/*
 * Lists animation phases, each with an integer step that runs from -1 for canceled up to 2 for
 * started.
 */
package com.alrivik.chat.input.imeani;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Declaration order differs from step order: IDLE has ordinal 2 but step 0, so code must not use
 * ordinal() in place of getStep().
 */
enum AniState {
    PREPARED(1),
    STARTED(2),
    IDLE(0),
    CANCELED(-1)
    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int step;

    private AniState(int step) {
        this.step = step;
    }

    public final int getStep() {
        return this.step;
    }

    @NotNull
    public static EnumEntries<AniState> getEntries() {
        return $ENTRIES;
    }
}
