/*
 * Sets the subtitle text size, an Int, by passing it to the settings service and then to a copied
 * setting in a new page state.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleSettingService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPayerServices
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

/**
 * 更新字幕的文字大小
 */
internal class ChangeSubtitleTextSize(val textSize:Int):ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        CloudPayerServices.getService(ISubtitleSettingService::class).updateSubtitleTextSize(textSize)
        // This reducer applies no range check; the value goes into state exactly as given.
        val newSetting=state.subtitleState.setting.copy(textSize = textSize)
        val newSubtitleState=state.subtitleState.copy(setting = newSetting)
        return state.copy(subtitleState = newSubtitleState)
    }
}
