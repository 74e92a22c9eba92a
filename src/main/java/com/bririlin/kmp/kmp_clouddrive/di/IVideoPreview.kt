package com.bririlin.kmp.kmp_clouddrive.di

/** Whether a cloud video plays only as a preview (for a member upgrade), and for how long; registered with KtServices. */
interface IVideoPreview {
    fun isVideoPreview(isUpgrade: Boolean): Boolean

    fun getPreviewDurationMs(isUpgrade: Boolean): Int
}
