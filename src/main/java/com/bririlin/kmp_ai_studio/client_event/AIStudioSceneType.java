/*
 * Defines two scene types, each carrying a fixed integer code, with getEntries returning a list
 * built once from values().
 */
package com.bririlin.kmp_ai_studio.client_event;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum AIStudioSceneType {

    /**
     * 推荐流
     */
    RECOMMEND_FLOW(0),
    /**
     * 沉浸流
     */
    IMMERSIVE_FLOW(1);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AIStudioSceneType> getEntries() {
        return $ENTRIES;
    }

    /**
     * getValue returns this code rather than ordinal(); the two match only because codes 0 and 1
     * follow declaration order.
     */
    private AIStudioSceneType(int value) {
        this.value = value;
    }

    private final int value;

    public final int getValue() {
        return this.value;
    }
}
