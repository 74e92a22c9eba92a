package com.alrivik.feature.common

import com.bririlin.browser.R
import com.alrivik.services.permission.RequestConfig
import com.alrivik.ui.resource.ResHelper

/**
 * The voice search's state between its entrances and its page: how it was last entered (the
 * entrance's type, read back by the page's statistics) and the microphone permission request that
 * an entrance makes before it starts.
 */
object EvoVoiceSearchHelper {
    var lastEnterType: Int = 0
        private set

    fun recordEnterType(type: Int) {
        lastEnterType = type
    }

    fun getPermissionRequestConfig(): RequestConfig = RequestConfig.Builder()
        .setShowRationale(true)
        .setRationaleTitle(ResHelper.getString(R.string.home_voice_permission_title))
        .setRationaleContent(ResHelper.getString(R.string.home_voice_permission_content))
        .setBizScene("evo_voice_search")
        .build()
}
