/*
 * Maps each source of the video save dialog to a fixed string key for tracking. Because the when
 * has no else branch, a new enum case will not compile until it gets a key here.
 */
package com.bririlin.kmp.kmp_clouddrive.video

internal fun ShowVideoPreviewSaveDialogFrom.toTrackKey(): String {
    return when (this) {
        ShowVideoPreviewSaveDialogFrom.Default -> "default"
        ShowVideoPreviewSaveDialogFrom.Share -> "share"
        ShowVideoPreviewSaveDialogFrom.Proj -> "proj"
        ShowVideoPreviewSaveDialogFrom.AIQuality -> "ai_quality"
        ShowVideoPreviewSaveDialogFrom.Resolution -> "resolution"
        // This key does not follow the case name, unlike the others.
        ShowVideoPreviewSaveDialogFrom.DolbyCompat -> "yuancai"
        ShowVideoPreviewSaveDialogFrom.DolbyAudio -> "dolby"
        ShowVideoPreviewSaveDialogFrom.SubtitleExport -> "subtitle_export"
        ShowVideoPreviewSaveDialogFrom.SubtitleImport -> "subtitle_import"
    }
}
