/*
 * Describes one marketing popup by code, type and an optional Params object, and is the element
 * type of MarketingPopWindowBean.data. Each getter and setter first lets the shared surgeonFlag
 * hook handle its id through InstrumentAPI.support and surgeon$dispatch. Only when the hook
 * declines does it read or assign the backing field.
 */
package com.aliyun.tongyi.beans

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import java.io.Serializable

/**
 * 营销弹窗
 */
class MarketingPopWindow : Serializable {
    /**
     * 弹框code
     */
    var popupCode: String? = ""
        get() {
            // popupCode and bizType default to an empty string but are nullable, so a missing code
            // can appear as either "" or null.
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1125817666")) {
                return surgeon!!.`surgeon$dispatch`(
                    "1125817666",
                    arrayOf<Any?>(this@MarketingPopWindow)
                ) as String?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-1424595596")) {
                surgeon!!.`surgeon$dispatch`("-1424595596", arrayOf<Any?>(this@MarketingPopWindow, value))
                return
            }
            field = value
        }

    /**
     * 弹框类型
     */
    var bizType: String? = ""
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-995879690")) {
                return surgeon!!.`surgeon$dispatch`(
                    "-995879690",
                    arrayOf<Any?>(this@MarketingPopWindow)
                ) as String?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1871214400")) {
                surgeon!!.`surgeon$dispatch`("1871214400", arrayOf<Any?>(this@MarketingPopWindow, value))
                return
            }
            field = value
        }

    /**
     * 弹框配置参数
     */
    var params: Params? = null
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-752565976")) {
                // params is null until set; the hook's result is cast to Params?, so an object of
                // another type throws ClassCastException.
                return surgeon!!.`surgeon$dispatch`(
                    "-752565976",
                    arrayOf<Any?>(this@MarketingPopWindow)
                ) as Params?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-546578112")) {
                // A write handled by the hook leaves params unchanged, because the return skips
                // the assignment below.
                surgeon!!.`surgeon$dispatch`("-546578112", arrayOf<Any?>(this@MarketingPopWindow, value))
                return
            }
            field = value
        }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
