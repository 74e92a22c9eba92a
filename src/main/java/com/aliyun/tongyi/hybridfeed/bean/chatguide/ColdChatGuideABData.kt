/*
 * Holds the optional bucket and the isShow flag carried as ColdChatGuideABResponse's data,
 * defaulting to null and false. Each accessor first asks InstrumentAPI.support whether its id is
 * handled for the static surgeonFlag. If it is, a setter forwards the new value and returns
 * without storing it, and a getter returns the dispatched result instead of the backing field.
 */
package com.aliyun.tongyi.hybridfeed.bean.chatguide

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class ColdChatGuideABData : Serializable {
    var bucket: ColdChatGuideABDataBucket? = null
        set(value) {
            val p: Array<Any?> = arrayOf(this, value)
            val supported = InstrumentAPI.support(surgeonFlag, "-1165833653")
            if (supported) {
                // The early return skips the assignment, so a value handled here never reaches the
                // backing field.
                surgeonFlag?.`surgeon$dispatch`("-1165833653", p)
                return
            }
            field = value
        }
        get() {
            val p: Array<Any> = arrayOf(this)
            val supported = InstrumentAPI.support(surgeonFlag, "378009839")
            if (supported) {
                return surgeonFlag?.`surgeon$dispatch`("378009839", p) as ColdChatGuideABDataBucket?
            }
            return field
        }

    var isShow: Boolean = false
        set(value) {
            val p: Array<Any?> = arrayOf(this, value)
            val supported = InstrumentAPI.support(surgeonFlag, "-827755149")
            if (supported) {
                surgeonFlag?.`surgeon$dispatch`("-827755149", p)
                return
            }
            field = value
        }
        get() {
            val p: Array<Any> = arrayOf(this)
            val supported = InstrumentAPI.support(surgeonFlag, "-727408505")
            if (supported) {
                // The dispatched value is cast to Boolean? and then forced non-null, so a null
                // result throws NullPointerException rather than falling back to the field.
                return (surgeonFlag?.`surgeon$dispatch`("-727408505", p) as Boolean?)!!
            }
            return field
        }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
