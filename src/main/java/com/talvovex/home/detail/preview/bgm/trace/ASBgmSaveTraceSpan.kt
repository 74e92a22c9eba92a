package com.talvovex.home.detail.preview.bgm.trace

import com.talvovex.home.detail.preview.bgm.ASBgmEditContext

/** A save of the preview with its BGM (mode 1 video, 2 Live Photo): the sources it was made from. */
class ASBgmSaveTraceSpan : ASBgmTraceSpan("as_bgm_save") {
    fun begin(params: Map<String, String>?, mode: Int) {
        putStat(params)
        put("mode", mode)
        put("start", System.currentTimeMillis())
    }

    fun bindEditContext(context: ASBgmEditContext?) {
        context ?: return
        put("original_volume", context.getEffectiveOriginalVolume())
        put("bgm_volume", context.getEffectiveBgmVolume())
        put("bgm_start", context.startTimeMs)
        put("loop", context.loop)
    }

    fun recordSources(videoUrl: String?, bgmUrl: String?, videoPath: String?, bgmPath: String?,
                      videoDurationSeconds: Long, audioDurationSeconds: Long) {
        put("video_url", videoUrl)
        put("bgm_url", bgmUrl)
        put("video_path", videoPath)
        put("bgm_path", bgmPath)
        put("video_duration", videoDurationSeconds)
        put("audio_duration", audioDurationSeconds)
        // The sources are the save's last record, so the span is sent with them.
        end(true, 0, null)
    }
}
