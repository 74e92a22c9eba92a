@file:JvmName("VideoAudioEffectServiceKt")

package com.bririlin.kmp.kmp_clouddrive.di

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bririlin.kmp.base.KtServices
import com.taobao.codetrack.sdk.util.ReportUtil

// Hot-patch hook: when it supports a method id, that call is dispatched to it
@Transient
private var surgeonFlag: ISurgeon? = null

// Registers this file class with the code tracker when it is loaded
private val classCallTimeReported = ReportUtil.addClassCallTime(17001616)

/**
 * Calls checkInit on the registered IVideoAudioEffect; when the hook supports id "1", checkInit is
 * skipped and the dispatch result is discarded.
 */
fun checkVideoAudioEffectInit() {
    val surgeonArguments2 = surgeonFlag
    if (InstrumentAPI.support(surgeonArguments2, "1")) {
      surgeonArguments2!!.`surgeon$dispatch`("1", arrayOf<Any?>())
    } else {
        // Does nothing when no IVideoAudioEffect service is registered
        KtServices.getService(IVideoAudioEffect::class.java)?.checkInit()
    }
}
