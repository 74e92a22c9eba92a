package com.alrivik.ui.base.environment.windowmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
        push(window, 0);
    }

    /** Puts the window on top, coming in with the animation resource (0: none). */
    public void push(AbsWindow window, int animRes) {
        push(window, animRes, animRes != 0);
    }

    /** Puts the window on top; animated, it comes in with its own animation or the resource. */
    public void push(AbsWindow window, int animRes, boolean animated) {
        mWindows.add(window);
        mLayer.addView(window, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateVisibility();
        animate(window, animRes, false, animated);
    }

    /** Takes the window off the stack; false when it is not on it. */
    public boolean remove(AbsWindow window) {
        return remove(window, 0);
    }

    /** Takes the window off the stack, still drawn while it leaves with the animation (0: none). */
    public boolean remove(AbsWindow window, int animRes) {
        return remove(window, animRes, animRes != 0);
    }

    /** Takes the window off the stack; animated, it leaves with its own animation or the resource. */
    public boolean remove(AbsWindow window, int animRes, boolean animated) {
        if (!mWindows.remove(window)) {
            return false;
        }
        animate(window, animRes, true, animated);
        mLayer.removeView(window);
        updateVisibility();
        return true;
    }

    private void animate(final AbsWindow window, int animRes, final boolean leaving, boolean animated) {
        if (!animated) {
            return;
        }
        // a window's own animation (its WindowInfo's) stands for its resource
        Animation own = leaving ? window.getWindowInfo().getPopAnimation() : window.getWindowInfo().getPushAnimation();
        if (animRes == 0 && own == null) {
            return;
        }
        Animation animation = own != null ? own : AnimationUtils.loadAnimation(window.getContext(), animRes);
        if (leaving) {
            mLayer.startViewTransition(window);
        }
        window.setAnimating(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                window.setAnimating(false);
                if (leaving) {
                    mLayer.endViewTransition(window);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        window.startAnimation(animation);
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

    private boolean mTraceless;

    /** A traceless (incognito) stack keeps no history of its windows. */
    public boolean isTraceless() {
        return mTraceless;
    }

    public void setTraceless(boolean traceless) {
        mTraceless = traceless;
    }

    public AbsWindow getWindow(int index) {
        return index >= 0 && index < mWindows.size() ? mWindows.get(index) : null;
    }

    // a search window put behind the top one
    /** Puts the window at the position (0 the root), under the ones above it. */
    public void insert(int position, AbsWindow window) {
        int at = Math.max(0, Math.min(position, mWindows.size()));
        mWindows.add(at, window);
        mLayer.addView(window, at, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateVisibility();
    }
}
