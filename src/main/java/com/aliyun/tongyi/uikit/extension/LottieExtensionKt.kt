package com.aliyun.tongyi.uikit.extension

import android.content.res.Configuration
import com.airbnb.lottie.LottieAnimationView

/**
 * Night assets live under lottie-night/ with the same file names as those under lottie/.
 */
fun LottieAnimationView.setLottieAnimation(fileName: String) {
    val isNightMode =
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
    // Only UI_MODE_NIGHT_YES picks night assets. Undefined night mode falls back to lottie/.
    if (isNightMode) {
        setAnimation("lottie-night/$fileName")
    } else {
        setAnimation("lottie/$fileName")
    }
}
