package com.bririlin.kmp.kmp_clouddrive.video

/** What led the video preview to ask the viewer to save the video to the cloud drive first. */
enum class ShowVideoPreviewSaveDialogFrom {
    Default,
    Share,
    Proj,
    AIQuality,
    Resolution,
    DolbyCompat,
    DolbyAudio,
    SubtitleExport,
    SubtitleImport,
}
