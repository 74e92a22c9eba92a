/*
 * This layer holds the animation copies. dispatchTouchEvent returns true without passing events
 * on, so touches never reach its children.
 */
package com.alrivik.feature.navigation.animlayer;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * 动画层，放置所有navigation相关的动画，不处理事件
 */
public class NavigationAnimLayer extends FrameLayout {
    public NavigationAnimLayer(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return true;
    }
}
