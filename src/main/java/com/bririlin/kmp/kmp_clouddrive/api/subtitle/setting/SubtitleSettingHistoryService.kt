/*
 * A singleton that passes subtitle setting reads and writes to one history service, which is
 * looked up on first use. The overall setting info is read and saved with no key. The delay time
 * and resets take a file id.
 */
package com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting

import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleSettingInfo

object SubtitleSettingHistoryService : ISubtitleSettingHistory {

    /**
     * If no history service is registered, the lookup throws during initialization, and the first
     * access to this object fails.
     */
    private val settingHistory = getSubtitleSettingHistory()

    override fun getSettingInfo(): SubtitleSettingInfo? {
        return settingHistory.getSettingInfo()
    }

    override fun getSubtitleDelayTime(fid: String): Long {
        return settingHistory.getSubtitleDelayTime(fid)
    }

    override fun resetSubtitleSetting(fid: String) {
        settingHistory.resetSubtitleSetting(fid)
    }

    override fun saveSettingInfo(info: SubtitleSettingInfo?) {
        settingHistory.saveSettingInfo(info)
    }

    override fun saveSettingInfoDelayTime(fid: String, delayTime: Long) {
        settingHistory.saveSettingInfoDelayTime(fid, delayTime)
    }
}
