/*
 * Holds only a private log tag string; nothing else is declared.
 */
package com.alrivik.feature.editor.drs;

import org.jetbrains.annotations.NotNull;

public final class DrsEditorPresenterKt {

    @NotNull
    private static final String TAG = "DrsEditorPresenter";

}
