package com.alrivik.feature.homepage;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Floating layer over the homepage. Implementations follow its vertical offset, scale and
 * horizontal drag, and react to navigation edit mode.
 */
public interface HomePagePopLayer {

    /**
     * 当前浮层对应的View
     *
     * @return 浮层UI
     */
    @NonNull
    ViewGroup getView();

    /**
     * 设置浮层的Y方向的像素偏移
     *
     * @param yOffset 浮层在Y轴方向的偏移，像素
     */
    void onSetUIOffsetY(float yOffset);

    /**
     * 设置浮层的按比例缩放
     *
     * @param res 浮层缩放比例
     */
    void onSetScale(float res);

    /**
     * 手势拖动中间浮层的回调
     *
     * @param xOffset 手势拖动时水平方向的偏移
     * @param factor  手势拖动时的偏移百分比
     */
    void onPullTransformView(float xOffset, float factor);

    /**
     * 进入到编辑模式的回调
     */
    void onEnterNaviEditState(long type);

    /**
     * 退出编辑模式的回调
     */
    void onExistNaviEditState(long type);
}
