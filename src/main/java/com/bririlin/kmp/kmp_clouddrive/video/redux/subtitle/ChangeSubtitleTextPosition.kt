/*
 * Sets the subtitle text position, a Float, by handing it to the settings service and then copying
 * it into the page state's subtitle setting.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleSettingService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPayerServices
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

/**
 * 更新字幕的位置
 */
internal class ChangeSubtitleTextPosition(val position:Float):ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        CloudPayerServices.getService(ISubtitleSettingService::class).updateSubtitleTextPosition(position)
        // Only textPosition changes; the rest of the setting comes from current state, not from
        // the service.
        val newSetting=state.subtitleState.setting.copy(textPosition = position)
        val newSubtitleState=state.subtitleState.copy(setting = newSetting)
        return state.copy(subtitleState = newSubtitleState)
    }
}
