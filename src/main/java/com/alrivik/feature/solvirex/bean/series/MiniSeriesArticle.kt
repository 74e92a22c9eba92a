/*
 * Models one mini-series episode as a playable video article, read from JSON through the
 * episode_info and metadata keys. The companion's create copies an item's episode data into a new
 * instance and attaches a play URL from buildPlayUrl. Both the base address and the env parameter
 * of that URL depend on MiniSeriesConfigFactory.getEnvMode(). Equality and hashing use episodeInfo
 * alone.
 */
package com.alrivik.feature.solvirex.bean.series

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.alrivik.feature.setting.developer.customize.MiniSeriesConfigFactory
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle
import com.alrivik.services.cms.CMSServiceUtil
import com.ucweb.common.util.network.URLUtil

@Keep
class MiniSeriesArticle : QkVideoPlayArticle() {
    @JSONField(name = "episode_info")
    var episodeInfo: MiniSeriesEpisodeInfo = MiniSeriesEpisodeInfo()

    @JSONField(name = "metadata")
    var metadata = MiniSeriesMetadata()

    /**
     * Has no JSONField name and is filled by create from the item; together with series it feeds
     * seriesName.
     */
    var contentObj: MiniSeriesContent? = null

    var series: MiniSeries? = null

    /**
     * Set by create to the same value that buildPlayUrl adds as the entry parameter.
     */
    var entry: String = ""

    /**
     * Prefers series, then contentObj's series, then an empty string when both are null.
     */
    val seriesName: String
        get() = series?.name ?: contentObj?.series?.name ?: ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The javaClass check keeps subclass instances unequal to this class even when their
        // episodeInfo matches.
        if (javaClass != other?.javaClass) return false
        other as MiniSeriesArticle

        return episodeInfo == other.episodeInfo
    }

    override fun hashCode(): Int {
        return episodeInfo.hashCode()
    }

    override fun toString(): String {
        return "MiniSeriesArticle($seriesName-${episodeInfo.episodeNo})"
    }

    companion object {
        /**
         * video_mode is always added. entry and session_id are added only when non-empty, so
         * buildPlayUrl("a", "") adds just video_mode, plus env when the mode is 1.
         */
        fun buildPlayUrl(videoMode: String, entry: String, sessionId: String = ""): String {
            // Mode 1 selects the first base address and any other value selects the second; either
            // is passed as the fallback for the CMS key.
            val defaultUrl = if (MiniSeriesConfigFactory.getEnvMode() == 1) {
                "https://pages.example/apps/YOUR_PRE_APP_ID/routes/YOUR_PRE_ROUTE_ID?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7Cqk_enable_gesture%3Afalse%7COPT%3Aqk_long_clk%400%7COPT%3AWEB_MENU_DISABLE%401&uc_param_str=dnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkp&webCompass=true"
            } else {
                "https://pages.example/apps/YOUR_APP_ID/routes/feed?uc_biz_str=OPT%3ABACK_BTN_STYLE%400%7COPT%3ATOOLBAR_STYLE%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ASAREA%400%7COPT%3AIMMERSIVE%401%7Cqk_enable_gesture%3Afalse%7COPT%3Aqk_long_clk%400%7COPT%3AWEB_MENU_DISABLE%401&uc_param_str=dnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkp&webCompass=true"
            }
            var url = URLUtil.addParam(
                CMSServiceUtil.getParamConfig("cms_qk_vf_mini_series_play_url", defaultUrl),
                "video_mode",
                videoMode
            )
            if (entry.isNotEmpty()) {
                url = URLUtil.addParam(url, "entry", entry)
            }
            if (sessionId.isNotEmpty()) {
                url = URLUtil.addParam(url, "session_id", sessionId)
            }
            if (MiniSeriesConfigFactory.getEnvMode() == 1) {
                // 配置为 1 时带上 env=pre
                url = URLUtil.addParam(url, "env", "pre")
            }
            // The !! throws NullPointerException if addParam returned null.
            return url!!
        }

        fun create(
            item: MiniSeriesItem,
            metadata: MiniSeriesMetadata,
            videoMode: String,
            entry: String,
            sessionId: String = ""
        ): MiniSeriesArticle {
            // The URL is built before apply, so it depends only on the arguments, not on the item.
            val url = buildPlayUrl(videoMode, entry, sessionId)

            return MiniSeriesArticle().apply {
                episodeInfo = item.episodeInfo
                this.entry = entry
                this.metadata = metadata
                playUrl = url
                playInfo = item.playInfo
                content = item.content
                contentObj = item.contentObj
                // Becomes null when the item has no contentObj.
                this.series = item.contentObj?.series
            }
        }
    }
}
