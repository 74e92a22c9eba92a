/*
 * Extends the common mini-series response with a data object holding the play URL payload, so one
 * parse fills trace id, status, message, metadata and data together.
 */
package com.alrivik.feature.solvirex.bean.series

import androidx.annotation.Keep
import com.alibaba.surgeon.bridge.ISurgeon
import com.taobao.codetrack.sdk.util.ReportUtil

@Keep
class MiniSeriesPlayUrlResponse : MiniSeriesResponse() {
    /**
     * This companion's hook is separate from the one in MiniSeriesResponse, so patch id 1 here and
     * id 1 in the base class name different accessors.
     */
    companion object {
        // Hot-patch hook; the surgeon runtime sets this field by name
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(1325164934)
        }
    }

    var data: MiniSeriesPlayUrlData = MiniSeriesPlayUrlData()
        get() {
    val surgeon = MiniSeriesPlayUrlResponse.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "1")) {
    return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as MiniSeriesPlayUrlData? ?: MiniSeriesPlayUrlData()
}
    return field
}
        set(value) {
    val surgeon = MiniSeriesPlayUrlResponse.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "2")) {
    surgeon!!.`surgeon$dispatch`("2", arrayOf(this, value))
    return
}
    field = value
}
}
