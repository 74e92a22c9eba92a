/*
 * Stores whether the note list card is shown, as one boolean under a single preferences key,
 * through one shared instance.
 */
package com.aliyun.tongyi.kit.utils;

import org.jetbrains.annotations.NotNull;

public final class NoteListCardUtils {

    @NotNull
    public static final NoteListCardUtils INSTANCE = new NoteListCardUtils();
    @NotNull
    private static final String DISPLAY_STATE_KEY = "note_list_card_display_state";

    private NoteListCardUtils() {
    }

    public final void clearDisplayState() {
        SharedPreferencesUtils.removeKey(DISPLAY_STATE_KEY);
    }

    public final boolean getDisplayState() {
        // A missing key reads as true, so the card counts as shown until setDisplayState stores a
        // value, and again after clearDisplayState.
        return !SharedPreferencesUtils.hasKey(DISPLAY_STATE_KEY) ? true : SharedPreferencesUtils.getBoolean2(DISPLAY_STATE_KEY);
    }

    public final void setDisplayState(boolean showStatus) {
        SharedPreferencesUtils.putBoolean(DISPLAY_STATE_KEY, showStatus);
    }
}
