package com.alrivik.ui.base.environment.windowmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One stack of windows, bottom (its root window) to top, on a layer of its own: the top window
 * shows, and so does each window under a transparent one; the others are hidden.
 */
public class WindowStack {
    private final List<AbsWindow> mWindows = new ArrayList<>();
    private final FrameLayout mLayer;

    public WindowStack(Context context) {
        mLayer = new FrameLayout(context);
    }

    public ViewGroup getLayer() {
        return mLayer;
    }

    public int getWindowCount() {
        return mWindows.size();
    }

    public AbsWindow get(int index) {
        return index >= 0 && index < mWindows.size() ? mWindows.get(index) : null;
    }

    public int indexOf(AbsWindow window) {
        return mWindows.indexOf(window);
    }

    public AbsWindow getRoot() {
        return get(0);
    }

    public AbsWindow getTop() {
        return get(mWindows.size() - 1);
    }

    public void push(AbsWindow window) {
        mWindows.add(window);
        mLayer.addView(window, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateVisibility();
    }

    /** Takes the window off the stack; false when it is not on it. */
    public boolean remove(AbsWindow window) {
        if (!mWindows.remove(window)) {
            return false;
        }
        mLayer.removeView(window);
        updateVisibility();
        return true;
    }

    /** The top window shows, and so does each one below a shown transparent window. */
    void updateVisibility() {
        boolean shown = true;
        for (int i = mWindows.size() - 1; i >= 0; i--) {
            AbsWindow window = mWindows.get(i);
            window.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
            shown = shown && window.isTransparent();
        }
    }
}
