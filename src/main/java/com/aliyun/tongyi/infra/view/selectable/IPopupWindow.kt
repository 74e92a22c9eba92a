package com.aliyun.tongyi.infra.view.selectable

import android.view.View

/**
 * Popup used by text selection. show() places it relative to the anchor view at (x, y).
 * arrowMarginLeft may be null.
 */
interface IPopupWindow {
    /**
     * 显示弹框
     *
     * @param parent     锚点 View
     * @param x          锚点 View 的起始点的坐标 X
     * @param y          锚点 View 的起始点的坐标 Y
     * @param upArrow    是否向上展示
     * @param verticalPadding  垂直内间距，剪头与弹框边框之间的距离
     * @param arrowMarginLeft  左侧箭头的间距
     */
    fun show(
        parent: View,
        x: Int,
        y: Int,
        upArrow: Boolean,
        verticalPadding: Int,
        arrowMarginLeft: Int?
    )

    /** 关闭弹框窗口  */
    fun dismiss()

    /** 弹框是否展示中  */
    fun isShowing(): Boolean

    /** 弹框的宽  */
    fun getWidth(): Int

    /** 弹框的高  */
    fun getHeight(): Int
}
