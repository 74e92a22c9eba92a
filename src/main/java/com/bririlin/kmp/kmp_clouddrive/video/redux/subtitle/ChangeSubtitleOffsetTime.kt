/*
 * Shifts one file's subtitle delay by a relative amount, saves the new total through the settings
 * service, and rebuilds the page state from the setting the service returns for that fid.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleSettingService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPayerServices
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

/**
 * 更新字幕的偏移时间
 */
internal class ChangeSubtitleOffsetTime(val fid: String,val timeOffset:Long):ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        // The offset adds to the current delay: 500 plus -200 gives 300.
        val newDelayTime=state.subtitleState.setting.delayTime+timeOffset
        CloudPayerServices.getService(ISubtitleSettingService::class).updateSubtitleOffsetTime(fid,newDelayTime)
        val newSetting=CloudPayerServices.getService(ISubtitleSettingService::class).getSettingInfo(fid)
        val newSubtitleState=state.subtitleState.copy(setting = newSetting.copy())
        return state.copy(subtitleState = newSubtitleState)
    }
}
