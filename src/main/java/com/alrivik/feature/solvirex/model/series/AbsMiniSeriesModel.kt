/*
 * Base model for mini-series playback that holds a local play list and gets play URLs from
 * MiniSeriesApi. exchangeVideoUrl fetches a URL for a MiniSeriesArticle and hands it to the
 * callback; any other article, or a null response, yields an empty string.
 * exchangeVideoUrlIfExpire looks up the article at an index and refreshes its URL and expiry in
 * place only when it expires within a minute. In that case beforeExchange fires first and
 * afterExchange fires when the request completes. Subclasses fill the list through articleList.
 */
package com.alrivik.feature.solvirex.model.series

import android.text.TextUtils
import android.webkit.ValueCallback
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle
import com.alrivik.feature.solvirex.bean.series.MiniSeriesArticle
import com.alrivik.feature.solvirex.bean.series.MiniSeriesPlayUrlResponse
import com.alrivik.feature.solvirex.model.ISolviRexModel
import org.json.JSONObject

abstract class AbsMiniSeriesModel : ISolviRexModel {
    /**
     * Single backing list: articleList and getLocalPlayList expose this same instance, so subclass
     * edits appear directly in the play list.
     */
    private val playList: MutableList<QkVideoPlayArticle> = ArrayList()
    private val miniSeriesApi = MiniSeriesApi()
    var sourceType: String = "unknown"
    var sourceName: String = "unknown"

    override fun getContainerInfo(): JSONObject? {
        return null
    }

    protected val api: MiniSeriesApi
        get() = miniSeriesApi

    protected val articleList: MutableList<QkVideoPlayArticle>
        get() = playList

    override fun getLocalPlayList(): List<QkVideoPlayArticle> {
        return playList
    }

    override fun shouldShowCoverOnFirstVideo(): Boolean {
        return true
    }

    override fun getCommonInitData(): String? {
        return ""
    }

    override fun exchangeVideoUrl(
        article: QkVideoPlayArticle,
        callback: ValueCallback<String>?
    ) {
        // Only series articles carry the ids the API needs, so any other article gets an empty
        // string and no request.
        if (article !is MiniSeriesArticle) {
            callback?.onReceiveValue("")
            return
        }
        miniSeriesApi.getPlayUrl(article.playInfo.umsId, article.episodeInfo.seriesId, article.episodeInfo.episodeId, { response -> onPlayUrlResponse(callback, response) })
    }

    override fun exchangeVideoUrlIfExpire(
        index: Int,
        beforeExchange: ValueCallback<Boolean>?,
        afterExchange: ValueCallback<Boolean>?
    ) {
        // An index past the end reports false and starts no fetch.
        if (index >= playList.size) {
            beforeExchange?.onReceiveValue(false)
            return
        }
        val article = playList[index]
        // Articles with no play info, no positive expiry or an empty ums id are never refreshed.
        if (article !is MiniSeriesArticle || article.playInfo == null || article.playInfo.expireDate <= 0 || TextUtils.isEmpty(article.playInfo.umsId)) {
            beforeExchange?.onReceiveValue(false)
            return
        }
        // The play URL stays valid for more than a minute, so no exchange is needed yet
        if (article.playInfo.expireDate - System.currentTimeMillis() > 60000) {
            beforeExchange?.onReceiveValue(false)
            return
        }
        // Reached only near expiry: an expireDate 30000 ms from now leaves 30000, which is not
        // above 60000, so a refresh starts here.
        beforeExchange?.onReceiveValue(true)
        miniSeriesApi.getPlayUrl(
            article.playInfo.umsId,
            article.episodeInfo.seriesId,
            article.episodeInfo.episodeId,
            { response -> updateArticlePlayUrl(article, afterExchange, response) })
    }

    companion object {
        private fun onPlayUrlResponse(
            callback: ValueCallback<String>?,
            response: MiniSeriesPlayUrlResponse?
        ) {
            if (response != null) {
                callback?.onReceiveValue(response.data.url)
            } else {
                callback?.onReceiveValue("")
            }
        }

        private fun updateArticlePlayUrl(
            article: MiniSeriesArticle,
            afterExchange: ValueCallback<Boolean>?,
            response: MiniSeriesPlayUrlResponse?
        ) {
            // Writes the new URL and expiry into the article itself, so the list entry is updated;
            // a null response leaves it as it was and reports false.
            if (response != null) {
                article.playInfo.url = response.data.url
                article.playInfo.expireDate = response.data.expireDate
                afterExchange?.onReceiveValue(true)
            } else {
                afterExchange?.onReceiveValue(false)
            }
        }
    }
}
