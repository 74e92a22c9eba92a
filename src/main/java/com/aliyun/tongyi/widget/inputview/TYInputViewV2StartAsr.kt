/*
 * A Function0 that runs AsrInitializer.init() when invoked, so speech-recognition setup can be
 * passed around as a plain function value.
 */
package com.aliyun.tongyi.widget.inputview

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.asr.service.AsrInitializer

/**
 * 初始化ASR
 */
object TYInputViewV2StartAsr : Function0<Unit> {
    @Transient
    private var surgeonFlag: ISurgeon? = null

    override fun invoke() {
        if (InstrumentAPI.support(surgeonFlag, "-850074793")) {
            surgeonFlag!!.`surgeon$dispatch`("-850074793", arrayOf<Any>(this))
            return
        }
        AsrInitializer.init()
    }
}
