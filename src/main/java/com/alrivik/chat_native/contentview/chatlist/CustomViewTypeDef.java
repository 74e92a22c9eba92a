package com.alrivik.chat_native.contentview.chatlist;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum CustomViewTypeDef {
    MessageCardShell(-1000),
    PaaView(-10000),
    TopicPaaView(-10001)
    ;

    /**
     * Built once from values() when the enum loads, so every getEntries call returns the same list
     * in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    CustomViewTypeDef(int i) {
        // Set explicitly, not taken from the ordinal, so reordering entries leaves each view type
        // unchanged.
        this.viewType = i;
    }

    private final int viewType;

    public final int getViewType() {
        return viewType;
    }

    @NotNull
    public static EnumEntries<CustomViewTypeDef> getEntries() {
        return $ENTRIES;
    }
}
