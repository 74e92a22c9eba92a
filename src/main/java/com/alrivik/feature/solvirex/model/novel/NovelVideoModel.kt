/*
 * Supplies the player with a play list of novel videos built from ids collected by addVideoId.
 * initFirstArticles sends all ids in one batch through NovelVideoApi and rebuilds localPlayList
 * from the reply. It stamps each video with the shared entry, query params, metadata, saved
 * progress and a full-screen flag. The requesting and loading flags stop overlapping loads; a
 * caller who arrives mid-request is parked in pendingCallback and gets the same outcome. The two
 * exchange methods refresh a video's play URL, and the second does so only when the stored URL is
 * about to expire.
 */
package com.alrivik.feature.solvirex.model.novel

import android.text.TextUtils
import android.webkit.ValueCallback
import com.alrivik.feature.solvirex.bean.QkVideoPlayArticle
import com.alrivik.feature.solvirex.bean.novel.NovelVideoArticle
import com.alrivik.feature.solvirex.bean.novel.NovelVideoResponse
import com.alrivik.feature.solvirex.model.ArticlesRequestCallback
import com.alrivik.feature.solvirex.model.ISolviRexModel
import com.alrivik.feature.solvirex.sp.getProgressById
import org.json.JSONObject

class NovelVideoModel: ISolviRexModel  {

    private val TAG = "NovelVideoModel"

    private val api = NovelVideoApi()

    private val localPlayList = mutableListOf<QkVideoPlayArticle>()

    override fun getLocalPlayList(): List<QkVideoPlayArticle> = localPlayList

    fun addVideoId(novelVideoId: String) {
        videoIds.add(novelVideoId)
    }

    /**
     * Ids are appended in call order and sent as they are, so duplicates are requested again.
     * Nothing in this class removes ids.
     */
    val videoIds = mutableListOf<String>()

    /**
     * Copied onto every video when a batch reply arrives, so a change takes effect only on the
     * next load.
     */
    var entry = ""

    var queryParams = ""

    /**
     * loading blocks loadMoreArticlesIfNeeded, while requesting decides whether initFirstArticles
     * starts a request or parks the callback.
     */
    private var loading = false

    private var requesting = false

    private var pendingCallback: ArticlesRequestCallback? = null

    override fun getCommonInitData(): String? {
        return ""
    }

    override fun initFirstArticles(callback: ArticlesRequestCallback) {
        // With no ids, no callback is ever invoked.
        if (videoIds.isEmpty()) {
            return
        }
        // Only the most recent waiting caller is kept. A second caller arriving during the same
        // request replaces the first.
        if (requesting) {
            pendingCallback = callback
            return
        }
        pendingCallback = null
        requesting = true
        loading = true
        // The list is cleared before the reply is checked, so a failed or empty reply also leaves
        // it empty.
        api.fetchVideos(videoIds) { response: NovelVideoResponse? ->
            localPlayList.clear()
            requesting = false
            if (response == null) {
                callback.onRequestFailed()
                pendingCallback?.onRequestFailed()
                loading = false
                return@fetchVideos
            }
            // data must be non-null and non-empty; otherwise both callbacks get onInvalidData.
            if (response.data?.isNotEmpty() == true) {
                response.data?.forEach { video ->
                    video.playInfo?.let {
                        it.umsId = it.novelVideoId
                    }
                    video.playUrl = NovelVideoArticle.playUrl
                    video.metaData = response.metadata
                    video.entry = entry
                    video.queryParams = queryParams
                    val playInfo = video.playInfo
                    // Videos without playInfo are dropped, so the reported size can be below the
                    // reply's count. For the flag, a 1000x1200 video gives 1200 >= 1200 and may go
                    // full screen, while a 1000x1300 video may not.
                    if (playInfo != null) {
                        // Full screen is allowed unless the video is much taller than wide
                        playInfo.videoCanFullScreen =
                            (playInfo.videoWidth * 1.2f) >= playInfo.videoHeight
                        // Playback resumes from the progress stored for this novelVideoId, as read
                        // by getProgressById.
                        video.currentSeek = getProgressById(video.playInfo.novelVideoId)
                        localPlayList.add(video)
                    }
                }
                loading = false
                // The whole list is delivered with start index 0, both to this caller and to any
                // parked caller.
                callback.onRequestSucceed(0, localPlayList.size, localPlayList)
                pendingCallback?.onRequestSucceed(0, localPlayList.size, localPlayList)
            } else {
                callback.onInvalidData()
                pendingCallback?.onInvalidData()
                loading = false
            }
        }
    }

    /**
     * There are no further pages. This only starts the first load, and only when the list is empty
     * and nothing is loading.
     */
    override fun loadMoreArticlesIfNeeded(currentItemIndex: Int, callback: ArticlesRequestCallback) {
        if (loading) {
            return
        }
        if (localPlayList.isEmpty()) {
            initFirstArticles(callback)
        }
    }

    override fun exchangeVideoUrl(
        article: QkVideoPlayArticle,
        callback: ValueCallback<String?>?
    ) {
        // Only novel articles can be refreshed; any other article gets an empty string. A missing
        // reply or missing data also gives an empty string, while a present data object passes its
        // url on unchanged.
        if (article !is NovelVideoArticle) {
            callback?.onReceiveValue("")
            return
        }
        api.exchangeVideoUrl(article.oriId) { data ->
            data?.data?.apply {
                callback?.onReceiveValue(url)
            }?: callback?.onReceiveValue("")
        }
    }

    override fun exchangeVideoUrlIfExpire(
        itemIndex: Int,
        notNeedUpdateCallback: ValueCallback<Boolean>?,
        newUrlCallback: ValueCallback<Boolean>?
    ) {
        // An index past the end reports false, meaning no refresh is needed.
        if (itemIndex >= localPlayList.size) {
            notNeedUpdateCallback?.onReceiveValue(false)
            return
        }
        val article = localPlayList[itemIndex]
        // Articles that lack playInfo, a positive expireDate or an oriId are treated as never
        // expiring.
        if (article !is NovelVideoArticle
            || article.playInfo == null
            || article.playInfo.expireDate <= 0L
            || TextUtils.isEmpty(article.oriId)
        ) {
            notNeedUpdateCallback?.onReceiveValue(false)
            return
        }
        // Only refresh the url when it expires within the next minute
        if (article.playInfo.expireDate - System.currentTimeMillis() > 60 * 1000) {
            notNeedUpdateCallback?.onReceiveValue(false)
        } else {
            // Example: with expireDate 30000 ms ahead, 30000 is not above 60000, so this branch
            // reports true and starts the refresh. At 90000 ms ahead, the branch above is taken
            // instead. An expiry time already past also lands here.
            notNeedUpdateCallback?.onReceiveValue(true)
            // newUrlCallback is told true only after url and expireDate have been written in place
            // on the article's playInfo. A missing reply or missing data leaves both unchanged and
            // gives false.
            api.exchangeVideoUrl(article.oriId) { data ->
                if (data == null || data.data == null) {
                    newUrlCallback?.onReceiveValue(false)
                    return@exchangeVideoUrl
                }
                article.playInfo.url = data!!.data!!.url
                article.playInfo.expireDate = data.data!!.expireDate
                newUrlCallback?.onReceiveValue(true)
            }
        }
    }

    override fun getContainerInfo(): JSONObject? {
        return null
    }

    override fun shouldShowCoverOnFirstVideo(): Boolean {
        return true
    }
}
