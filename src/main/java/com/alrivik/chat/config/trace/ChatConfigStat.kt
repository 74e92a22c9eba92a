/*
 * Singleton that forwards reportBizStat, with itself and the bizId, to the ISurgeon held in
 * $surgeonFlag when InstrumentAPI.support approves key "1".
 */
package com.alrivik.chat.config.trace

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.chat.config.BizId

object ChatConfigStat {
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null
    init {
        ReportUtil.addClassCallTime(1036364460)
    }
    // Does nothing unless a runtime patch takes over the call.
    fun reportBizStat(bizId: BizId) {
        // Read once into a local so the support check and the dispatch see the same instance.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon,"1")) {
            surgeon?.`surgeon$dispatch`("1",arrayOf<Any?>(this,bizId))
            return
        }
    }
}
