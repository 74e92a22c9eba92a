/*
 * Wraps the result of a marketing popup query: a success flag, an error code and message, a trace
 * id and a list of MarketingPopWindow entries. The class is open, and MarketingPopWindowNewBean
 * extends it without adding members, so both share these accessors and the single companion hook.
 * Every accessor asks InstrumentAPI.support whether surgeonFlag handles its id. If it does,
 * surgeon$dispatch receives the instance, plus the value for setters, and decides the outcome; if
 * not, the backing field is read or written.
 */
package com.aliyun.tongyi.beans

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

/**
 * 营销弹窗
 */
open class MarketingPopWindowBean : Serializable {
    /**
     * 当前请求是否成功
     */
    var success: Boolean? = false
        get() {
            // Here success starts as false, and errorCode, errorMsg and traceId start as null, so
            // an unpopulated instance reads as a failed result with no detail.
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "171466817")) {
                // The instance passed to the hook may be a MarketingPopWindowNewBean, since
                // this@MarketingPopWindowBean refers to the actual object, whatever its runtime
                // subclass.
                return surgeon!!.`surgeon$dispatch`(
                    "171466817",
                    arrayOf<Any?>(this@MarketingPopWindowBean)
                ) as Boolean?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1168988029")) {
                surgeon!!.`surgeon$dispatch`("1168988029", arrayOf<Any?>(this@MarketingPopWindowBean, value))
                return
            }
            field = value
        }

    /**
     * errorCode
     */
    var errorCode: String? = null
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1653742354")) {
                return surgeon!!.`surgeon$dispatch`(
                    "-1653742354",
                    arrayOf<Any?>(this@MarketingPopWindowBean)
                ) as String?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1691610296")) {
                surgeon!!.`surgeon$dispatch`("-1691610296", arrayOf<Any?>(this@MarketingPopWindowBean, value))
                return
            }
            field = value
        }

    /**
     * errorMsg
     */
    var errorMsg: String? = null
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1136655786")) {
                return surgeon!!.`surgeon$dispatch`(
                    "-1136655786",
                    arrayOf<Any?>(this@MarketingPopWindowBean)
                ) as String?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-758918840")) {
                surgeon!!.`surgeon$dispatch`("-758918840", arrayOf<Any?>(this@MarketingPopWindowBean, value))
                return
            }
            field = value
        }

    /**
     * data
     */
    var data: List<MarketingPopWindow>? = null
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-19620978")) {
                @Suppress("UNCHECKED_CAST")
                return surgeon!!.`surgeon$dispatch`(
                    "-19620978",
                    arrayOf<Any?>(this@MarketingPopWindowBean)
                ) as List<MarketingPopWindow>?
            }
            // data is null until set, so callers must check for null before iterating, separately
            // from checking for an empty list.
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-861351426")) {
                surgeon!!.`surgeon$dispatch`("-861351426", arrayOf<Any?>(this@MarketingPopWindowBean, value))
                return
            }
            field = value
        }

    /**
     * traceId
     */
    var traceId: String? = null
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-112117223")) {
                return surgeon!!.`surgeon$dispatch`(
                    "-112117223",
                    arrayOf<Any?>(this@MarketingPopWindowBean)
                ) as String?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-796920195")) {
                surgeon!!.`surgeon$dispatch`("-796920195", arrayOf<Any?>(this@MarketingPopWindowBean, value))
                return
            }
            field = value
        }

    /**
     * As a private companion member, surgeonFlag is shared by the base class and its subclass and
     * can only be assigned from code inside this class.
     */
    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
