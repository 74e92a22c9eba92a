/*
 * Holds a bucketId and bucketName pair, both null until set, for ColdChatGuideABData. Each getter
 * and setter first asks InstrumentAPI.support whether its id is handled for the static
 * surgeonFlag. If so, the setter forwards the value and skips storing it, and the getter returns
 * the dispatched string instead of the field. Otherwise each accessor simply reads or writes its
 * backing field.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class ColdChatGuideABDataBucket : Serializable {
    var bucketId: String? = null
        set(value) {
            val p: Array<Any?> = arrayOf(this, value)
            val supported = InstrumentAPI.support(surgeonFlag, "-963706899")
            if (supported) {
                // When dispatched, the field keeps its old value, so a later unsupported get
                // returns what was stored before.
                surgeonFlag?.`surgeon$dispatch`("-963706899", p)
                return
            }
            field = value
        }
        get() {
            val p: Array<Any> = arrayOf(this)
            val supported = InstrumentAPI.support(surgeonFlag, "380758801")
            if (supported) {
                return surgeonFlag?.`surgeon$dispatch`("380758801", p) as String?
            }
            return field
        }

    var bucketName: String? = null
        set(value) {
            val p: Array<Any?> = arrayOf(this, value)
            val supported = InstrumentAPI.support(surgeonFlag, "264303165")
            if (supported) {
                surgeonFlag?.`surgeon$dispatch`("264303165", p)
                return
            }
            field = value
        }
        get() {
            val p: Array<Any> = arrayOf(this)
            val supported = InstrumentAPI.support(surgeonFlag, "907870657")
            if (supported) {
                return surgeonFlag?.`surgeon$dispatch`("907870657", p) as String?
            }
            return field
        }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
