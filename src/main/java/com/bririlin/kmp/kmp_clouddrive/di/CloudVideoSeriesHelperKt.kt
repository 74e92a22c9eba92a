package com.bririlin.kmp.kmp_clouddrive.di

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bririlin.kmp.base.KtServices
import com.taobao.codetrack.sdk.util.ReportUtil

// Hot-patch hook: when it supports a method id, that call is dispatched to it
@Transient
private var surgeonFlag: ISurgeon? = null

// Registers this file class with the code tracker when it is loaded
private val classCallTimeReported = ReportUtil.addClassCallTime(1954828271)

/**
 * Returns the registered IVideoSeriesHelper; !! throws NullPointerException when none is
 * registered and the hook does not take id "1".
 */
fun getVideoSeriesHelper(): IVideoSeriesHelper {
    val surgeonArguments3 = surgeonFlag
    return if (InstrumentAPI.support(surgeonArguments3, "1")) {
      surgeonArguments3!!.`surgeon$dispatch`("1", arrayOf<Any?>()) as IVideoSeriesHelper
    } else {
      KtServices.getService(IVideoSeriesHelper::class.java)!!
    }
}
