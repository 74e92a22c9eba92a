package com.alrivik.ui.base.environment.windowmanager;

import android.view.animation.Animation;

/**
 * What a window tells its window stack of itself: its type, and the animations it comes in and
 * leaves with when pushed or popped animated (over its animation resources).
 */
public class WindowInfo {
    private int mWindowType;
    private Animation mPushAnimation;
    private Animation mPopAnimation;

    public int getWindowType() {
        return mWindowType;
    }

    public void setWindowType(int type) {
        mWindowType = type;
    }

    public Animation getPushAnimation() {
        return mPushAnimation;
    }

    public void setPushAnimation(Animation animation) {
        mPushAnimation = animation;
    }

    public Animation getPopAnimation() {
        return mPopAnimation;
    }

    public void setPopAnimation(Animation animation) {
        mPopAnimation = animation;
    }
}
