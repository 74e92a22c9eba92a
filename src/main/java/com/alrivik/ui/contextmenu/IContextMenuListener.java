package com.alrivik.ui.contextmenu;

import com.ui.edittext.ContextMenuItem;

/** Told when the context menu shows, hides, and which item the user picked (with the menu's extra). */
public interface IContextMenuListener {
    void onContextMenuItemClick(ContextMenuItem item, Object extra);

    default void onContextMenuShow() {
    }

    default void onContextMenuHide() {
    }
}
