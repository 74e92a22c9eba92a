/*
 * Page-level reducer that resets the stored subtitle settings for fid through
 * ISubtitleSettingService, then stores the freshly read settings in subtitleState. The service
 * call runs every time this reducer runs.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.ISubtitleSettingService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPayerServices
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

class ResetSubtitleSetting(val fid: String) : ReducerAction<CloudPlayerPageState> {
    override fun reducer(state: CloudPlayerPageState): CloudPlayerPageState {
        (CloudPayerServices.getService(ISubtitleSettingService::class) as ISubtitleSettingService).resetSetting(fid)
        // This read must follow the reset so that the state receives the post-reset settings, and
        // a copy of the returned object is what gets stored.
        val newSetting =
            (CloudPayerServices.getService(ISubtitleSettingService::class) as ISubtitleSettingService).getSettingInfo(
                fid
            )
        return state.copy(subtitleState = state.subtitleState.copy(subtitleSettingInfo = newSetting.copy()))
    }
}
