/*
 * Contract a compose editor page fulfils so keyboard handling can get its IME config and views and
 * tell it when the keyboard shows or hides.
 */
package com.alrivik.feature.editor.main;

import android.view.View;

import com.alrivik.util.ime.ImeConfig;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IComposeEditorPage {

    @Nullable
    ImeConfig getImeConfig();

    @NotNull
    View getImeAnimView();

    @NotNull
    View getImeHostView();

    void onKeyboardShow();

    void onKeyboardHide();

    @NotNull
    View getContentView();
}
