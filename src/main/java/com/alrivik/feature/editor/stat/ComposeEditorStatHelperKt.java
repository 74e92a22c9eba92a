/*
 * String constants for editor statistics: a private log tag plus public event and page
 * identifiers, where the event name and page spm share one value.
 */
package com.alrivik.feature.editor.stat;

import org.jetbrains.annotations.NotNull;

public final class ComposeEditorStatHelperKt {
    @NotNull
    private static final String TAG = "ComposeEditorStatHelper";

    @NotNull
    public static final String EV_CT = "input_component";

    @NotNull
    public static final String UT_PAGE_NAME = "Page_input_component";

    @NotNull
    public static final String UT_PAGE_SPM = "input_component";
}
