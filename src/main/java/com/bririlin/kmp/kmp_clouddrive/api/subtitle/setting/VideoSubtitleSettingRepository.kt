/*
 * Keeps one shared, lazily created subtitle setting object in memory. It is loaded from
 * SubtitleSettingHistoryService when the instance is built, and defaults are used when loading
 * yields null. getSettingInfo returns that same mutable object with its delay time set for the
 * given file id. Each update method changes one field and saves it back through the service.
 * Offset updates are saved per file id and cached in delayTimes.
 */
package com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting

import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleSettingInfo
import com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.utils.SubtitleCommonUtil
import com.bririlin.kmp.kmp_clouddrive.video.util.PlayerGlobalSettings

/**
 * 字幕设置仓库
 * 提供字幕设置的获取和修改功能
 */
class VideoSubtitleSettingRepository : ISubtitleSettingRepository {

    /**
     * The instance is built on the first getInstance call or the first read of the Lazy's value,
     * and it loads settings at that point.
     */
    companion object {
        // 单例实例
        private val instanceLazy = lazy { VideoSubtitleSettingRepository() }

        /**
         * 获取单例实例
         */
        fun getInstance(): VideoSubtitleSettingRepository = instanceLazy.value

        /**
         * 获取单例的 Lazy 对象
         */
        fun getInstanceLazy(): Lazy<VideoSubtitleSettingRepository> = instanceLazy
    }

    // 当前字幕设置
    private var settingInfo: SubtitleSettingInfo? = null
    // 文件ID到延迟时间的映射
    private val delayTimes: MutableMap<String, Long> = mutableMapOf()

    init {
        // Loading here means settingInfo is non-null once construction finishes.
        loadSettings()
    }

    /**
     * 加载设置
     */
    private fun loadSettings() {
        try {
            // An exception here or during the mapping below is swallowed, so a partly mapped
            // object can remain; only a null result is replaced by defaults.
            settingInfo = SubtitleSettingHistoryService.getSettingInfo()
            settingInfo?.let { info ->
                info.supportDelay = isDelaySupported()
                // 字号映射
                when (info.textSize) {
                    // Only the sizes 26 and 32 are remapped, to 20 and 24; any other size is kept.
                    26 -> info.textSize = 20
                    32 -> info.textSize = 24
                }
                // 字幕位置映射
                if (!PlayerGlobalSettings.isCustomSubtitlePositionEnabled()) {
                    // Exact values 0.06, 0.5 and 0.92 are kept, and anything else snaps to one of
                    // them: 0.08 becomes 0.06, 0.95 becomes 0.92, and 0.3 or exactly 0.9 becomes
                    // 0.5.
                    when {
                        info.textPosition == 0.06f -> {}
                        info.textPosition == 0.5f -> {}
                        info.textPosition == 0.92f -> {}
                        info.textPosition < 0.10f -> info.textPosition = 0.06f
                        info.textPosition > 0.9f -> info.textPosition = 0.92f
                        else -> info.textPosition = 0.5f
                    }
                }
            }
        } catch (e: Exception) {
            // 忽略错误,稍后使用默认设置
        }

        if (settingInfo == null) {
            settingInfo = createDefaultSettings()
        }
    }

    /**
     * 检查是否支持字幕延迟
     */
    private fun isDelaySupported(): Boolean {
        return SubtitleCommonUtil.isSubtitleDelaySupported()
    }

    /**
     * 保存设置
     */
    private fun saveSettings() {
        SubtitleSettingHistoryService.saveSettingInfo(settingInfo)
    }

    /**
     * 保存延迟时间
     */
    private fun saveDelayTime(fid: String, delayTime: Long) {
        SubtitleSettingHistoryService.saveSettingInfoDelayTime(fid, delayTime)
    }

    /**
     * 创建默认字幕设置
     */
    fun createDefaultSettings(): SubtitleSettingInfo {
        return SubtitleSettingInfo.createDefault()
    }

    override fun getSettingInfo(fid: String): SubtitleSettingInfo {
        if (settingInfo == null) {
            loadSettings()
        }

        val info = settingInfo!!

        // 设置延迟时间
        if (delayTimes.containsKey(fid)) {
            // The cached offset wins over the stored one. Because every caller shares the same
            // object, each call overwrites delayTime for the latest fid.
            info.delayTime = delayTimes[fid]!!
        } else {
            // The service value is not cached, so this lookup repeats on every call until an
            // offset update fills delayTimes.
            val delayTime = SubtitleSettingHistoryService.getSubtitleDelayTime(fid)
            info.delayTime = delayTime
        }

        return info
    }

    override fun resetSetting(fid: String) {
        // 恢复默认配置并移除持久化的配置
        settingInfo = createDefaultSettings()

        SubtitleSettingHistoryService.resetSubtitleSetting(fid)
        // 清空内存中缓存的延迟时间
        delayTimes.remove(fid)
    }

    override fun updateSubtitleAutoCache(extractionAllowed: Boolean) {
        // Like every update method, this does nothing while settingInfo is null.
        settingInfo?.let {
            it.autoCache = extractionAllowed
            saveSettings()
        }
    }

    override fun updateSubtitleOffsetTime(fid: String, timeOffset: Long) {
        // 修改配置
        settingInfo?.let {
            it.delayTime = timeOffset
            saveDelayTime(fid, timeOffset)
            // Caching the offset lets getSettingInfo return it without asking the service again.
            delayTimes[fid] = timeOffset
        }
    }

    override fun updateSubtitleTextBgAlpha(ratio: Float) {
        settingInfo?.let {
            it.textBgAlpha = ratio
            saveSettings()
        }
    }

    override fun updateSubtitleTextColor(textColor: String) {
        settingInfo?.let {
            it.textColor = textColor
            saveSettings()
        }
    }

    override fun updateSubtitleTextPosition(ratio: Float) {
        settingInfo?.let {
            it.textPosition = ratio
            saveSettings()
        }
    }

    override fun updateSubtitleTextSize(size: Int) {
        settingInfo?.let {
            it.textSize = size
            saveSettings()
        }
    }
}
