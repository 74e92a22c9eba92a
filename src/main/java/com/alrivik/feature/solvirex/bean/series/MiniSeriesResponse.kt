/*
 * Defines the common envelope of mini-series responses: trace id, numeric status, message and
 * request metadata. It is open so that specific responses such as MiniSeriesPlayUrlResponse can
 * add their own payload field on top. Each accessor checks this class's own surgeon hook under a
 * string id from 1 to 8, dispatching to the patch when supported and otherwise using the backing
 * field.
 */
package com.alrivik.feature.solvirex.bean.series

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.alibaba.surgeon.bridge.ISurgeon
import com.taobao.codetrack.sdk.util.ReportUtil

@Keep
open class MiniSeriesResponse {
    companion object {
        // Hot-patch hook; the surgeon runtime sets this field by name
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(1272844939)
        }
    }

    /**
     * Bound to the trace_id JSON key; status, msg and metadata carry no JSONField and bind by
     * property name.
     */
    @JSONField(name = "trace_id")
    var traceId: String = ""
        get() {
    val surgeon = MiniSeriesResponse.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "1")) {
    return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as String? ?: ""
}
    return field
}
        set(value) {
    val surgeon = MiniSeriesResponse.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "2")) {
    surgeon!!.`surgeon$dispatch`("2", arrayOf(this, value))
    return
}
    field = value
}

    /**
     * Defaults to 0 when the JSON has no status; a patched getter casts the dispatched value
     * straight to Int.
     */
    var status: Int = 0
        get() {
    val surgeon = MiniSeriesResponse.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "3")) {
    return surgeon!!.`surgeon$dispatch`("3", arrayOf(this)) as Int
}
    return field
}
        set(value) {
    val surgeon = MiniSeriesResponse.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "4")) {
    surgeon!!.`surgeon$dispatch`("4", arrayOf(this, value))
    return
}
    field = value
}

    var msg: String = ""
        get() {
    val surgeon = MiniSeriesResponse.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "5")) {
    return surgeon!!.`surgeon$dispatch`("5", arrayOf(this)) as String? ?: ""
}
    return field
}
        set(value) {
    val surgeon = MiniSeriesResponse.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "6")) {
    surgeon!!.`surgeon$dispatch`("6", arrayOf(this, value))
    return
}
    field = value
}

    /**
     * Starts as an empty MiniSeriesMetadata so reqId reads need no null check, and a null patched
     * result is likewise replaced with a fresh instance.
     */
    var metadata: MiniSeriesMetadata = MiniSeriesMetadata()
        get() {
    val surgeon = MiniSeriesResponse.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "7")) {
    return surgeon!!.`surgeon$dispatch`("7", arrayOf(this)) as MiniSeriesMetadata? ?: MiniSeriesMetadata()
}
    return field
}
        set(value) {
    val surgeon = MiniSeriesResponse.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "8")) {
    surgeon!!.`surgeon$dispatch`("8", arrayOf(this, value))
    return
}
    field = value
}
}
