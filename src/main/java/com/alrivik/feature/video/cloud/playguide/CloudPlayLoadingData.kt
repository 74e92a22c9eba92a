package com.alrivik.feature.video.cloud.playguide

import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData
import java.io.File

/**
 * The cloud video's loading guide, as the CMS configures it (config "video_cloud_play_normal_loading_config"):
 * whether it shows, its text, animation and member entry, how often a day per file, the shortest video
 * it shows for, and how long it shows per play source, by file size.
 */
class CloudPlayLoadingData : BaseCMSBizData() {
    /**
     * How long the loading guide shows for a file size: the first (upper bound in MB, seconds)
     * pair that the size fits, else the default.
     */
    data class SizeDurationConfig(val sizeDurations: List<Pair<Int, Int>>, val defaultDuration: Int)

    /** The animation file, under the CMS image pack's directory once loaded. */
    @JvmField
    @JSONField(name = "lottie_file")
    var lottieFile: String = ""

    /** Seconds to show for the play being started (set from the size configs per play). */
    @JvmField
    var duration: Int = 0

    @JSONField(name = "enable")
    private var enable: String = "0"

    @JSONField(name = "show_count")
    private var showCount: Int? = null

    @JSONField(name = "loading_text")
    private var loadingText: String = ""

    @JSONField(name = "svip_entry_tip")
    private var svipEntryTip: String = ""

    @JSONField(name = "svip_entry")
    private var svipEntry: String = ""

    @JSONField(name = "full_screen_clickable")
    private var fullScreenClickable: Boolean = false

    /** The shortest video (ms) the guide shows for. */
    @JSONField(name = "duration_limit")
    private var durationLimit: Int = 0

    @JSONField(name = "default_duration")
    private var defaultDuration: Int = 0

    /** Per play source: its switch and its "MB:seconds" pairs, comma separated, e.g. "100:3,500:5". */
    @JSONField(name = "cloud_immediate_enable")
    private var cloudImmediateEnable: String = "0"

    @JSONField(name = "cloud_immediate_size_duration")
    private var cloudImmediateSizeDuration: String = ""

    @JSONField(name = "playlist_auto_enable")
    private var playlistAutoEnable: String = "0"

    @JSONField(name = "playlist_auto_size_duration")
    private var playlistAutoSizeDuration: String = ""

    @JSONField(name = "playlist_manual_enable")
    private var playlistManualEnable: String = "0"

    @JSONField(name = "playlist_manual_size_duration")
    private var playlistManualSizeDuration: String = ""

    @JSONField(name = "default_size_duration")
    private var defaultSizeDuration: String = ""

    fun isEnable(): Boolean = enable == "1"

    fun isLottieExist(): Boolean = lottieFile.isNotBlank() && File(lottieFile).exists()

    fun getShowCount(): Int? = showCount

    fun getDuration(): Int = duration

    fun getLoadingText(): String = loadingText

    fun getLottieFile(): String = lottieFile

    fun getSvipEntryTip(): String = svipEntryTip

    fun getSvipEntry(): String = svipEntry

    fun getFullScreenClickable(): Boolean = fullScreenClickable

    fun getDurationLimit(): Int = durationLimit

    fun isCloudImmediateEnable(): Boolean = cloudImmediateEnable == "1"

    fun getCloudImmediateSizeDurationConfig(): SizeDurationConfig = parse(cloudImmediateSizeDuration)

    fun isPlaylistAutoEnable(): Boolean = playlistAutoEnable == "1"

    fun getPlaylistAutoSizeDurationConfig(): SizeDurationConfig = parse(playlistAutoSizeDuration)

    fun isPlaylistManualEnable(): Boolean = playlistManualEnable == "1"

    fun getPlaylistManualSizeDurationConfig(): SizeDurationConfig = parse(playlistManualSizeDuration)

    fun getDefaultSizeDurationConfig(): SizeDurationConfig = parse(defaultSizeDuration)

    /** "100:3,500:5" gives [(100,3),(500,5)]; a malformed pair is skipped. */
    private fun parse(pairs: String): SizeDurationConfig {
        val list = pairs.split(',').mapNotNull { item ->
            val parts = item.trim().split(':')
            val size = parts.getOrNull(0)?.trim()?.toIntOrNull()
            val seconds = parts.getOrNull(1)?.trim()?.toIntOrNull()
            if (parts.size == 2 && size != null && seconds != null) Pair(size, seconds) else null
        }
        return SizeDurationConfig(list, defaultDuration)
    }
}
