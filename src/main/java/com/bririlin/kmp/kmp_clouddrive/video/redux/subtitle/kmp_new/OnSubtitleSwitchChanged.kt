/*
 * Handles the subtitle on/off toggle. It saves the switch state in SubtitleService and copies it
 * into panel state, then turns subtitles off in the player or re-applies the selected subtitle.
 * Turning off records usage time for the current subtitle, then posts player options that deselect
 * the track and stop rendering. Turning on may show a tip and stop early for graphic subtitles
 * under Dolby Vision; otherwise it enables rendering and either selects the track by index or
 * dispatches auto-resume. The switch stat is recorded last, so the early return skips it.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.kmp_new

import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction
import com.bririlin.kmp.base.kmp_base.mvi.Store
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.SubtitleService
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemEvent
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.VideoContext
import com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.SubtitleEvent
import com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle.utils.SubtitleCommonUtil
import com.alrivik.feature.video.stat.KmpVideoUtStatHelper

/**
 * 字幕开关状态改变的 action。
 */
internal class OnSubtitleSwitchChanged(
    val context: VideoContext,
    val isOn: Boolean
) : CallableMiddlewareAction<CloudPlayerItemState> {

    override suspend fun call(store: Store<CloudPlayerItemState>) {
        // This snapshot predates the panel dispatch; its panelState is the base for the copy, and
        // its curSubtitleInfo is the one billed for usage time.
        val state = store.getState().value
        val curSubtitleInfo = state.subtitleState.curSubtitleInfo
        SubtitleService.updateSubtitleSwitchState(isOn)


        // 更新字幕面板开关状态
        store.dispatch(
            UpdateSubtitlePanelState(
                state.subtitleState.panelState.copy(
                    isSubtitleSwitchOn = isOn
                )
            )
        )


        if (!isOn) {

            // 如果当前有选中的字幕，记录使用时间
            if (curSubtitleInfo != null && curSubtitleInfo.startUseTime > 0) {
                onCalculateUseTime(
                    subtitleInfo = curSubtitleInfo,
                    state = store.getState().value,
                    enableUseRecommendResult = false
                )
            }
            // 通知内核隐藏字幕
            store.postEvent(
                CloudPlayerItemEvent.SetApolloOption(
                    "rw.instance.select_subtitle",
                    "-1"
                )
            )
            // Deselecting (-1) is posted before rendering is disabled, so both options reach the
            // player even when no subtitle was current.
            store.postEvent(
                CloudPlayerItemEvent.SetApolloOption(
                    "rw.instance.disable_render_subtitle",
                    "1"
                )
            )
        } else {
            // 杜比视界模式下图形字幕不可用时给出提示
            val selectedSubtitleInfo = store.getState().value.subtitleState.selectedSubtitleInfo
            // On this early return the switch is already saved and shown as on, but rendering is
            // not enabled and no stat is recorded.
            if (selectedSubtitleInfo?.isGraphic == true && store.getState().value.isUsingDolbyVisionResolution && !SubtitleCommonUtil.isGraphicSubtitleSupportedInDolbyVision()) {
                store.postEvent(SubtitleEvent.ShowSubtitleAILoadStatusTips("杜比视界模式下不支持sup字幕"))
                return
            }

            // 打开字幕开关时，应用选择的字幕
            val subtitleInfo = selectedSubtitleInfo
            val subtitleType = subtitleInfo?.subtitleType
            // A null selection or any other subtitle type leaves the player options untouched;
            // only the switch state changes.
            if (subtitleInfo != null && (subtitleType == 1
                    || subtitleType == 4
                    || subtitleType == 3)
            ) {
                val aid = subtitleInfo.index
                // 启用字幕渲染
                store.postEvent(
                    CloudPlayerItemEvent.SetApolloOption(
                        "rw.instance.disable_render_subtitle",
                        "0"
                    )
                )
                // 选择字幕
                if (aid > 0) {
                    // A positive index is sent as the player's track id; for example, index 2
                    // becomes select_subtitle "2". An index of zero or below falls back to
                    // AutoResumeSubtitleAction.
                    store.postEvent(
                        CloudPlayerItemEvent.SetApolloOption(
                            "rw.instance.select_subtitle",
                            aid.toString()
                        )
                    )
                    // 应用并更新待选字幕
                    store.dispatch(ApplyAndUpdatePendingSubtitle(subtitleInfo))
                } else {
                    // 自动恢复字幕
                    store.dispatch(AutoResumeSubtitleAction(context, true))
                }
            }
        }

        store.getState().value.subtitleState.curSubtitleInfo
        // 记录埋点
        KmpVideoUtStatHelper.statSubtitleSwitch(context, isOn)
    }
}
