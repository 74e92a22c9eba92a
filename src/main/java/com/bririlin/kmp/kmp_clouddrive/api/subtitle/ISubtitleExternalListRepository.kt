package com.bririlin.kmp.kmp_clouddrive.api.subtitle

import com.alrivik.feature.video.subtitle.VideoSubtitleConstant
import com.bririlin.kmp.kmp_clouddrive.video.model.SubtitleInfo

/** Told of the subtitle files of a video's folder: each page that came, and when the first load is done. */
interface ISubtitleListCallback {
    fun onListResult(success: Boolean, parentFid: String, list: List<SubtitleInfo>?)

    fun onInitComplete(list: List<SubtitleInfo>, hasMore: Boolean)
}

/** The subtitle files in the folder of the video played, paged from the drive. */
interface ISubtitleExternalListRepository {
    fun addSubtitleInfoListCallback(listCallback: ISubtitleListCallback)

    fun hasMoreSubtitle(): Boolean

    fun initSubList(parentFid: String)

    fun isFetching(): Boolean

    fun loadMoreSubList()

    fun release()

    fun removeAllCallback()

    fun removeSubtitleInfoListCallback(callback: ISubtitleListCallback?)
}

/** How many subtitle files a page holds, and how many the first load fetches at most. */
object SubtitleBusinessService {
    fun getLoadPagePerCount(): Int = VideoSubtitleConstant.Cms.DEFAULT_LOAD_PAGE_PER_COUNT.toInt()

    fun getAutoLoadMaxCount(): Int = VideoSubtitleConstant.Cms.DEFAULT_AUTO_LOAD_MAX_COUNT.toInt()
}
