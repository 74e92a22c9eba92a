package com.alrivik.feature.searchpage.aivideo

import com.alrivik.services.cms.CMSServiceUtil

/** The AI video tool's switches (remote values, else these defaults). */
object AiVideoHelper {

    /** The AI picture and AI video tools share one panel (the picture-video panel) instead of two. */
    fun isPicVideoEnabled(): Boolean =
        CMSServiceUtil.getBooleanConfig("cms_search_page_pic_video_enable", false)
}
