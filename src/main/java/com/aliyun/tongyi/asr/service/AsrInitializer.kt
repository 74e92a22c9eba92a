/*
 * Creates the ASR token holder, then requests a launch token, passing whether a ticket exists.
 */
package com.aliyun.tongyi.asr.service

import com.aliyun.tongyi.utils.AppEnvModeUtils

object AsrInitializer {

    fun init() {
        AsrTokenHolder.onCreate()
        AsrTokenHolder.requestTokenOnAppLaunch(AppEnvModeUtils.hasTicket())
    }
}
