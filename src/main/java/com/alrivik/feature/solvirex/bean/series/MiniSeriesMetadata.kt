/*
 * Holds the request id from a mini-series response's metadata, mapped from the req_id JSON key.
 */
package com.alrivik.feature.solvirex.bean.series

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.alibaba.surgeon.bridge.ISurgeon
import com.taobao.codetrack.sdk.util.ReportUtil

@Keep
class MiniSeriesMetadata {
    companion object {
        // Hot-patch hook; the surgeon runtime sets this field by name
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(488637486)
        }
    }

    @JSONField(name = "req_id")
    var reqId: String = ""
        get() {
    val surgeon = MiniSeriesMetadata.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "1")) {
    // When patch id 1 is supported, the getter returns the dispatched value and falls back to an
    // empty string on null.
    return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as String? ?: ""
}
    return field
}
        set(value) {
    val surgeon = MiniSeriesMetadata.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "2")) {
    // A patched setter returns early, so the backing field keeps its old value.
    surgeon!!.`surgeon$dispatch`("2", arrayOf(this, value))
    return
}
    field = value
}
}
