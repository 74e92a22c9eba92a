/*
 * Eases progress so it starts fast and settles slowly: t = 0.5 gives 1 - 0.5^4 = 0.9375.
 */
package com.aliyun.tongyi.guide.mainchatguide

import android.view.animation.Interpolator

class EaseOutQuartInterpolator : Interpolator {
    override fun getInterpolation(t: Float): Float {
        val f1 = 1.0f - t
        return 1.0f - f1 * f1 * f1 * f1 // QuarticEaseOut 的计算公式
    }
}
