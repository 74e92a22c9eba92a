package com.alrivik.feature.webwindow;

import android.view.View;

/**
 * The bottom toolbar of the home page, as its window and the home page hold it: a view whose items
 * are found by their type (HomeToolbar.ItemType), and that follows the theme.
 */
public interface IHomeToolbar {
    /** The item of the given type, or null where this toolbar has none. */
    View getItemView(@HomeToolbar.ItemType String itemType);

    void onThemeChanged();
}
