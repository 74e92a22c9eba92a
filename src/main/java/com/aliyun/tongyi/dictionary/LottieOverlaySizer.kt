package com.aliyun.tongyi.dictionary

import android.widget.LinearLayout
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.uikit.widget.statuscontainer.overlay.LottieOverlay

/**
 * Lambda: sets the lottie animation view to 60dp x 60dp.
 */
internal object LottieOverlaySizer : Function1<LottieOverlay, Unit> {
    override fun invoke(overlay: LottieOverlay) {
        // Replaces the layout params outright, so any margins or weights set earlier are dropped.
        overlay.lottieAnimationView.layoutParams =
            LinearLayout.LayoutParams(60.dp, 60.dp)
    }
}
