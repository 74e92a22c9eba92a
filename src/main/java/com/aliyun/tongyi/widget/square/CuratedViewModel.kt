/*
 * Feeds a curated square screen through LiveData: a banner, recently used agents, a curated agent
 * group and a paged inspiration list. `loadingSp` first shows copies saved in shared preferences
 * and marks them `cache = true`. `initData` then sends independent async POST requests. Each
 * success posts a fresh value with `cache = false` and usually saves it back under the same key.
 * `enableRecommend` picks one of two inspiration paths: an index-paged square list or a
 * page-numbered recommend list guarded by request identity. The shared `requesting` flag keeps
 * `requestMoreData` from overlapping an in-flight inspiration request.
 */
package com.aliyun.tongyi.widget.square

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.discovery.DiscoveryTabViewModel
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.getSpByKey
import com.aliyun.tongyi.kit.utils.saveSp
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.beans.CommonResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor

import java.util.concurrent.TimeUnit

import okhttp3.Call

class CuratedViewModel(application: Application) : AndroidViewModel(application) {
    internal val bannerLiveData = MutableLiveData<BannerResponse>()

    internal val recentlyUsedLiveData = MutableLiveData<RecentlyUsedResponse>()

    internal val curatedLiveData = MutableLiveData<PopularResponseItem>()

    internal val inspirationSquareLiveData = MutableLiveData<TYInspirationSquareData>()
    /**
     * Requests from fetchData pass through throttleFirst, so only the first emission in any 30
     * second window runs. For example, fetchData(false) at 0s followed by fetchData(true) at 10s
     * drops the second call, and the inspiration list is not reloaded.
     */
    private val refreshProcessor = PublishProcessor.create<Boolean>()
    /**
     * Holds the throttled refresh subscription, which is disposed in onCleared.
     */
    private var subscription = CompositeDisposable()

    /**
     * Chooses the inspiration endpoint and cache key, and whether recently used data is requested
     * or restored. It should be set before loadingSp and initData, since both read it.
     */
    var enableRecommend = false
    /**
     * Makes loadingSp restore cached data only once for each ViewModel instance.
     */
    private var isFirstRequest = true
    /**
     * Sent as the page size for the first page and every later page on both inspiration paths.
     */
    var pageSize = 20
    /**
     * The current recommend request. Recommend callbacks for any other instance are ignored, so
     * replacing it in refreshInspiration silences responses to older requests.
     */
    private var inspirationRecommendRequest: InspirationRecommendRequest? = null

    /**
     * Sent as topWorkUid when the first recommend page is built and again before each later page.
     */
    var topAgentId: String? = null

    /**
     * True while an inspiration request is in flight. requestMoreData does nothing while it is
     * set.
     */
    private var requesting = false

    init {
        initSubscription()
    }

    private fun initSubscription() {
        subscription.addAll(
            refreshProcessor
                .throttleFirst(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { initData(it) }
        )
    }

    /**
     * Restores only the cache keys that match the current mode. The recommend list and the plain
     * inspiration list are stored separately, so one mode never shows the other's data. Each
     * restored value is flagged cache = true so observers can tell it from a fresh response.
     */
    fun loadingSp() {
        if (!isFirstRequest) {
            return
        }
        isFirstRequest = false
        DiscoveryTabViewModel.prefs.getSpByKey(SP_KEY_BANNER, BannerResponse::class.java)?.let {
            it.cache = true
            bannerLiveData.setValue(it)
        }
        DiscoveryTabViewModel.prefs.getSpByKey(SP_KEY_CURATED, PopularResponseItem::class.java)
            ?.let {
                it.cache = true
                curatedLiveData.setValue(it)
            }
        if (enableRecommend) {
            DiscoveryTabViewModel.prefs.getSpByKey(SP_KEY_RECOMMEND_INSPIRATION, TYInspirationSquareData::class.java)
                ?.let {
                    it.cache = true
                    inspirationSquareLiveData.setValue(it)
                }
        } else {
            DiscoveryTabViewModel.prefs.getSpByKey(SP_KEY_RECENTLY_USED, RecentlyUsedResponse::class.java)
                ?.let {
                    it.cache = true
                    recentlyUsedLiveData.setValue(it)
                }
            DiscoveryTabViewModel.prefs.getSpByKey(SP_KEY_INSPIRATION, TYInspirationSquareData::class.java)?.let {
                it.cache = true
                inspirationSquareLiveData.setValue(it)
            }
        }
    }

    /**
     * Goes through the 30 second throttle. Use refresh to reload right away.
     */
    fun fetchData(isContainsInspiration: Boolean) {
        refreshProcessor.onNext(isContainsInspiration)
    }

    /**
     * Skips the throttle and always reloads the inspiration list too.
     */
    fun refresh() {
        initData(true)
    }

    /**
     * Fires the banner, recently used (plain mode only) and curated requests at once. They
     * complete in no fixed order, and each one updates only its own LiveData. postValue is used in
     * the callbacks because it may be called from any thread.
     */
    fun initData(isContainsInspiration: Boolean) {
        ApiCaller.getInstance().callApiAsync(
            Constants.URL_AGENT_NEW_BANNER,
            "POST",
            JSON.toJSONString(mapOf<String, String>()),
            object : ApiCaller.ApiCallback<CommonResult<BannerResponse?>?>() {
                override fun onResponse(response: CommonResult<BannerResponse?>?) {
                    response?.data?.let {
                        // Keeps at most the first 3 recommend entries. The trimmed object is both
                        // posted and saved, so the cache holds at most 3 as well.
                        it.recommendList = it.recommendList?.take(3)
                        it.cache = false
                        bannerLiveData.postValue(it)
                        DiscoveryTabViewModel.prefs.saveSp(SP_KEY_BANNER, it)
                        TLogger.info(TAG, "url_agent_new_banner", JsonUtil.toJson(response))
                    } ?: TLogger.info(TAG, "url_agent_new_banner", JsonUtil.toJson(response))
                }

                override fun onFailure(call: Call, e: Exception) {
                    TLogger.error(TAG, "url_agent_new_banner", e.toString())
                }
            })

        // 算法推荐排列没有最近使用
        if (!enableRecommend) {
            ApiCaller.getInstance().callApiAsync(
                Constants.URL_AGENT_RECENTLY_USED,
                "POST",
                JSON.toJSONString(mapOf("needChatMsg" to "false", "index" to "0", "pageSize" to "2")),
                object : ApiCaller.ApiCallback<CommonResult<RecentlyUsedResponse?>?>() {
                    override fun onResponse(response: CommonResult<RecentlyUsedResponse?>?) {
                        if (response != null && response.success) {
                            response.data?.let {
                                it.data = it.data?.take(2)
                            }
                            // An unsuccessful or null response is only logged. A successful one is
                            // always posted, even when data is null.
                            response.data?.cache = false
                            recentlyUsedLiveData.postValue(response.data)
                            // The cache is overwritten only when the inner list is non-null, so a
                            // successful reply with a null list leaves the last saved list in
                            // place.
                            if (response.data?.data != null) {
                                DiscoveryTabViewModel.prefs.saveSp(SP_KEY_RECENTLY_USED, response.data)
                            }
                            TLogger.info(
                                TAG,
                                "url_agent_recently_used",
                                JsonUtil.toJson(response)
                            )
                        } else {
                            TLogger.info(
                                TAG,
                                "url_agent_recently_used",
                                JsonUtil.toJson(response)
                            )
                        }
                    }

                    override fun onFailure(call: Call, e: Exception) {
                        TLogger.error(TAG, "url_agent_recently_used", e.toString())
                    }
                })
        }
        // In recommend mode the curated list is asked for with the algorithm flag. Otherwise the
        // body is an empty JSON object.
        var map = if (enableRecommend) mapOf("isAlgorithmRecommend" to "true") else mapOf()
        ApiCaller.getInstance().callApiAsync(
            Constants.URL_AGENT_CURATED,
            "POST",
            JSON.toJSONString(map),
            object : ApiCaller.ApiCallback<CommonResult<List<PopularResponseItem>?>?>() {
                override fun onResponse(response: CommonResult<List<PopularResponseItem>?>?) {
                    var popularData = response?.data
                    // Only the first group of the returned list is used. An empty or missing list
                    // gives null, and the whole response is then logged without any LiveData
                    // update.
                    var popularResponseItem = if (response != null && popularData != null) popularData.getOrNull(
                        0
                    ) else null
                    popularResponseItem?.let {
                        // Keeps at most 4 agents. The item is saved only when the agent list is
                        // non-null.
                        it.agents = it.agents?.take(4)
                        it.cache = false
                        curatedLiveData.postValue(it)
                        if (it.agents != null) {
                            DiscoveryTabViewModel.prefs.saveSp(SP_KEY_CURATED, it)
                        }
                        TLogger.info(
                            TAG, "url_agent_curated", JsonUtil.toJson(popularResponseItem)
                        )
                    } ?: TLogger.info(TAG, "url_agent_curated", JsonUtil.toJson(response))
                }

                override fun onFailure(call: Call, e: Exception) {
                    TLogger.error(TAG, "url_agent_curated", e.toString())
                }
            })

        if (isContainsInspiration) {
            refreshInspiration()
        }
    }

    /**
     * Restarts the inspiration list from its first page in whichever mode is active. In recommend
     * mode a new request object is built, which also makes any callback for the previous request
     * return without effect.
     */
    fun refreshInspiration() {
        if (enableRecommend) {
            inspirationRecommendRequest =
                InspirationRecommendRequest(
                    "his",
                    0,
                    1,
                    pageSize,
                    topWorkUid = topAgentId
                )
            requestRecommend(inspirationRecommendRequest)
        } else {
            // An index of 0 marks the first page, which replaces the list instead of appending to
            // it.
            requestInspirationSquareData(0, pageSize)
        }
    }

    fun hasNext(): Boolean = inspirationSquareLiveData.value?.hasNext == true

    /**
     * Loads the next page only when no request is in flight and the current value reports hasNext.
     * In recommend mode the same request object is reused with curPage stepped up, for example
     * from 1 to 2. In plain mode the nextIndex stored from the last response is sent.
     */
    fun requestMoreData() {
        val requestBody = inspirationSquareLiveData.value
        if (requesting || requestBody?.hasNext != true) {
            return
        }
        if (enableRecommend) {
            var request = inspirationRecommendRequest ?: return
            request.topWorkUid = topAgentId
            request.curPage++
            requestRecommend(request)
        } else {
            requestInspirationSquareData(requestBody.nextIndex, pageSize)
        }
    }

    private fun requestInspirationSquareData(
        nextIndex: Int,
        pageSize: Int,
        workTypes: JSONArray? = null,
    ) {
        // Cleared in both onResponse and onFailure, so a reply always allows the next page
        // request.
        requesting = true
        val requestBody = JSONObject()
        requestBody["nextIndex"] = nextIndex
        requestBody["pageSize"] = pageSize
        requestBody["workTypes"] = workTypes

        ApiCaller.getInstance().callApiAsync(
            Constants.URL_INSPIRATION_SQUARE_LIST,
            "POST",
            requestBody.toString(),
            object : ApiCaller.ApiCallback<JSONObject?>() {
                override fun onResponse(response: JSONObject?) {
                    super.onResponse(response)
                    requesting = false
                    val responseData = response?.getJSONObject("data")
                    // A reply without a data object ends paging. A later page only flips hasNext
                    // on the existing value without posting, so observers are not notified, but
                    // hasNext and requestMoreData see false.
                    if (responseData == null) {
                        // 服务请求失败的话也认为是最后一页
                        if (nextIndex == 0) {
                            inspirationSquareLiveData.postValue(
                                TYInspirationSquareData(
                                    ArrayList(), 0, false
                                )
                            )
                        } else {
                            inspirationSquareLiveData.value?.let {
                                it.hasNext = false
                            }
                        }
                        return
                    }
                    val data =
                        TYInspirationSquareData.parseJSONObject(responseData, SCENE_CURATED)
                    TLogger.info(
                        TAG,
                        "responseData: requestIndex=$nextIndex,nextIndex=${data.nextIndex} ,dataSize=${data.list?.size}, hasNext=${data.hasNext}"
                    )
                    // Records the index this page was requested with, next to the nextIndex the
                    // server returned.
                    data.requestIndex = nextIndex
                    // Only the first page replaces the LiveData value and is cached. Later pages
                    // are appended to the current value in place and reposted, so the cache keeps
                    // the first page only.
                    if (nextIndex == 0) {
                        data.cache = false
                        inspirationSquareLiveData.postValue(data)
                        DiscoveryTabViewModel.prefs.saveSp(SP_KEY_INSPIRATION, data)
                    } else {
                        val value = inspirationSquareLiveData.value
                        value?.let {
                            it.list?.addAll(data.list)
                        }
                        value?.let {
                            it.hasNext = data.hasNext
                        }
                        value?.let {
                            it.nextIndex = data.nextIndex
                        }
                        value?.let {
                            it.cache = false
                        }
                        inspirationSquareLiveData.postValue(value)
                    }
                }

                // A failed later page leaves nextIndex unchanged, so the next requestMoreData asks
                // for the same index again. A failed first page falls back to the cached first
                // page, if one exists.
                override fun onFailure(call: Call, e: Exception) {
                    requesting = false
                    if (nextIndex == 0) {
                        var map =
                            DiscoveryTabViewModel.prefs.getSpByKey(SP_KEY_INSPIRATION, TYInspirationSquareData::class.java)
                        map?.let {
                            it.cache = true
                            inspirationSquareLiveData.setValue(it)
                        }
                    }
                }
            })
    }

    /**
     * Sends the page-numbered recommend request. curPage == 1 is the first page, which replaces
     * the list. Later pages are appended to the shown list.
     */
    private fun requestRecommend(request: InspirationRecommendRequest?) {
        if (request == null) {
            return
        }
        requesting = true
        ApiCaller.getInstance().callApiAsync(
            Constants.URL_INSPIRATION_RECOMMEND_LIST,
            "POST",
            JSON.toJSONString(request),
            object : ApiCaller.ApiCallback<JSONObject?>() {
                override fun onResponse(response: JSONObject?) {
                    super.onResponse(response)
                    // Ignores replies to a request that refreshInspiration has since replaced.
                    // requesting stays true here, because the newer request set it and will clear
                    // it.
                    if (request !== inspirationRecommendRequest) return
                    requesting = false
                    val responseData = response?.getJSONObject("data")
                    if (responseData == null) {
                        // 服务请求失败的话也认为是最后一页
                        if (request.curPage == 1) {
                            inspirationSquareLiveData.postValue(
                                TYInspirationSquareData(
                                    ArrayList(), 0, false
                                )
                            )
                        } else {
                            inspirationSquareLiveData.value?.let {
                                it.hasNext = false
                            }
                        }
                        return
                    }
                    val data =
                        TYInspirationSquareData.parseJSONObject(responseData, SCENE_CURATED)
                    if (request.curPage == 1) {
                        // The page number is stored on the posted data and updated on each
                        // appended page, so the list records how many pages it holds.
                        data.curPage = request.curPage
                        data.cache = false
                        inspirationSquareLiveData.postValue(data)

                        DiscoveryTabViewModel.prefs.saveSp(SP_KEY_RECOMMEND_INSPIRATION, data)
                    } else {
                        val value = inspirationSquareLiveData.value
                        value?.let {
                            it.list?.addAll(data.list)
                        }
                        value?.let {
                            it.hasNext = data.hasNext
                        }
                        value?.let {
                            it.nextIndex = data.nextIndex
                        }
                        value?.let {
                            it.curPage = request.curPage
                        }
                        value?.let {
                            it.cache = false
                        }
                        inspirationSquareLiveData.postValue(value)
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    if (request !== inspirationRecommendRequest) return
                    requesting = false
                    // Only a failed first page restores the recommend cache. Later pages leave the
                    // shown list as it is and step the page back, so it is asked for again.
                    if (request.curPage == 1) {
                        var map =
                            DiscoveryTabViewModel.prefs.getSpByKey(
                                SP_KEY_RECOMMEND_INSPIRATION,
                                TYInspirationSquareData::class.java
                            )
                        map?.let {
                            it.cache = true
                            inspirationSquareLiveData.setValue(it)
                        }
                    } else {
                        // For example, a failed page 3 steps curPage back to 2, and the next
                        // requestMoreData raises it to 3 again.
                        request.curPage--
                    }
                }
            })
    }

    /**
     * The shared preference keys are read by loadingSp and by the first-page failure fallbacks,
     * and written by the successful responses.
     */
    companion object {
        const val SCENE_CURATED = "curated"

        private const val SP_KEY_BANNER = "sp_key_banner"
        private const val SP_KEY_RECENTLY_USED = "sp_key_recently_used"
        private const val SP_KEY_CURATED = "sp_key_curated"
        private const val SP_KEY_INSPIRATION = "sp_key_inspiration"
        private const val SP_KEY_RECOMMEND_INSPIRATION = "sp_key_recommend_inspiration"
        private const val TAG = "CuratedViewModel"

        internal const val BANNER_TYPE_DEFAULT = "default"
        internal const val BANNER_TYPE_BIG_CARD = "bigCard"
    }

    /**
     * Stops the throttled refresh subscription, so fetchData emissions after this no longer start
     * a load.
     */
    override fun onCleared() {
        subscription.dispose()
        super.onCleared()
    }
}
