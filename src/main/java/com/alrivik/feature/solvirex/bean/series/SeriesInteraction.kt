/*
 * Carries one interaction flag for a series, bound to the is_favorited_series JSON key and false
 * until the JSON sets it; both accessors go through this class's surgeon hook.
 */
package com.alrivik.feature.solvirex.bean.series

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.alibaba.surgeon.bridge.ISurgeon
import com.taobao.codetrack.sdk.util.ReportUtil

@Keep
class SeriesInteraction {
    companion object {
        // Hot-patch hook; the surgeon runtime sets this field by name
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        init {
            ReportUtil.addClassCallTime(1503113638)
        }
    }

    /**
     * 某个剧集是否收藏
     */
    @JSONField(name = "is_favorited_series")
    var isFavoritedSeries: Boolean = false
        get() {
    val surgeon = SeriesInteraction.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "1")) {
    // A patched getter returns the dispatched value cast to Boolean, with no false default
    // applied.
    return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as Boolean
}
    return field
}
        set(value) {
    // Setting goes through patch id 2 when supported, which skips the write to the backing field.
    val surgeon = SeriesInteraction.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "2")) {
    surgeon!!.`surgeon$dispatch`("2", arrayOf(this, value))
    return
}
    field = value
}
}
