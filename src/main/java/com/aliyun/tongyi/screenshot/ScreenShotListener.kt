package com.aliyun.tongyi.screenshot

/** Told of a screenshot that ScreenShotEventDispatcher found; reason is the image's path. */
interface ScreenShotListener {
    fun onScreenShot(reason: String)
}
