/*
 * Serializable bean holding two nullable lists, one of CardBean and one of SectorBean. Each
 * accessor checks the companion `$surgeonFlag` through InstrumentAPI.support and forwards to
 * surgeon$dispatch when support is true; otherwise it uses the backing field.
 */
package com.aliyun.tongyi.beans

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class SubscribeBean : Serializable {

    /**
     * Serializing this bean needs the runtime list and its CardBean elements to be serializable; a
     * null list is written as null.
     */
    var cardList: List<CardBean>? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "-1542665485")) {
                surgeon!!.`surgeon$dispatch`("-1542665485", arrayOf<Any?>(this)) as List<CardBean>?
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "-1067535047")) {
                field = value
            } else {
                surgeon!!.`surgeon$dispatch`("-1067535047", arrayOf<Any?>(this, value))
            }
        }

    /**
     * Independent of cardList; the two lists are never checked for matching sizes or order.
     */
    var sectorList: List<SectorBean>? = null
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "2082787849")) {
                surgeon!!.`surgeon$dispatch`("2082787849", arrayOf<Any?>(this)) as List<SectorBean>?
            } else field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (!InstrumentAPI.support(surgeon, "1165132771")) {
                field = value
            } else {
                surgeon!!.`surgeon$dispatch`("1165132771", arrayOf<Any?>(this, value))
            }
        }

    /**
     * Static, so it is shared by all instances and left out of serialized state.
     */
    companion object {
        // Set by the hotfix instrumentation through reflection.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
