/*
 * Holds two non-null icon strings, one for a bright and one for a dark appearance. Their getters
 * and setters defer to the class-wide surgeonFlag hook when InstrumentAPI.support accepts their
 * id, and otherwise use the backing field.
 */
package com.aliyun.tongyi.beans

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class FloatingStripData : Serializable {

    var brightIcon: String =
        ""
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1853525807")) {
                // Because the property is a non-null String, a null returned by the hook fails
                // this cast and throws instead of reaching the caller.
                return surgeon!!.`surgeon$dispatch`(
                    "1853525807",
                    arrayOf<Any?>(this@FloatingStripData)
                ) as String
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-485158257")) {
                surgeon!!.`surgeon$dispatch`("-485158257", arrayOf<Any?>(this@FloatingStripData, value))
                return
            }
            field = value
        }
    var darkIcon: String =
        ""
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1953922027")) {
                return surgeon!!.`surgeon$dispatch`(
                    "1953922027",
                    arrayOf<Any?>(this@FloatingStripData)
                ) as String
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "559712851")) {
                // When the hook takes this write, darkIcon is not stored, so the object keeps its
                // previous icon.
                surgeon!!.`surgeon$dispatch`("559712851", arrayOf<Any?>(this@FloatingStripData, value))
                return
            }
            field = value
        }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
