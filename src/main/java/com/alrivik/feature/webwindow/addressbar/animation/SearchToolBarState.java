/*
 * Fades the picture of the replaced toolbar off a search toolbar once that toolbar has been laid
 * out. The constructor adds a global layout listener that removes itself on its first call. That
 * call marks layout done and runs runAnimIn if setAnimState(true) came first. runAnimIn fades the
 * pre-mirror from opaque to clear in 250 ms, then detaches it, resets its alpha and drops it, and
 * the caller's listener hears the same events. updateMirrorWrapper draws this toolbar into one
 * reused wrapper, which onThemeChanged throws away.
 */
package com.alrivik.feature.webwindow.addressbar.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ucweb.common.util.ui.ViewUtil;

/**
 * The search toolbar's change-over: its own mirror, and the mirror of the toolbar it replaces,
 * which fades out over it once the toolbar is laid out; then the mirror leaves.
 */
public class SearchToolBarState implements IAnimState {
    private static final long ANIM_IN_DURATION = 250L;

    private final Context mContext;
    private final View mToolbar;
    private ToolBarMirrorWrapper mMirrorWrapper;
    private ToolBarMirrorWrapper mPreMirrorWrapper;
    private AnimatorListenerAdapter mListener;
    private boolean mAnimIn;
    private boolean mGlobalLayoutFinished;

    public SearchToolBarState(Context context, View toolbar) {
        mContext = context;
        mToolbar = toolbar;
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it fire once, so later layouts never replay
                // the fade.
                mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mGlobalLayoutFinished = true;
                // A fade asked for before layout waits here until the toolbar has its size.
                if (mAnimIn) {
                    runAnimIn();
                }
            }
        });
    }

    @Override
    public void setAnimatorListenerAdapter(AnimatorListenerAdapter listener) {
        mListener = listener;
    }

    @Override
    public void updateMirrorWrapper() {
        if (mMirrorWrapper == null) {
            mMirrorWrapper = new ToolBarMirrorWrapper(mContext);
        }
        mMirrorWrapper.capture(mToolbar);
    }

    @Override
    public ToolBarMirrorWrapper getMirrorWrapper() {
        return mMirrorWrapper;
    }

    @Override
    public void setPreMirrorWrapper(ToolBarMirrorWrapper mirrorWrapper) {
        mPreMirrorWrapper = mirrorWrapper;
    }

    @Override
    public ToolBarMirrorWrapper getPreMirrorWrapper() {
        return mPreMirrorWrapper;
    }

    @Override
    public void setAnimState(boolean animIn) {
        mAnimIn = animIn;
    }

    @Override
    public boolean isGlobalLayoutFinished() {
        return mGlobalLayoutFinished;
    }

    @Override
    public void runAnimIn() {
        final ToolBarMirrorWrapper mirror = mPreMirrorWrapper;
        // The flag is cleared before the null check, so a request made without a pre-mirror is
        // dropped rather than kept for the layout callback.
        mAnimIn = false;
        if (mirror == null) {
            return;
        }
        ObjectAnimator fade = ObjectAnimator.ofFloat(mirror, View.ALPHA, 1f, 0f);
        fade.setDuration(ANIM_IN_DURATION);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtil.removeFromParent(mirror);
                // The alpha goes back to 1 so the wrapper, if shown again, starts opaque.
                mirror.setAlpha(1f);
                mPreMirrorWrapper = null;
            }
        });
        if (mListener != null) {
            // It is added after the cleanup listener, so at the end it runs once the mirror is
            // already removed and cleared.
            fade.addListener(mListener);
        }
        fade.start();
    }

    @Override
    public void onThemeChanged() {
        // The next updateMirrorWrapper builds a new wrapper, drawn in the new theme.
        mMirrorWrapper = null;
    }
}
