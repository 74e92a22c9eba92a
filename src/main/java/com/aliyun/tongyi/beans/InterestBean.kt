/*
 * Describes one interest entry with a title, an icon, a label and an optional list of
 * InterestSubItem children, and is Java Serializable. Each accessor checks InstrumentAPI.support
 * for its own id against the shared surgeonFlag. On a match, the hook's surgeon$dispatch supplies
 * the value or handles the assignment in place of the backing field; otherwise the field is used.
 */
package com.aliyun.tongyi.beans

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class InterestBean : Serializable {
    var title: String = ""
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1622320640")) {
                return surgeon!!.`surgeon$dispatch`(
                    "-1622320640",
                    arrayOf<Any?>(this@InterestBean)
                ) as String
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-555932042")) {
                surgeon!!.`surgeon$dispatch`("-555932042", arrayOf<Any?>(this@InterestBean, value))
                return
            }
            field = value
        }
    /**
     * The icon starts as a fixed remote image address, so an entry whose icon is never set still
     * yields a non-empty value, whereas title and label start as "".
     */
    var icon: String = "https://cdn.example/agent/avatar/default_0.jpg"
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "310208071")) {
                return surgeon!!.`surgeon$dispatch`(
                    "310208071",
                    arrayOf<Any?>(this@InterestBean)
                ) as String
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "733758839")) {
                surgeon!!.`surgeon$dispatch`("733758839", arrayOf<Any?>(this@InterestBean, value))
                return
            }
            field = value
        }
    var label: String = ""
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "281563292")) {
                return surgeon!!.`surgeon$dispatch`(
                    "281563292",
                    arrayOf<Any?>(this@InterestBean)
                ) as String
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1665072294")) {
                surgeon!!.`surgeon$dispatch`("-1665072294", arrayOf<Any?>(this@InterestBean, value))
                return
            }
            field = value
        }
    /**
     * children is null by default, which callers must tell apart from an empty list; when it holds
     * items, the list's own implementation decides whether Java serialization of the bean
     * succeeds.
     */
    var children: List<InterestSubItem>? = null
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1304966196")) {
                // Only the List type is verified by this cast; the element type is erased, so a
                // list holding non-InterestSubItem elements fails only when an element is read as
                // one.
                @Suppress("UNCHECKED_CAST")
                return surgeon!!.`surgeon$dispatch`(
                    "1304966196",
                    arrayOf<Any?>(this@InterestBean)
                ) as List<InterestSubItem>?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1309701144")) {
                surgeon!!.`surgeon$dispatch`("1309701144", arrayOf<Any?>(this@InterestBean, value))
                return
            }
            field = value
        }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
