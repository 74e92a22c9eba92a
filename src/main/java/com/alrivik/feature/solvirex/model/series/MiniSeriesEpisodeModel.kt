/*
 * Keeps an ordered list of episode articles for one series and fills it by fetching episode ranges
 * from api around a given position. initFirstArticles seeds the list from the watch history or
 * from anchorArticle, then asks for the neighbours at index 0. loadMoreArticlesIfNeeded finds the
 * unbroken run of consecutive episodes on each side of a position and requests up to four missing
 * episodes next to it. The requesting flag blocks neighbour loads during the first load, and
 * requestedRanges drops requests that overlap one still in flight. Callbacks receive the insertion
 * index, the inserted count and the whole list.
 */
package com.alrivik.feature.solvirex.model.series

import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle
import com.alrivik.feature.solvirex.bean.series.MiniSeries
import com.alrivik.feature.solvirex.bean.series.MiniSeriesArticle
import com.alrivik.feature.solvirex.bean.series.MiniSeriesDetailResponse
import com.alrivik.feature.solvirex.db.MiniSeriesRepo
import com.alrivik.feature.solvirex.model.ArticlesRequestCallback
import com.ucweb.common.util.Range
import com.ucweb.common.util.network.URLUtil

class MiniSeriesEpisodeModel(
    private val seriesId: String,
    var currentEpisode: Int = 1,
    val from: String = "",
) : AbsMiniSeriesModel() {

    /**
     * When set and no history resume applies, it is shown at once as the only item with
     * video_mode=episode added to its playUrl. The fetched copy of its episode is not added again;
     * instead its series, metadata and content are filled in from the response.
     */
    var anchorArticle: MiniSeriesArticle? = null

    /**
     * Ranges are added before a fetch and removed when its response arrives, whether or not it
     * succeeded.
     */
    private val requestedRanges = mutableListOf<Range>()
    /**
     * True only while the first-load request is pending; loadMoreArticlesIfNeeded then does
     * nothing and loadEpisodeIfMissing reports failure.
     */
    private var requesting = false
    /**
     * A second initFirstArticles call during the first load parks its callback in pendingCallback,
     * and only the latest such callback is kept.
     */
    private var firstLoading = false
    private var pendingCallback: ArticlesRequestCallback? = null
    private var series: MiniSeries? = null

    fun getSeriesId(): String {
        return seriesId
    }

    fun getModelId(): String {
        // Based on this instance's hashCode and passed to every article the model creates.
        return hashCode().toString()
    }

    override fun initFirstArticles(callback: ArticlesRequestCallback) {
        // Already loaded, so the whole list is reported as one success starting at index 0.
        if (articleList.isNotEmpty()) {
            callback.onRequestSucceed(0, articleList.size, articleList)
            return
        }
        if (firstLoading) {
            pendingCallback = callback
            return
        }
        pendingCallback = null
        firstLoading = true

        val isNextEpisode = from == "bookstore.miniSeriesNextEpisode"

        val useHistory = !isNextEpisode
        val historyItem = MiniSeriesRepo.getHistoryItem(seriesId)

        // Resume from the watch history unless opened for the next episode
        val shouldResume = !isNextEpisode && historyItem != null && historyItem.episodeNo > 0

        val articleToLaunch = anchorArticle
        // Resuming from history shows nothing yet and only moves currentEpisode to the watched
        // episode.
        if (isNextEpisode || historyItem == null || historyItem.episodeNo <= 0) {
            if (articleToLaunch != null) {
                articleToLaunch.playUrl = URLUtil.addParam(articleToLaunch.playUrl, "video_mode", "episode")
                articleList.add(articleToLaunch)
                callback.onRequestSucceed(0, 1, articleList)
            }
        } else {
            currentEpisode = historyItem.episodeNo
        }

        currentEpisode = currentEpisode.coerceAtLeast(1)
        // Example: anchor episode 5 with no resume gives start 3 and, below, count 4, so episodes
        // 3 to 6 are fetched; anchor episode 1 gives start 1 and episodes 1 to 4.
        val startEpisode: Int = if (historyItem != null && historyItem.episodeNo > 0 && !isNextEpisode) {
            historyItem.episodeNo
        } else if (articleToLaunch != null) {
            (articleToLaunch.episodeInfo.episodeNo - 2).coerceAtLeast(1)
        } else {
            currentEpisode
        }
        // A resume fetches only the history episode; without an anchor this also fetches a single
        // episode.
        val count = if (!shouldResume && articleToLaunch != null) 4 else 1
        requesting = true
        api.getSerialDetail(seriesId, startEpisode, count) { response ->
            firstLoading = false
            // Both the caller and any parked callback are told of the failure, and requesting is
            // cleared so a later call can retry.
            if (response == null || response.data.items.isEmpty()) {
                requesting = false
                callback.onRequestFailed()
                pendingCallback?.onRequestFailed()
                return@getSerialDetail
            }
            val newArticleList = mutableListOf<MiniSeriesArticle>()
            val preArticleList = mutableListOf<MiniSeriesArticle>()
            // With no anchor, -1 matches no episode number, so every item becomes a new article.
            val episodeNo = articleToLaunch?.episodeInfo?.episodeNo ?: -1
            response.data.items.forEachIndexed { _, item ->
                if (!shouldResume && articleToLaunch != null && item.episodeInfo.episodeNo == episodeNo) {
                    articleToLaunch.series = response.data.series
                    articleToLaunch.metadata = response.metadata
                    articleToLaunch.content = item.content
                } else {
                    val article = MiniSeriesArticle.create(
                        item,
                        response.metadata,
                        "episode",
                        sourceName,
                        getModelId(),
                    )
                    article.series = response.data.series
                    // Episodes before the anchor go into newArticleList and are put in front of
                    // it; all other items, including every item on a resume, are appended.
                    if (!shouldResume && articleToLaunch != null && item.episodeInfo.episodeNo < episodeNo) {
                        newArticleList.add(article)
                    } else {
                        preArticleList.add(article)
                    }
                }
            }
            series = response.data.series
            // Only the first appended article gets the history seek, taken as the history progress
            // times 1000, and is marked as coming from history.
            if (useHistory && historyItem != null && historyItem.episodeNo > 0 && preArticleList.isNotEmpty()) {
                val article = preArticleList[0] as QkVideoPlayArticle
                article.currentSeek = (historyItem.progress * 1000).toInt()
                article.fromHistory = true
            }
            // Earlier episodes go in at index 0, ahead of the anchor, and each callback is told of
            // that range.
            if (newArticleList.isNotEmpty()) {
                articleList.addAll(0, newArticleList)
                callback.onRequestSucceed(0, newArticleList.size, articleList)
                pendingCallback?.onRequestSucceed(0, newArticleList.size, articleList)
            }
            if (preArticleList.isNotEmpty()) {
                val index = articleList.size
                articleList.addAll(preArticleList)
                callback.onRequestSucceed(index, preArticleList.size, articleList)
                pendingCallback?.onRequestSucceed(index, preArticleList.size, articleList)
            }
            requesting = false
            // Loads start from index 0 at once, through the parked callback if one is waiting, now
            // that requesting is false.
            loadMoreArticlesIfNeeded(0, pendingCallback ?: callback)
        }
    }

    override fun loadMoreArticlesIfNeeded(position: Int, callback: ArticlesRequestCallback) {
        // Ignored while the first load is pending; the caller is not notified.
        if (requesting) {
            return
        }
        if (articleList.isEmpty()) {
            initFirstArticles(callback)
            return
        }
        loadBehindArticles(position, callback)
        loadPreArticles(position, callback)
    }

    override fun shouldShowCoverOnFirstVideo(): Boolean {
        val item = MiniSeriesRepo.getHistoryItem(seriesId)
        // The cover shows when there is no history entry or its progress is at most 1.
        return item == null || item.progress <= 1
    }

    /**
     * Returns without calling the callback when the episode is already in the list.
     */
    fun loadEpisodeIfMissing(episode: Int, callback: ArticlesRequestCallback) {
        if (requesting) {
            callback.onRequestFailed()
            return
        }
        articleList.forEach {
            if ((it as MiniSeriesArticle).episodeInfo.episodeNo == episode) {
                return
            }
        }
        loadEpisodes(episode, 1, callback)
    }

    /**
     * Example: position holds episode 5 and the list goes on 6, 7, 10; behindCount is 2, the right
     * bound is 7, and count is 10 - 7 - 1 = 2, so episodes 8 and 9 are requested.
     */
    private fun loadBehindArticles(position: Int, callback: ArticlesRequestCallback): Boolean {
        var article = articleList[position] as MiniSeriesArticle
        var rightBoundArticle = article
        var behindCount = 0
        for (i in position + 1 until articleList.size) {
            val item = articleList[i] as MiniSeriesArticle
            if (item.episodeInfo.episodeNo == rightBoundArticle.episodeInfo.episodeNo + 1) {
                behindCount++
                rightBoundArticle = item
            } else {
                break
            }
        }
        // Three or more consecutive episodes ahead are enough, so a success with no new items is
        // reported.
        if (behindCount > 2) {
            callback.onRequestSucceed(0, 0, articleList)
            return false
        }
        val startEpisode: Int = rightBoundArticle.episodeInfo.episodeNo + 1
        val count: Int
        val rightBoundIndex = position + behindCount
        if (rightBoundIndex < articleList.size - 1) {
            val nextArticle = articleList[rightBoundIndex + 1] as MiniSeriesArticle
            count = (nextArticle.episodeInfo.episodeNo - rightBoundArticle.episodeInfo.episodeNo - 1).coerceAtMost(4)
        } else {
            // At the end of the list the count is limited by the series total; at the last episode
            // it is 0 and loadEpisodes reports failure.
            count = (rightBoundArticle.episodeInfo.episodeTotalCount - rightBoundArticle.episodeInfo.episodeNo).coerceAtMost(4)
        }
        loadEpisodes(startEpisode, count, callback)
        return true
    }

    private fun loadPreArticles(position: Int, callback: ArticlesRequestCallback): Boolean {
        var article = articleList[position] as MiniSeriesArticle
        // Episode 1 has nothing before it, so this side reports failure.
        if (article.episodeInfo.episodeNo == 1) {
            callback.onRequestFailed()
            return false
        }
        var leftBoundArticle = article
        var preCount = 0
        for (i in position - 1 downTo 0) {
            val item = articleList[i] as MiniSeriesArticle
            if (item.episodeInfo.episodeNo == leftBoundArticle.episodeInfo.episodeNo - 1) {
                preCount++
                leftBoundArticle = item
            } else {
                break
            }
        }
        if (preCount > 2) {
            callback.onRequestSucceed(0, 0, articleList)
            return false
        }
        val startEpisode: Int
        val count: Int
        val leftBoundIndex = position - preCount
        if (leftBoundIndex > 0) {
            val preArticle = articleList[leftBoundIndex - 1] as MiniSeriesArticle
            val diffCount = leftBoundArticle.episodeInfo.episodeNo - preArticle.episodeInfo.episodeNo - 1
            // Example: left bound episode 10 and the preceding article episode 3 give a gap of 6;
            // start is max(4, 6) = 6 and count is 4, so episodes 6 to 9, nearest the bound, are
            // fetched.
            startEpisode = (preArticle.episodeInfo.episodeNo + 1).coerceAtLeast(leftBoundArticle.episodeInfo.episodeNo - 4)
            count = diffCount.coerceAtMost(4)
        } else {
            // At the start of the list: left bound episode 3 gives count 2 and start 1, so
            // episodes 1 and 2.
            count = (leftBoundArticle.episodeInfo.episodeNo - 1).coerceAtMost(4)
            startEpisode = (leftBoundArticle.episodeInfo.episodeNo - count).coerceAtLeast(1)
        }
        loadEpisodes(startEpisode, count, callback)
        return true
    }

    private fun loadEpisodes(startEpisode: Int, count: Int, callback: ArticlesRequestCallback) {
        // A count of zero or less, for example no gap or no episodes left, reports failure.
        if (count <= 0) {
            callback.onRequestFailed()
            return
        }
        val range = Range(startEpisode, startEpisode + count - 1)
        // Skip ranges that overlap a request still in flight
        for (r in requestedRanges) {
            val intersect = range.overlaps(r)
            if (intersect) {
                // The overlapping request is dropped without calling the callback.
                return
            }
        }
        requestedRanges.add(range)
        api.getSerialDetail(seriesId, startEpisode, count) { response: MiniSeriesDetailResponse? ->
            requestedRanges.remove(range)
            // The range was already removed, so the same episodes can be requested again after a
            // failure.
            if (response == null || response.data.items.isEmpty()) {
                callback.onRequestFailed()
                return@getSerialDetail
            }
            val newArticleList = mutableListOf<MiniSeriesArticle>()
            response.data.items.forEach { item ->
                val article = MiniSeriesArticle.create(
                    item,
                    response.metadata,
                    "episode",
                    sourceName,
                    getModelId()
                )
                article.series = response.data.series
                newArticleList.add(article)
            }
            // Insert before the first article with a later episode number
            var index = articleList.size
            // Example: list episodes 3, 4, 5, 9 and a fetch starting at 6 insert before episode 9
            // at index 3, keeping the list in episode order when the range fits the gap.
            for (i in articleList.indices) {
                val item = articleList[i] as MiniSeriesArticle
                if (item.episodeInfo.episodeNo > startEpisode) {
                    index = i
                    break
                }
            }
            articleList.addAll(index, newArticleList)
            // Reports the insertion index and the number of items returned.
            callback.onRequestSucceed(index, response.data.items.size, articleList)
        }
    }
}
