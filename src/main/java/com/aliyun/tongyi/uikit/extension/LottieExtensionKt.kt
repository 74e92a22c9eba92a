package com.aliyun.tongyi.uikit.extension

import android.content.res.Configuration
import com.airbnb.lottie.LottieAnimationView
import com.aliyun.tongyi.uikit.dark.DarkThemeManager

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

/**
 * Plays fileName in the app's theme (DarkThemeManager, not the system's night mode): the dark
 * theme's animation lives under lottie-night/, the light one under lottie/, with the same name.
 */
fun LottieAnimationView.setAnimationTheme(fileName: String) {
    if (DarkThemeManager.isDarkMode()) {
        setAnimation("lottie-night/$fileName")
    } else {
        setAnimation("lottie/$fileName")
    }
}
