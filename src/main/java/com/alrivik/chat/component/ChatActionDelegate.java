/*
 * Holds a single chat action delegate, STUDY_CHAT, whose getId value is "study_chat_delegate".
 * getEntries returns a list created once from values(), so it holds just that constant.
 */
package com.alrivik.chat.component;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ChatActionDelegate {
    STUDY_CHAT("study_chat_delegate")
    ;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String id;

    ChatActionDelegate(String id) {
        this.id = id;
    }

    @NotNull
    public final String getId() {
        return id;
    }

    @NotNull
    public static EnumEntries<ChatActionDelegate> getEntries() {
        return ENTRIES;
    }
}
