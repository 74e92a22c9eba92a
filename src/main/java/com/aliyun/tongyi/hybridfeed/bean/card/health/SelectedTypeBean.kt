/*
 * Holds one set of health selections (a type string, sex, height, weight, a date string and a
 * sport frequency) as mutable properties with defaults. Each getter, setter and toString first
 * passes the shared companion $surgeonFlag and its own key to InstrumentAPI.support. When that
 * returns true, the call goes to surgeon$dispatch and the backing field is neither read nor
 * written. A fresh instance holds sexValue 0, heightValue and weightValue 0f, sportFrequencyValue
 * "seldom" and null for the two other strings.
 */
package com.aliyun.tongyi.hybridfeed.bean.card.health

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

class SelectedTypeBean {
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * 类型
     */
    var type: String? = null
        get() {
            // The flag is copied into a local first, so the support check and the dispatch below
            // use the same reference even if the companion field changes in between.
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1962311786")) {
                // The dispatched result replaces the field value outright. The cast to String?
                // lets null through but throws if the dispatch returns some other type.
                return surgeon!!.`surgeon$dispatch`("1962311786", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "409366452")) {
                surgeon!!.`surgeon$dispatch`("409366452", arrayOf<Any?>(this, value))
                // The early return skips the assignment, so while this key is supported the stored
                // type keeps its previous value.
                return
            }
            field = value
        }

    /**
     * 性别值
     */
    var sexValue: Int? = 0
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "943411788")) {
                return surgeon!!.`surgeon$dispatch`("943411788", arrayOf<Any?>(this)) as Int?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "1807031294")) {
                surgeon!!.`surgeon$dispatch`("1807031294", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * 身高值
     */
    var heightValue: Float = 0f
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1290489536")) {
                // The cast is to non-null Float, so a null dispatch result throws here instead of
                // reaching the caller.
                return (surgeon!!.`surgeon$dispatch`("-1290489536", arrayOf<Any?>(this)) as Float)
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-430409244")) {
                surgeon!!.`surgeon$dispatch`("-430409244", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * 体重值
     */
    var weightValue: Float = 0f
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-283934319")) {
                return (surgeon!!.`surgeon$dispatch`("-283934319", arrayOf<Any?>(this)) as Float)
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "708031411")) {
                surgeon!!.`surgeon$dispatch`("708031411", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * 日期值
     */
    var dateValue: String? = null
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "961611625")) {
                return surgeon!!.`surgeon$dispatch`("961611625", arrayOf<Any?>(this)) as String?
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "2074951725")) {
                surgeon!!.`surgeon$dispatch`("2074951725", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    /**
     * 运动频率
     */
    var sportFrequencyValue: String = "seldom"
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "-1700435377")) {
                // This property is non-null, so a null result from the dispatch makes the cast
                // throw rather than replacing the "seldom" default.
                return surgeon!!.`surgeon$dispatch`("-1700435377", arrayOf<Any?>(this)) as String
            }
            return field
        }
        set(value) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "500800263")) {
                surgeon!!.`surgeon$dispatch`("500800263", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }

    override fun toString(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "960210216")) {
            return surgeon!!.`surgeon$dispatch`("960210216", arrayOf<Any?>(this)) as String
        }
        // Every value is read through its getter, so dispatched getters affect this text too.
        // trimIndent removes the shared indent and the blank first and last lines. A fresh bean
        // renders six lines: type: null, sexValue: 0, heightValue: 0.0, weightValue: 0.0,
        // dateValue: null, sportFrequencyValue: seldom.
        return """
            type: ${type}
            sexValue: ${sexValue}
            heightValue: ${heightValue}
            weightValue: ${weightValue}
            dateValue: ${dateValue}
            sportFrequencyValue: ${sportFrequencyValue}
        """.trimIndent()
    }
}
