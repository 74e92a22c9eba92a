/*
 * Gives components the Android Context they need, declared never null.
 */
package com.alrivik.brarelor.base.component;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * Component 上下文接口。
 */
public interface IComponentContext {
    @NotNull Context getContext();
}
