/*
 * Scales text and avatar sizes with screen width. The width in pixels is converted to dp and
 * capped at 430. It is then divided by a 375 dp reference and floored at 1, and the result
 * multiplies a base size. Narrow screens therefore never shrink below the base, and wide screens
 * grow by at most 430/375.
 */
package com.aliyun.tongyi.efficiency.util

import android.content.Context
import com.aliyun.tongyi.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import kotlin.math.max

/**
 * 屏幕文字大小计算工具类
 * 根据屏幕宽度动态计算文字大小
 */
object TextSizeUtil {

    /**
     * 计算录音文字大小（15sp的基准）
     * 根据屏幕宽度动态调整，屏幕宽度以 430dp 为上限
     */
    fun getRecordingTextSize(context: Context): Float {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        var widthPx = UiKitUtils.px2dp(context, screenWidth)
        if (widthPx > 430) widthPx = 430
        val screenWidthRatio = widthPx.toFloat() / 375
        // Example: 412 dp gives 412/375 ≈ 1.099, so about 16.5. 360 dp gives 0.96, which is raised
        // to 1, so 15. Any width of 430 dp or more gives 17.2.
        return 15 * max(screenWidthRatio, 1.0f)
    }

    /**
     * 计算说话人名称文字大小（12sp的基准）
     * 根据屏幕宽度动态调整，屏幕宽度以 430dp 为上限
     */
    fun getSpeakerTextSize(context: Context): Float {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        var widthPx = UiKitUtils.px2dp(context, screenWidth)
        if (widthPx > 430) widthPx = 430
        val screenWidthRatio = widthPx.toFloat() / 375
        return 12 * max(screenWidthRatio, 1.0f)
    }

    /**
     * 计算说话人头像大小（16dp的基准）
     * 根据屏幕宽度动态调整，屏幕宽度以 430dp 为上限
     */
    fun getSpeakerAvatarSize(context: Context): Int {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        var widthPx = UiKitUtils.px2dp(context, screenWidth)
        if (widthPx > 430) widthPx = 430
        val screenWidthRatio = widthPx.toFloat() / 375
        val dpSize = 16 * max(screenWidthRatio, 1.0f)
        // Unlike the two text helpers, this one converts the scaled dp value to pixels before
        // returning it.
        return UiKitUtils.dp2px(context, dpSize)
    }
}
