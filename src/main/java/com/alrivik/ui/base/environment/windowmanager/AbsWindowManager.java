package com.alrivik.ui.base.environment.windowmanager;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alrivik.ui.base.environment.util.IHandler;

/**
 * The windows on the browser's activity: window stacks side by side, one shown at a time; in the
 * shown stack windows are pushed on top and popped off it.
 */
public abstract class AbsWindowManager {
    private View mWallpaperLayer;
    private View mWallpaperMaskLayer;

    public abstract Context getContext();

    /** The view that holds every window stack's layer. */
    public abstract ViewGroup getRootLayer();

    /** Adds a view over all windows (a layer such as an animation's or a mask), filling the root. */
    public void addLayer(View layer) {
        getRootLayer().addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes a layer that addLayer put over the windows off again. */
    public void removeLayer(View layer) {
        getRootLayer().removeView(layer);
    }

    /**
     * The wallpaper behind every window and the mask over it (no wallpaper is installed: both are
     * empty layers); the home page fades them as it is pulled or slid.
     */
    public View getWallpaperLayer() {
        ensureWallpaperLayers();
        return mWallpaperLayer;
    }

    public View getWallpaperMaskLayer() {
        ensureWallpaperLayers();
        return mWallpaperMaskLayer;
    }

    public float getWallpaperAlpha() {
        return getWallpaperLayer().getAlpha();
    }

    public void setWallpaperAlpha(float alpha) {
        getWallpaperLayer().setAlpha(alpha);
        getWallpaperMaskLayer().setAlpha(alpha);
    }

    public void resetWallpaperAlpha() {
        setWallpaperAlpha(1f);
    }

    private void ensureWallpaperLayers() {
        if (mWallpaperLayer == null) {
            mWallpaperLayer = new View(getContext());
            mWallpaperMaskLayer = new View(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            getRootLayer().addView(mWallpaperLayer, 0, params);
            getRootLayer().addView(mWallpaperMaskLayer, 1, new ViewGroup.LayoutParams(params));
        }
    }

    public abstract void pushWindow(AbsWindow window, boolean animated);

    public void pushWindow(AbsWindow window) {
        pushWindow(window, true);
    }

    /** Pops the top window of the current stack; never its root. False when nothing was popped. */
    public abstract boolean popWindow(boolean animated);

    /** Takes the window off whichever stack holds it. False when no stack holds it. */
    public abstract boolean removeWindow(AbsWindow window, boolean animated);

    public boolean removeWindow(AbsWindow window) {
        return removeWindow(window, false);
    }

    /** Pops every window above the root of the current stack. */
    public abstract void popToRootWindow(boolean animated);

    /** The top window of the current stack. */
    public abstract AbsWindow getCurrentWindow();

    /** The root window of the current stack. */
    public abstract AbsWindow getFirstWindow();

    /** The window right below the given one on its stack, or null. */
    public abstract AbsWindow getWindowBehind(AbsWindow window);

    /** The window right above the given one on its stack, or null. */
    public abstract AbsWindow getNextWindow(AbsWindow window);

    public AbsWindow getPrevWindow(AbsWindow window) {
        return getWindowBehind(window);
    }

    /** The number of windows on the current stack. */
    public abstract int getWindowCount();

    /**
     * A window over the current one that does not cover it whole (a transparent window on top),
     * or null. The current window of a stack is the one on top, so a transparent one is it.
     */
    public AbsWindow getOverlayWindow() {
        AbsWindow current = getCurrentWindow();
        return current != null && current.isTransparent() ? current : null;
    }

    /** The position of the window on its stack (0 is the root), or -1. */
    public abstract int getWindowIndex(AbsWindow window);

    public abstract int getWindowStackCount();

    public abstract int getCurrentWindowStackIndex();

    /** Adds a stack with the given root window; returns its index. */
    public abstract int createWindowStack(AbsWindow rootWindow);

    public abstract void switchWindowStack(int index);

    /** Hands each window of the stack, root first, to the handler until it answers true. */
    public abstract void traverseWindowStack(int stackIndex, IHandler handler);

    public abstract void addWindowSwitchCallbacks(WindowSwitchCallbacks callbacks);

    public abstract void removeWindowSwitchCallbacks(WindowSwitchCallbacks callbacks);

    /** Passes the key to the top window; back, if the window leaves it, pops it. */
    public abstract boolean dispatchKeyEvent(KeyEvent event);

    /** The activity came to the foreground or went to the background. */
    public abstract void onActivityForeground(boolean foreground);

    // the windows on top of the stacks.

    /** The window on top of the current stack: the one the user sees. */
    public AbsWindow getTopWindow() {
        return getCurrentWindow();
    }

    /** The window on top of the stack at the index; null where there is no such stack. */
    public AbsWindow getWindowInStack(int stackIndex) {
        AbsWindow[] top = new AbsWindow[1];
        traverseWindowStack(stackIndex, window -> {
            top[0] = window;
            return false;
        });
        return top[0];
    }

    /** The window stack at the index, null when there is none. */
    public WindowStack getWindowStack(int index) {
        return null;
    }

    /** The traceless (incognito) stacks. */
    public int getIncognitoWindowStackCount() {
        return 0;
    }

    // the wallpaper behind every window

    /** Shows the drawable (a picture or the theme's plain colour) on the wallpaper layer behind the windows. */
    public void setWallpaper(android.graphics.drawable.Drawable wallpaper) {
        getWallpaperLayer().setBackground(wallpaper);
    }

    // the swipe-back switch of the common settings, over every window
    private static Boolean sWindowSwipeGestureEnabled;

    public void setWindowSwipeGestureEnabled(boolean enabled) {
        sWindowSwipeGestureEnabled = enabled;
    }

    /** Whether a swipe may close the windows: as the switch was last set, else as the settings keep it (on). */
    public static boolean isWindowSwipeGestureEnabled() {
        if (sWindowSwipeGestureEnabled == null) {
            sWindowSwipeGestureEnabled = com.alrivik.model.setting.SettingModel.getInstance()
                    .getBoolean(com.alrivik.model.setting.SettingDef.SWITCH_WINDOW_SWIPE_GESTURE, true);
        }
        return sWindowSwipeGestureEnabled;
    }

    // where search windows go
    private android.widget.FrameLayout mHiddenLayer;
    private android.widget.FrameLayout mVisibleLayer;

    /** A layer under the windows, out of sight, where windows load their pages before they are shown. */
    public ViewGroup getHiddenLayer() {
        if (mHiddenLayer == null) {
            mHiddenLayer = new android.widget.FrameLayout(getContext());
            mHiddenLayer.setVisibility(View.INVISIBLE);
            getRootLayer().addView(mHiddenLayer, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mHiddenLayer;
    }

    /** A layer over the windows, for views shown above them all. */
    public ViewGroup getVisibleLayer() {
        if (mVisibleLayer == null) {
            mVisibleLayer = new android.widget.FrameLayout(getContext());
            getRootLayer().addView(mVisibleLayer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mVisibleLayer.bringToFront();
        return mVisibleLayer;
    }

    /** The stack a new window goes on: the current one (-1 when there is none). */
    public int findWindowStackIndex() {
        return getCurrentWindowStackIndex();
    }

    /** Pushes the window on the stack at the index, which becomes the current one. */
    public void pushWindowToStack(int stackIndex, AbsWindow window, boolean animated) {
        if (stackIndex != getCurrentWindowStackIndex() && stackIndex >= 0 && stackIndex < getWindowStackCount()) {
            switchWindowStack(stackIndex);
        }
        pushWindow(window, animated);
    }

    /** Puts the window at the position of the stack at the index (behind the windows above it). */
    public void insertWindowAt(int stackIndex, int position, AbsWindow window, boolean animated) {
        WindowStack stack = getWindowStack(stackIndex);
        if (stack == null || position >= stack.getWindowCount()) {
            pushWindowToStack(stackIndex, window, animated);
            return;
        }
        stack.insert(position, window);
        window.onWindowStateChange(AbsWindow.STATE_BACKGROUND);
    }
}
