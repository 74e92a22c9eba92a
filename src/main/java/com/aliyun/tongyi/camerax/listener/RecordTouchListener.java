/*
 * One callback each for down, up, cancel and move events, all receiving a non-null MotionEvent.
 */
package com.aliyun.tongyi.camerax.listener;

import android.view.MotionEvent;

import org.jetbrains.annotations.NotNull;

/**
 * 录制时的触摸事件监听
 */
public interface RecordTouchListener {
    void onActionDown(@NotNull MotionEvent e);

    void onActionUp(@NotNull MotionEvent e);

    void onActionCancel(@NotNull MotionEvent e);

    /**
     * 处理滑动手势
     */
    void onActionMove(@NotNull MotionEvent e);
}
