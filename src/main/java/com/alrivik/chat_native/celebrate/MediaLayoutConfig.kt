/*
 * Holds the width and height sizing modes and the dp margins for a media container. toLayoutParams
 * turns the two modes into a MarginLayoutParams with no margins set. applyMargins then converts
 * the four dp margins to pixels on a params object, so a caller builds the params first and
 * applies margins afterwards.
 */
package com.alrivik.chat_native.celebrate

import com.alrivik.ui.resource.ResHelper

/**
 * 媒体容器布局配置
 * 用于统一管理容器的尺寸和边距
 */
data class MediaLayoutConfig(
    // 容器尺寸模式
    var widthMode: SizeMode = SizeMode.MATCH_PARENT,
    var heightMode: SizeMode = SizeMode.MATCH_PARENT,

    // 固定尺寸（dp）
    var fixedWidthDp: Int = 100,
    var fixedHeightDp: Int = 100,

    // 边距（dp）
    var marginTopDp: Int = 0,
    var marginBottomDp: Int = 0,
    var marginLeftDp: Int = 0,
    var marginRightDp: Int = 0
) {
    enum class SizeMode {
        FIXED,          // 固定尺寸
        WRAP_CONTENT,   // 包裹内容
        MATCH_PARENT    // 填充父容器
    }

    /**
     * 按尺寸模式转换为 LayoutParams（不应用边距）
     */
    fun toLayoutParams(): android.view.ViewGroup.LayoutParams {
        // The fixed dp values are read only when the matching mode is FIXED; they are ignored
        // otherwise.
        val width = resolveSize(widthMode, fixedWidthDp)
        val height = resolveSize(heightMode, fixedHeightDp)
        // A MarginLayoutParams is returned even though the declared type is broader, so the result
        // can be cast and passed to applyMargins.
        return android.view.ViewGroup.MarginLayoutParams(width, height)
    }

    /**
     * 解析尺寸模式为实际的 LayoutParams 值
     */
    private fun resolveSize(mode: SizeMode, fixedDp: Int): Int {
        return when (mode) {
            // Only FIXED converts dp to pixels; the other two modes map to the framework's
            // sentinel constants.
            SizeMode.FIXED -> ResHelper.dpToPxI(fixedDp)
            SizeMode.WRAP_CONTENT -> android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            SizeMode.MATCH_PARENT -> android.view.ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * 将边距应用到 MarginLayoutParams
     */
    fun applyMargins(params: android.view.ViewGroup.MarginLayoutParams) {
        // Each margin is overwritten, so zero defaults clear any margins the params already held.
        params.topMargin = ResHelper.dpToPxI(marginTopDp)
        params.bottomMargin = ResHelper.dpToPxI(marginBottomDp)
        params.leftMargin = ResHelper.dpToPxI(marginLeftDp)
        params.rightMargin = ResHelper.dpToPxI(marginRightDp)
    }
}
