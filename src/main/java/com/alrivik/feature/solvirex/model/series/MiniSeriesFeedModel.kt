/*
 * Supplies the episode list for one series and channel feed, fetched through api into the
 * inherited articleList. initFirstArticles fills the list once and answers later calls from it,
 * while loadMoreArticlesIfNeeded appends a page as the viewer nears the end. The initLoading and
 * loadingMore flags allow one request of each kind at a time.
 */
package com.alrivik.feature.solvirex.model.series

import android.os.SystemClock
import com.alrivik.feature.solvirex.bean.series.MiniSeriesArticle
import com.alrivik.feature.solvirex.db.MiniSeriesRepo
import com.alrivik.feature.solvirex.model.ArticlesRequestCallback

class MiniSeriesFeedModel : AbsMiniSeriesModel() {

    var seriesId : String = ""
    var channelId : String = ""
    private var initLoading = false
    private var loadingMore = false
    private var pendingCallback: ArticlesRequestCallback? = null


    /**
     * Only the episode recorded in this series' history is changed; its progress is multiplied by
     * 1000 into currentSeek, so 12.5 becomes 12500.
     */
    private fun applyHistoryProgress(article: MiniSeriesArticle) {
        val item = MiniSeriesRepo.getHistoryItem(seriesId) ?: return
        if (item.episodeNo == article.episodeInfo.episodeNo) {
            article.currentSeek = (item.progress * 1000).toInt()
            article.fromHistory = true
        }
    }

    override fun initFirstArticles(callback: ArticlesRequestCallback) {
        // Once loaded, later callers get the cached list at once, with no request.
        if (articleList.isNotEmpty()) {
            callback.onRequestSucceed(0, articleList.size, articleList)
            return
        }
        // While a first load runs, only the latest waiting caller is kept; it gets the same result
        // as the first caller.
        if (initLoading) {
            pendingCallback = callback
            return
        }
        initLoading = true
        val time = SystemClock.elapsedRealtime()
        api.getFeedEpisodes(
            { data ->
                initLoading = false
                // The list is cleared before the null check, so a failed response leaves it empty.
                articleList.clear()
                if (data == null) {
                    callback.onRequestFailed()
                    pendingCallback?.onRequestFailed()
                    return@getFeedEpisodes
                }
                // Log message is built but not written anywhere
                "initFirstArticles session id: ${data.data.sessionId}, size: ${data.data.items.size}, cost: ${SystemClock.elapsedRealtime() - time}"
                data.data.items.forEach { item ->
                    val article = MiniSeriesArticle.create(item, data.metadata, "feed", sourceName)
                    applyHistoryProgress(article)
                    articleList.add(article)
                }
                callback.onRequestSucceed(0, data.data.items.size, articleList)
                pendingCallback?.onRequestSucceed(0, data.data.items.size, articleList)
            }, seriesId, channelId
        )
    }

    override fun loadMoreArticlesIfNeeded(
        position: Int,
        callback: ArticlesRequestCallback
    ) {
        // Fetches when position is within the last four items, e.g. positions 6 and up with 10
        // items; otherwise, or while a page is loading, the caller is told it failed.
        if (position >= articleList.size - 4 && !loadingMore) {
            loadingMore = true
            api.loadMoreFeedEpisodes({
                loadingMore = false
                if (it == null) {
                    callback.onRequestFailed()
                    return@loadMoreFeedEpisodes
                }
                // New items start at the old size, which the callback reports with the count
                // added.
                val startIndex = articleList.size
                // Log message is built but not written anywhere
                "requestArticlesWhenInsufficient size: ${it.data.items.size}"
                it.data.items.forEach { item ->
                    val article = MiniSeriesArticle.create(item, it.metadata, "feed", sourceName)
                    applyHistoryProgress(article)
                    articleList.add(article)
                }
                callback.onRequestSucceed(startIndex, it.data.items.size, articleList)
            })
        }else{
            callback.onRequestFailed()
        }
    }
}
