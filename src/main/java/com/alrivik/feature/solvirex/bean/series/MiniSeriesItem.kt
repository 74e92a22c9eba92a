/*
 * Holds one mini-series video entry as fastjson maps it from JSON: the series id, the episode
 * info, the client play info, and a raw content object that parseContentObj later turns into a
 * typed MiniSeriesContent. Every accessor and parseContentObj first asks InstrumentAPI.support
 * whether a hot patch covers its string id. If so, the call goes to surgeon$dispatch and the
 * backing field is skipped; otherwise the field is read or written directly. The content and
 * contentObj pair is the only state with an ordering rule: content must be filled before
 * parseContentObj is called.
 */
package com.alrivik.feature.solvirex.bean.series

import androidx.annotation.Keep
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.alibaba.surgeon.bridge.ISurgeon
import com.taobao.codetrack.sdk.util.ReportUtil
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle

/**
 * 迷你短剧视频
 */
@Keep
class MiniSeriesItem {
    companion object {
        // Hot-patch hook; the surgeon runtime sets this field by name
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null

        /**
         * Runs once, when the companion is first initialized, and records the class call with
         * ReportUtil.
         */
        init {
            ReportUtil.addClassCallTime(231951163)
        }
    }

    /**
     * 迷你短剧 id
     */
    @JSONField(name = "series_id")
    var seriesId: String = ""
        get() {
    val surgeon = MiniSeriesItem.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "1")) {
    // A patched getter that yields null falls back to an empty string, so callers never see null
    // for this non-null property.
    return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as String? ?: ""
}
    return field
}
        set(value) {
    val surgeon = MiniSeriesItem.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "2")) {
    surgeon!!.`surgeon$dispatch`("2", arrayOf(this, value))
    return
}
    field = value
}

    /**
     * 当前短剧的信息
     */
    @JSONField(name = "episode_info")
    var episodeInfo: MiniSeriesEpisodeInfo = MiniSeriesEpisodeInfo()
        get() {
    val surgeon = MiniSeriesItem.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "3")) {
    return surgeon!!.`surgeon$dispatch`("3", arrayOf(this)) as MiniSeriesEpisodeInfo? ?: MiniSeriesEpisodeInfo()
}
    return field
}
        set(value) {
    val surgeon = MiniSeriesItem.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "4")) {
    surgeon!!.`surgeon$dispatch`("4", arrayOf(this, value))
    return
}
    field = value
}

    /**
     * 客户端视频播放信息，参见 [QkVideoPlayArticle.PlayInfoBean]
     */
    @JSONField(name = "playInfo")
    var playInfo: QkVideoPlayArticle.PlayInfoBean = QkVideoPlayArticle.PlayInfoBean()
        get() {
    val surgeon = MiniSeriesItem.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "5")) {
    return surgeon!!.`surgeon$dispatch`("5", arrayOf(this)) as QkVideoPlayArticle.PlayInfoBean? ?: QkVideoPlayArticle.PlayInfoBean()
}
    return field
}
        set(value) {
    val surgeon = MiniSeriesItem.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "6")) {
    surgeon!!.`surgeon$dispatch`("6", arrayOf(this, value))
    return
}
    field = value
}

    var contentObj: MiniSeriesContent? = null
        get() {
    val surgeon = MiniSeriesItem.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "9")) {
    // This property is nullable, so a null patched result passes through unchanged.
    return surgeon!!.`surgeon$dispatch`("9", arrayOf(this)) as MiniSeriesContent?
}
    return field
}
        set(value) {
    val surgeon = MiniSeriesItem.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "10")) {
    surgeon!!.`surgeon$dispatch`("10", arrayOf(this,value))
    return
}
    field = value
}

    /**
     * Raw JSON for the content. Replacing it does not clear contentObj, so after a successful
     * parse the new value is only read again once contentObj is set back to null.
     */
    var content: JSONObject = JSONObject()
        get() {
    val surgeon = MiniSeriesItem.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "7")) {
    return surgeon!!.`surgeon$dispatch`("7", arrayOf(this)) as JSONObject? ?: JSONObject()
}
    return field
}
        set(value) {
    val surgeon = MiniSeriesItem.`$surgeonFlag`
    if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "8")) {
    surgeon!!.`surgeon$dispatch`("8", arrayOf(this,value))
    return
}
    field = value
}

    /**
     * Parses content into contentObj only while contentObj is null. An existing contentObj returns
     * early, and a parse error is swallowed, which leaves contentObj null so a later call retries.
     */
    fun parseContentObj() {
        val surgeon = MiniSeriesItem.`$surgeonFlag`
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`("11", arrayOf(this))
            return
        }
        if (contentObj != null) {
            return
        }
        try {
            contentObj =
                JSON.parseObject(content.toString(), MiniSeriesContent::class.java)
        } catch (e: Exception) {
        }
    }
}
