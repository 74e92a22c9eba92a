/*
 * Carries a play URL and its expiry value. Each is read and written through accessors that route
 * to a surgeon patch when InstrumentAPI.support reports one for the accessor's id, and otherwise
 * use the backing field.
 */
package com.alrivik.feature.solvirex.bean.series

import androidx.annotation.Keep
import com.alibaba.surgeon.bridge.ISurgeon
import com.taobao.codetrack.sdk.util.ReportUtil

@Keep
class MiniSeriesPlayUrlData {
    companion object {
        // Hot-patch hook; the surgeon runtime sets this field by name
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(669049079)
        }
    }

    /**
     * With no JSONField annotation, fastjson binds this by the property name url.
     */
    var url: String = ""
        get() {
    val surgeon = MiniSeriesPlayUrlData.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "1")) {
    return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as String? ?: ""
}
    return field
}
        set(value) {
    val surgeon = MiniSeriesPlayUrlData.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "2")) {
    surgeon!!.`surgeon$dispatch`("2", arrayOf(this, value))
    return
}
    field = value
}

    /**
     * Defaults to 0 until set. Unlike url, the patched getter applies no default and returns the
     * dispatched value cast to Long.
     */
    var expireDate: Long = 0
        get() {
    val surgeon = MiniSeriesPlayUrlData.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "3")) {
    return surgeon!!.`surgeon$dispatch`("3", arrayOf(this)) as Long
}
    return field
}
        set(value) {
    val surgeon = MiniSeriesPlayUrlData.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "4")) {
    surgeon!!.`surgeon$dispatch`("4", arrayOf(this, value))
    return
}
    field = value
}
}
