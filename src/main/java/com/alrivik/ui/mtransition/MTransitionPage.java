package com.alrivik.ui.mtransition;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One side of a transition (the page it leaves or the page it opens): a root view and the views
 * under it that move, each under its tag. The page is invalid once its root has left the window.
 */
public class MTransitionPage {
    /** Sets up a page's views once its root is bound. */
    public interface RootBinder {
        void onBind(MTransitionView root);
    }

    private MTransitionView mRoot;
    private final Map<String, MTransitionView> mViews = new LinkedHashMap<>();

    public MTransitionView root() {
        return mRoot;
    }

    public void bindRoot(View root, RootBinder binder) {
        clear();
        mRoot = new MTransitionView(root);
        if (binder != null) {
            binder.onBind(mRoot);
        }
    }

    /** Adds a view under a tag (one added before under the same tag is replaced). */
    public MTransitionView addTransitionView(String tag, View view) {
        MTransitionView transitionView = new MTransitionView(view);
        MTransitionView old = mViews.put(tag, transitionView);
        if (old != null) {
            old.restore();
        }
        return transitionView;
    }

    public boolean isInvalidated() {
        return mRoot == null || mRoot.view() == null || !mRoot.view().isAttachedToWindow();
    }

    /** Puts the views back as they were and forgets them and the root. */
    public void clear() {
        for (MTransitionView view : mViews.values()) {
            view.restore();
        }
        mViews.clear();
        if (mRoot != null) {
            mRoot.restore();
        }
        mRoot = null;
    }

    void apply(float progress) {
        if (mRoot != null) {
            mRoot.apply(progress);
        }
        for (MTransitionView view : mViews.values()) {
            view.apply(progress);
        }
    }

    void end() {
        if (mRoot != null) {
            mRoot.end();
        }
        for (MTransitionView view : mViews.values()) {
            view.end();
        }
    }
}
