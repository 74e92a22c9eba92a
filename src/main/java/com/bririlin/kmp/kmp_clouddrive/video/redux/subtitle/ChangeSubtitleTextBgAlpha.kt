/*
 * Sets the subtitle background alpha: the reducer first passes the value to the settings service,
 * then copies it into the state's setting, leaving every other field as it was.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleSettingService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPayerServices
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

/**
 * 更新字幕的背景的透明度
 */
internal class ChangeSubtitleTextBgAlpha(val bgAlpha:Float):ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        CloudPayerServices.getService(ISubtitleSettingService::class).updateSubtitleTextBgAlpha(bgAlpha)
        // The setting is copied from state, not re-read from the service.
        val newSetting=state.subtitleState.setting.copy(textBgAlpha = bgAlpha)
        val newSubtitleState=state.subtitleState.copy(setting = newSetting)
        return state.copy(subtitleState = newSubtitleState)
    }
}
