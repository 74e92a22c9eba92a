package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle

import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo

/** Marks a subtitle of the item's list (the same file, or the same track inside the video) chosen or not. */
internal fun markSubtitleSelected(subtitle: SubtitleInfo, state: CloudPlayerItemState, selected: Boolean) {
    subtitle.selected = selected
    state.subtitleState.subtitleInfoList
        .filter { it !== subtitle && sameSubtitle(it, subtitle) }
        .forEach { it.selected = selected }
}

internal fun setSubtitleSelected(subtitle: SubtitleInfo, state: CloudPlayerItemState, selected: Boolean) =
    markSubtitleSelected(subtitle, state, selected)

private fun sameSubtitle(a: SubtitleInfo, b: SubtitleInfo): Boolean =
    if (a.fid.isNotEmpty() || b.fid.isNotEmpty()) a.fid == b.fid else a.index == b.index

/** The name of the subtitle shown, for the subtitle button; null when none is on. */
internal fun subtitleStatusText(state: CloudPlayerItemState): String? =
    state.subtitleState.curSubtitleInfo?.let { if (it.isAI) "AI字幕" else (it.localDisplayName ?: it.fileName).ifEmpty { null } }

/** The tip while an AI subtitle is made, from the languages it is made in. */
internal fun buildSubtitleText(state: CloudPlayerItemState): String {
    val ai = (state.subtitleState.pendingSubtitleInfo ?: state.subtitleState.curSubtitleInfo)?.aiInfo
    val lang = listOfNotNull(ai?.sourceLanguage, ai?.translateLanguage).joinToString("/")
    return if (lang.isEmpty()) "AI字幕生成中" else "AI字幕生成中($lang)"
}

/** How many subtitles the video has, for the panel's heading. */
internal fun getSubtitleSummary(state: CloudPlayerItemState): String {
    val list = state.subtitleState.subtitleInfoList
    return if (list.isEmpty()) "暂无字幕" else "共${list.size}个字幕"
}
