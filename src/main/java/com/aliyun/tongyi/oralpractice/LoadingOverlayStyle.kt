/*
 * Holds a style that makes a Lottie loading overlay fill its parent, leaving a 46dp bottom margin,
 * and sizes its animation to a 40dp square.
 */
package com.aliyun.tongyi.oralpractice

import android.widget.LinearLayout
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.uikit.widget.statuscontainer.overlay.LottieOverlay

val LoadingOverlayStyle: (LottieOverlay) -> Unit = {
    val params =
        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT).apply {
            setMargins(0, 0, 0, 46.getDp())
        }
    it.layoutParams = params
    val loadingParams = it.lottieAnimationView.layoutParams
    loadingParams.width = 40.getDp()
    loadingParams.height = 40.getDp()
}
