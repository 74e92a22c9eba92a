/*
 * Relays an integer to the controller's sendBroadCastTimerString, or to surgeonFlag's dispatch
 * when InstrumentAPI selects it.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class TimerStringReporter(private val controller: VoiceChatController): (Int) -> Unit {
    companion object {
        @JvmStatic
        private var surgeonFlag: ISurgeon? =
            null
    }

    override fun invoke(value: Int) {
        // Only a false result from support calls the controller; true or null passes this and
        // value to dispatch under the same key.
        InstrumentAPI.support(surgeonFlag, "-77067527")
            ?.takeIf { !it }
            ?.let { controller.sendBroadCastTimerString(value) }
            ?: surgeonFlag?.`surgeon$dispatch`(
                "-77067527", arrayOf(
                    this, value
                )
            )

    }
}
