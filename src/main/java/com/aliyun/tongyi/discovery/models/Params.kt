/*
 * Holds two optional settings, searchProb as text and showDepthSearchButton as a nullable Boolean,
 * and is Serializable. Each accessor checks InstrumentAPI.support with its own id and routes the
 * call to the shared surgeon when supported; otherwise it reads or writes the field.
 */
package com.aliyun.tongyi.discovery.models

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class Params : Serializable {
    /**
     * searchProb is kept as raw text; no parsing or range check happens here.
     */
    var searchProb: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-2059725858")) {
                return surgeon!!.`surgeon$dispatch`("-2059725858", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1536875584")) {
                surgeon!!.`surgeon$dispatch`("-1536875584", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    /**
     * Null here means the value was never set, which is distinct from false, and each reader
     * decides how to treat it.
     */
    var showDepthSearchButton: Boolean? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "708493896")) {
                return surgeon!!.`surgeon$dispatch`("708493896", arrayOf<Any?>(this)) as Boolean?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1968102230")) {
                surgeon!!.`surgeon$dispatch`("1968102230", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    companion object {
        // Hot-patch hook; when set, members dispatch to the patch instead.
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null;
    }
}
