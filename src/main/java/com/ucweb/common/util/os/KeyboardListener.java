package com.ucweb.common.util.os;

/** Told when the soft keyboard shows ({@link KeyboardManager#STATUS_SHOWN}) or hides ({@link KeyboardManager#STATUS_HIDDEN}). */
public interface KeyboardListener {
    void onKeyboardStatusChanged(int status);
}
