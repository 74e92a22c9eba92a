package com.alrivik.chat_native.contentview.dialog.view;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum MsgPopMenuDialogClickMoreStatus {
    FOLD(0),
    EXPAND(1),
    FOLD_FORM_MASK(2)
    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    MsgPopMenuDialogClickMoreStatus(int i) {
        // The status is stored rather than derived from the ordinal, so it stays fixed if entries
        // move.
        this.status = i;
    }

    private final int status;

    public final int getStatus() {
        return status;
    }

    @NotNull
    public static EnumEntries<MsgPopMenuDialogClickMoreStatus> getEntries() {
        return $ENTRIES;
    }
}
