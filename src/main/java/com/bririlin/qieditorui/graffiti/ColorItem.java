/*
 * Holds one palette entry: a color int plus fixed and light flags set once at construction, and a
 * selected flag that ColorItemRecyclerView's adapter changes. The copy constructor carries over
 * all four fields, selection included.
 */
package com.bririlin.qieditorui.graffiti;

import androidx.annotation.NonNull;

public class ColorItem {
    private final int color;
    private final boolean fixed;
    private final boolean light;

    private boolean selected;

    public ColorItem(int color, boolean fixed, boolean light) {
        this.color = color;
        this.fixed = fixed;
        this.light = light;
    }

    public ColorItem(@NonNull ColorItem other) {
        this.color = other.color;
        this.fixed = other.fixed;
        this.light = other.light;
        this.selected = other.selected;
    }

    public int getColor() {
        return color;
    }

    public boolean isLight() {
        return light;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isFixed() {
        return fixed;
    }

    /**
     * Returns this so a caller can build and select an item in one expression.
     */
    public ColorItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
