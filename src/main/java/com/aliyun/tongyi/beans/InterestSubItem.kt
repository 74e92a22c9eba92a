/*
 * Represents one child entry of the kind listed in InterestBean.children, with a display value, a
 * label and an activation flag, and implements Serializable. Its accessors consult the class-wide
 * surgeonFlag through InstrumentAPI.support by id and use surgeon$dispatch on a match, else the
 * backing field.
 */
package com.aliyun.tongyi.beans

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

class InterestSubItem : Serializable {
    /**
     * value and label start as non-empty placeholder texts, so an item that is never set still
     * carries text instead of an empty string.
     */
    var value: String = "二级目录"
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1455953288")) {
                return surgeon!!.`surgeon$dispatch`(
                    "-1455953288",
                    arrayOf<Any?>(this@InterestSubItem)
                ) as String
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "306488574")) {
                surgeon!!.`surgeon$dispatch`("306488574", arrayOf<Any?>(this@InterestSubItem, value))
                return
            }
            field = value
        }
    var label: String = "inner label"
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1992820613")) {
                return surgeon!!.`surgeon$dispatch`(
                    "-1992820613",
                    arrayOf<Any?>(this@InterestSubItem)
                ) as String
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "843470683")) {
                surgeon!!.`surgeon$dispatch`("843470683", arrayOf<Any?>(this@InterestSubItem, value))
                return
            }
            field = value
        }
    /**
     * Kotlin names the JVM accessors of an is-prefixed property isActivated() and setActivated(),
     * which matters to any tool that binds by JVM method name.
     */
    var isActivated = false
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-32193980")) {
                // The hook's result is cast to a non-null Boolean and unboxed, so a null or
                // non-Boolean result throws here.
                return surgeon!!.`surgeon$dispatch`(
                    "-32193980",
                    arrayOf<Any?>(this@InterestSubItem)
                ) as Boolean
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "287017344")) {
                surgeon!!.`surgeon$dispatch`("287017344", arrayOf<Any?>(this@InterestSubItem, value))
                return
            }
            field = value
        }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
