/*
 * Process-wide cache of video direct responses keyed by video home page id. Each put also builds
 * play info from the response and optional URL, then passes it to the host delegate to prepare
 * that page.
 */
package com.alrivik.chat_native.contentview.markdown

import com.bririlin.qc.net.task.session.model.GetVideoDirectResponse
import com.alrivik.chat.qk_export.delegate.ChatAppHostDelegate
import com.alrivik.chat_native.contentview.utils.MDEndVideoCardHelper

/**
 * 统一管理视频卡片响应的缓存
 */
object MDEndVideoCardCacheManager {

    private val cache = mutableMapOf<String, GetVideoDirectResponse>()

    fun getResponse(videoHomePageId: String): GetVideoDirectResponse? {
        return cache[videoHomePageId]
    }

    fun putResponse(
        videoHomePageId: String, 
        result: GetVideoDirectResponse,
        videoUrl: String?,
    ) {
        // A second put for the same id replaces the entry and prepares the page again.
        cache[videoHomePageId] = result
        // 为 VideoHomePage 预先准备视频播放信息
        val videoPlayInfo = MDEndVideoCardHelper.buildVideoPlayInfo(result, videoUrl)
        ChatAppHostDelegate.getHostDelegate().prepareVideoHomePage(videoPlayInfo)
    }

    fun clear() {
        cache.clear()
    }
}
