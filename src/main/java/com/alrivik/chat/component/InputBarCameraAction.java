/*
 * Maps the input bar camera action choices to ids returned by getId: DEFAULT to "default" and
 * STUDY_CHAT to "study_chat". getEntries exposes the constants as a list fixed at class
 * initialization.
 */
package com.alrivik.chat.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum InputBarCameraAction {
    DEFAULT("default"),
    STUDY_CHAT("study_chat");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String id;

    InputBarCameraAction(String id) {
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @NotNull
    public static EnumEntries<InputBarCameraAction> getEntries() {
        return ENTRIES;
    }
}
