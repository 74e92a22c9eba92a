package com.alrivik.ui.mtransition;

import android.view.View;

/**
 * One view of a transition's page and what it does as the transition runs: its alpha and its
 * position on screen go from their start to their end values with the transition's progress. A
 * value not given stays as the view has it. The page's root is one too (its target y is where
 * the page's views move to).
 */
public class MTransitionView {
    private final View mView;
    private float mStartAlpha = Float.NaN;
    private float mEndAlpha = Float.NaN;
    private boolean mMoveX;
    private boolean mMoveY;
    private int mFromX;
    private int mToX;
    private int mFromY;
    private int mToY;
    private boolean mKeepVisible = true;
    private final int[] mLocation = new int[2];
    private float mOriginAlpha;
    private float mOriginTranslationX;
    private float mOriginTranslationY;
    private int mOriginVisibility;

    public MTransitionView(View view) {
        mView = view;
        if (view != null) {
            view.getLocationOnScreen(mLocation);
            mOriginAlpha = view.getAlpha();
            mEndAlpha = mOriginAlpha;
            mOriginTranslationX = view.getTranslationX();
            mOriginTranslationY = view.getTranslationY();
            mOriginVisibility = view.getVisibility();
        }
    }

    public View view() {
        return mView;
    }

    /** The view's place on screen when it was bound: {x, y}. */
    public int[] location() {
        return mLocation.clone();
    }

    /** Where the view ends vertically: the end of its move, else where it stands. */
    public int targetY() {
        return mMoveY ? mToY : mLocation[1];
    }

    /** Whether the view stays shown once the transition has run (otherwise it is hidden until the page is cleared). */
    public MTransitionView setKeepVisible(boolean keepVisible) {
        mKeepVisible = keepVisible;
        return this;
    }

    public MTransitionView alpha(float from, float to) {
        mStartAlpha = from;
        mEndAlpha = to;
        return this;
    }

    /** Starts at this alpha and ends at the alpha the view has. */
    public MTransitionView startAlpha(float from) {
        mStartAlpha = from;
        return this;
    }

    /** Moves from one x on screen to another. */
    public MTransitionView translateX(int from, int to) {
        mMoveX = true;
        mFromX = from;
        mToX = to;
        return this;
    }

    /** Moves from one y on screen to another. */
    public MTransitionView translateY(int from, int to) {
        mMoveY = true;
        mFromY = from;
        mToY = to;
        return this;
    }

    /** Puts the view where it stands at this progress (0 the start, 1 the end). */
    void apply(float progress) {
        if (mView == null) {
            return;
        }
        if (!Float.isNaN(mStartAlpha)) {
            mView.setAlpha(mStartAlpha + (mEndAlpha - mStartAlpha) * progress);
        }
        if (mMoveX) {
            mView.setTranslationX(mOriginTranslationX + mFromX - mLocation[0] + (mToX - mFromX) * progress);
        }
        if (mMoveY) {
            mView.setTranslationY(mOriginTranslationY + mFromY - mLocation[1] + (mToY - mFromY) * progress);
        }
    }

    /** The transition has run: the view is back where it was, hidden if it is not to stay shown. */
    void end() {
        restore();
        if (mView != null && !mKeepVisible) {
            mView.setVisibility(View.INVISIBLE);
        }
    }

    /** Back to the view as it was bound. */
    void restore() {
        if (mView == null) {
            return;
        }
        mView.setAlpha(mOriginAlpha);
        mView.setTranslationX(mOriginTranslationX);
        mView.setTranslationY(mOriginTranslationY);
        mView.setVisibility(mOriginVisibility);
    }
}
