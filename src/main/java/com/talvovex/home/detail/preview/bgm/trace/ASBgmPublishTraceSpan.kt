/*
 * Collects publish details as the base span's attributes and sends them once through fail or
 * success. onPublishApiStart must come before onPublishApiEnd, since the end measures from the
 * stored start.
 */
package com.talvovex.home.detail.preview.bgm.trace

import com.talvovex.home.detail.preview.bgm.ASBgmEditContext

/** A publish with BGM: the track, its volumes, the BGM upload and the publish request's time. */
class ASBgmPublishTraceSpan : ASBgmTraceSpan("as_bgm_publish") {
    private var apiStart = 0L

    fun setCommonStat(params: Map<String, String>?) = putStat(params)

    fun setEditContext(context: ASBgmEditContext) {
        put("bgm_path", context.audioFilePath)
        put("loop", context.loop)
    }

    fun setBgmInfo(musicId: String?, musicName: String?, startPosition: Long, duration: Long, originalVolume: Int, bgmVolume: Int) {
        put("music_id", musicId)
        put("music_name", musicName)
        put("start_position", startPosition)
        put("duration", duration)
        put("original_volume", originalVolume)
        put("bgm_volume", bgmVolume)
    }

    fun onPublishApiStart() {
        apiStart = System.currentTimeMillis()
    }

    fun onPublishApiEnd() {
        // With no earlier start, the stored value is still 0, so the recorded cost is the current
        // time itself.
        put("publish_api_cost", System.currentTimeMillis() - apiStart)
    }

    fun fail(code: Int, reason: String, message: String?) {
        // The message is added before end, so it is part of the sent span; a null message is left
        // out.
        put("message", message)
        end(false, code, reason)
    }

    fun success() = end(true, 0, null)
}
