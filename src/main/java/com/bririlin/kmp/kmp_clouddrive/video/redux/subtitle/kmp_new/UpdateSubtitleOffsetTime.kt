/*
 * Reducer action that shifts a file's subtitle delay by a relative amount, records the new total
 * for that fid in the setting repository, and stores it in the setting panel state.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.ReducerAction
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.setting.VideoSubtitleSettingRepository
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState

/**
 * 更新字幕偏移时间
 */
class UpdateSubtitleOffsetTime(val fid: String, val offsetTime: Long) : ReducerAction<CloudPlayerItemState> {

    override fun reducer(itemState: CloudPlayerItemState): CloudPlayerItemState {
        // offsetTime is added to the current delay: a delayTime of 500 with offsetTime -200 gives
        // 300, and repeated dispatches accumulate.
        val newDelayTime = itemState.subtitleState.settingPanelState.delayTime + offsetTime
        // 记录到设置仓库
        VideoSubtitleSettingRepository.getInstance().updateSubtitleOffsetTime(fid, newDelayTime)
        // update state
        val newSettingPanelState = itemState.subtitleState.settingPanelState.copy(delayTime = newDelayTime)
        return itemState.copy(
            subtitleState = itemState.subtitleState.copy(
                settingPanelState = newSettingPanelState,
            ),
        )
    }
}
