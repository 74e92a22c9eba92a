package com.bririlin.kmp.kmp_clouddrive.video.slide_video_page.controller

import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState

/** The controller of a player page, as the series helpers read it: the page's state. */
interface IPageController {
    val pageState: CloudPlayerPageState
}
