package com.alrivik.feature.video

import com.alrivik.feature.video.player.base.UcParams

/**
 * Bundles the call parameters with the callback that receives their result.
 */
data class VideoJsApiCallbackData(val params: UcParams, val callback: IVideoJSApiCallback) {
    /** The names the controller reads them under. */
    fun getParamsAlias(): UcParams = params

    fun getCallbackAlias(): IVideoJSApiCallback = callback
}
