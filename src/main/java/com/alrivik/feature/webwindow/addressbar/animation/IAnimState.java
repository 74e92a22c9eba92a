package com.alrivik.feature.webwindow.addressbar.animation;

import android.animation.AnimatorListenerAdapter;

/** The state of a toolbar's change-over animation: its mirrors and whether it runs in. */
public interface IAnimState {
    void setAnimatorListenerAdapter(AnimatorListenerAdapter listener);

    void updateMirrorWrapper();

    ToolBarMirrorWrapper getMirrorWrapper();

    void setPreMirrorWrapper(ToolBarMirrorWrapper mirrorWrapper);

    ToolBarMirrorWrapper getPreMirrorWrapper();

    void setAnimState(boolean animIn);

    boolean isGlobalLayoutFinished();

    void runAnimIn();

    void onThemeChanged();
}
