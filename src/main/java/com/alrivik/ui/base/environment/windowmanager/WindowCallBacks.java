package com.alrivik.ui.base.environment.windowmanager;

import android.view.KeyEvent;
import android.view.View;

import com.alrivik.ui.contextmenu.IContextMenuListener;
import com.ui.edittext.ContextMenuItem;

/**
 * What a window tells its owner: keys, the request to leave, each change of its state (the state
 * codes are AbsWindow's STATE_ constants), and its context menu's calls.
 */
public interface WindowCallBacks extends IContextMenuListener {
    /** True when the key was taken; otherwise the window manager handles it (back pops). */
    boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent event);

    void onWindowExitEvent(boolean immediately);

    void onWindowStateChange(AbsWindow window, byte state);

    /** The view that shows behind this window while it is dragged away; the default if none. */
    View onGetViewBehind(View viewDefault);

    /** A window whose owner takes no menu item leaves it. */
    @Override
    default void onContextMenuItemClick(ContextMenuItem item, Object extra) {
    }
}
