/*
 * Wraps a single ColdChatGuideABData as data, null until set. Its getter and setter first ask
 * InstrumentAPI.support whether their id is handled for the static surgeonFlag; if so, they
 * dispatch to it, and the setter then leaves the field unchanged.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class ColdChatGuideABResponse : Serializable {
    var data: ColdChatGuideABData? = null
        set(value) {
            val p: Array<Any?> = arrayOf(this, value)
            val supported = InstrumentAPI.support(surgeonFlag, "1432314526")
            if (supported) {
                surgeonFlag?.`surgeon$dispatch`("1432314526", p)
                return
            }
            field = value
        }
        get() {
            val p: Array<Any> = arrayOf(this)
            val supported = InstrumentAPI.support(surgeonFlag, "-983754288")
            if (supported) {
                return surgeonFlag?.`surgeon$dispatch`("-983754288", p) as ColdChatGuideABData?
            }
            return field
        }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
