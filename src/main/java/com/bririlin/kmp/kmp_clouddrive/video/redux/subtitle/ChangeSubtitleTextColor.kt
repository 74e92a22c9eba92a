/*
 * Sets the subtitle text color string: the service call comes first, then the reducer copies the
 * color into the current setting and returns a new page state.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleSettingService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPayerServices
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

/**
 * 更新字幕的颜色
 */
internal class ChangeSubtitleTextColor(val color:String):ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        CloudPayerServices.getService(ISubtitleSettingService::class).updateSubtitleTextColor(color)
        // Unlike the offset change, this does not read the setting back from the service.
        val newSetting=state.subtitleState.setting.copy(textColor = color)
        val newSubtitleState=state.subtitleState.copy(setting = newSetting)
        return state.copy(subtitleState = newSubtitleState)
    }
}
