/*
 * Passes an error message to the given controller's logE, or to surgeonFlag's dispatch when
 * InstrumentAPI selects it.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class ControllerScopeErrorLogger(private val controller: VoiceChatController) : (String) -> Unit {
    companion object {
        @JvmStatic
        private var surgeonFlag: ISurgeon? =
            null
    }

    override fun invoke(message: String) {
        // Only a false result from support logs locally; otherwise this and message go to dispatch
        // under the same key.
        InstrumentAPI.support(surgeonFlag, "-768077235")
            ?.takeIf { !it }
            ?.let { controller.logE(message) }
            ?: surgeonFlag?.`surgeon$dispatch`(
                "-768077235", arrayOf(
                    this, message
                )
            )

    }
}
