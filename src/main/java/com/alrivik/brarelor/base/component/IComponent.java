/*
 * Contract for a node in a tree of UI components: each exposes a non-null View, apply, reset and
 * destroy calls, and parent and child links, and inherits onThemeChanged.
 */
package com.alrivik.brarelor.base.component;

import android.view.View;

import com.alrivik.brarelor.base.IThemeChangeable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IComponent extends IThemeChangeable {

    @NotNull
    View getView();

    void apply();

    void reset();

    void destroy();

    void append(@NotNull IComponent component);

    @NotNull
    List<IComponent> getChildren();

    @Nullable
    IComponent getParent();
}
