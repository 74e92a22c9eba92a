package com.bririlin.kmp.kmp_clouddrive.di

import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState
import com.bririlin.kmp.kmp_clouddrive.video.slide_video_page.controller.IPageController

/** The platform's series rules for the cloud video player, registered with KtServices. */
interface IVideoSeriesHelper {
    val enableNewPlayer: Boolean
    val supportPlayGuide: Boolean
    fun isFromSeriesScene(viewModel: IPageController): Boolean
    fun isFromSeriesScene(pageState: CloudPlayerPageState): Boolean
    fun isSeriesPlay(viewModel: IPageController): Boolean
    fun isSeriesPlay(pageState: CloudPlayerPageState): Boolean
}
