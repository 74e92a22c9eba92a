package com.aliyun.tongyi.discovery.old

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlin.jvm.Transient

/**
 * Stateless singleton, so one instance serves every caller, and a patch receives this object as
 * its only argument.
 */
object `DiscoveryDetailActivity$initView$4$1` : Function0<Unit> {
    // Hot-patch hook installed at runtime.
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    // Does nothing unless a patch is installed.
    override fun invoke() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1288896932")) {
            surgeon!!.`surgeon$dispatch`("1288896932", arrayOf(this))
        }
    }
}
