package com.bririlin.kmp.base.platform

/** Asks the current screen for an orientation; the app registers it with KtServices. */
interface IOrientationHelper {
    fun requestLandscape()

    fun requestPortrait()
}
