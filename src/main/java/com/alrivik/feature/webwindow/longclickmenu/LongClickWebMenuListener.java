package com.alrivik.feature.webwindow.longclickmenu;

/** Hears a page's long press menu: shown, an item chosen (with the menu's data), hidden. */
public interface LongClickWebMenuListener {
    void onLongClickWebMenuShow();

    void onLongClickWebMenuItemClick(LongClickWebMenuItem item, Object menuData);

    void onLongClickWebMenuHide();
}
