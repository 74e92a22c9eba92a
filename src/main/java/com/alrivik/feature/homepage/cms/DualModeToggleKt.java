/*
 * Holds only a private constant tag string, with no other members.
 */
package com.alrivik.feature.homepage.cms;

import org.jetbrains.annotations.NotNull;

/**
 * 双模网搜、对话切换控件
 */
public final class DualModeToggleKt {

    @NotNull
    private static final String TAG = "DualModeToggle";
}
