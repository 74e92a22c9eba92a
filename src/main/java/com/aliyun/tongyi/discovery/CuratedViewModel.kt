/*
 * Backs a discovery screen that shows banners, a curated agent section and a paged inspiration
 * feed, chosen between two layouts by the experiment flag read at construction. Each section is
 * first filled from SharedPreferences through loadingSp, then replaced by asynchronous POST
 * responses that are saved back as cache. In single-list mode, banner and inspiration results go
 * to two private LiveData sources, and tryCombine merges them into squareLiveData once both have
 * arrived. Otherwise the banner, curated and square data are published separately, refreshes are
 * throttled through a processor, and detail events edit the shown list in place. Feed paging keeps
 * one request object, and responses to any older request are ignored.
 */
package com.aliyun.tongyi.discovery

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.aliyun.tongyi.beans.AgentBean
import com.aliyun.tongyi.discovery.event.DiscoveryDetailEvent
import com.aliyun.tongyi.discovery.models.BannerResponse
import com.aliyun.tongyi.discovery.models.DiscoveryDetailBean
import com.aliyun.tongyi.discovery.models.PopularResponseItem
import com.aliyun.tongyi.discovery.square.BannerDataResponse
import com.aliyun.tongyi.discovery.square.InspirationListData
import com.aliyun.tongyi.discovery.square.InspirationRecommendRequest
import com.aliyun.tongyi.discovery.square.TYInspirationSquareData
import com.aliyun.tongyi.discovery.square.TYSquareItem
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.getSpByKey
import com.aliyun.tongyi.kit.utils.saveSp
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.personal.PersonalConst
import com.velriria.infra.abmate.experiments.DiscoveryCuratedExp2
import com.velriria.infra.abmate.experiments.DiscoveryRecommendExp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import kotlinx.coroutines.launch
import okhttp3.Call
import java.util.concurrent.TimeUnit

class CuratedViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Read once when the view model is built; the init block picks the wiring from this value, so
     * changing it later does not rewire the sources or subscriptions.
     */
    var isSingleList = DiscoveryCuratedExp2.isSingleList

    internal val bannerLiveData = MutableLiveData<BannerResponse>()
    internal val curatedLiveData = MutableLiveData<PopularResponseItem?>()
    /**
     * Holds the index of a changed feed item, -1 (NOTIFY_UPDATE_ALL) after a removal, or null once
     * the UI has called notifyUpdateConsume.
     */
    internal val notifyUpdateLiveData = MutableLiveData<Int>()

    private val newBannerLiveData = MutableLiveData<List<TYSquareItem>>()
    private val newSquareLiveData = MutableLiveData<TYInspirationSquareData>()
    /**
     * The feed the UI observes; in single-list mode it is fed only by tryCombine, otherwise it is
     * set directly.
     */
    internal val squareLiveData = MediatorLiveData<TYInspirationSquareData>()

    /**
     * Only the non-single-list branch subscribes to this processor, so values sent in single-list
     * mode reach no subscriber.
     */
    private val refreshProcessor = PublishProcessor.create<Boolean>()

    private var subscription = CompositeDisposable()
    init {
        // Each source sets its own flag, so squareLiveData updates only after both a banner list
        // and an inspiration page have arrived since the last merge.
        if (isSingleList) {
            squareLiveData.addSource(newBannerLiveData) { _banner ->
                isBannerRefreshed = true
                tryCombine()
            }

            squareLiveData.addSource(newSquareLiveData) { _ ->
                isInspirationRefreshed = true
                tryCombine()
            }
        } else {
            initSubscription()
        }
    }

    private var isBannerRefreshed = false
    private var isInspirationRefreshed = false

    /**
     * Banner items go first and banner-type items already in the feed are dropped. For example,
     * banners [b1, b2] and a feed of [BANNER, A, B] give [b1, b2, A, B] with bannerSize 2. The
     * inspiration object is modified in place and republished, and both flags are cleared so the
     * next merge again waits for two fresh values.
     */
    private fun tryCombine() {
        if (isBannerRefreshed && isInspirationRefreshed) {
            val banner = newBannerLiveData.value
            val inspiration = newSquareLiveData.value
            if (banner != null && inspiration != null) {
                val newList = mutableListOf<TYSquareItem>()
                newList.addAll(banner)
                val inspirationList = inspiration.list.filter { it.type != TYSquareItem.Type.BANNER }
                newList.addAll(inspirationList)
                inspiration.list = newList
                inspiration.isUpdateBanner = true
                inspiration.bannerSize = banner.size
                squareLiveData.value = inspiration
                isBannerRefreshed = false
                isInspirationRefreshed = false
            }
        }
    }

    fun getPrefs(): SharedPreferences {
        return getApplication<Application>().getSharedPreferences(SP_CURATED_VIEW_MODEL, Context.MODE_PRIVATE)
    }

    /**
     * Single-list banner items are kept in their own preference file, while the feed cache for
     * both modes uses getPrefs.
     */
    fun getSingleListPrefs(): SharedPreferences {
        return getApplication<Application>().getSharedPreferences(SP_CURATED_VIEW_MODEL_SINGLED, Context.MODE_PRIVATE)
    }

    private fun initSubscription() {
        // throttleFirst passes the first fetch request and drops any that follow within 30
        // seconds. Delivery happens on the main thread, where initData starts the network calls.
        subscription.addAll(refreshProcessor
            .throttleFirst(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (!isSingleList) {
                    initData(it)
                }
            },
            RxBusUtil.listen(DiscoveryDetailEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Finds the feed item whose detail bean has the event's workId. A missing list
                    // or no match gives -1, and then nothing is changed.
                    val inspirationDataT = squareLiveData.value
                    val index = inspirationDataT?.list?.indexOfFirst { listItem ->
                        val detailBean = listItem.detailBean
                        val id = detailBean.workId
                        id == it.bean.workId
                    } ?: -1
                    if (inspirationDataT != null && index >= 0) {
                        if (it.isDelete) {
                            // After a removal the indexes shift, so -1 is sent to ask for a full
                            // redraw rather than one item.
                            inspirationDataT.list.removeAt(index)
                            notifyUpdateLiveData.value = -1
                        } else {
                            inspirationDataT.list[index].updateDetail(it.bean)
                            notifyUpdateLiveData.value = index
                        }
                    }
            }
        )
    }


    private var isFirstLoadSp = true
    /**
     * Only the first call reads the cache, and every later call returns false at once. The result
     * is true only when a cached inspiration feed was found and published; banner and curated
     * caches do not affect it.
     */
    fun loadingSp(): Boolean {
        if (!isFirstLoadSp) {
            return false
        }
        isFirstLoadSp = false
        if (isSingleList) {
            // Cached banners go to newBannerLiveData, which sets the banner flag in tryCombine,
            // but the merge still waits for an inspiration value.
            getSpByKey<List<TYSquareItem>?>(getSingleListPrefs(), SP_KEY_NEW_BANNER,
                object : TypeReference<List<TYSquareItem>>() {})?.let {
                newBannerLiveData.value = it
            }
            getSpByKey(getPrefs(),
                SP_KEY_RECOMMEND_INSPIRATION,
                TYInspirationSquareData::class.java)?.let {
                it.isCache = true
                newSquareLiveData.value = it
                return true
            }
        } else {
            val bannerCache = getSpByKey(getPrefs(), SP_KEY_BANNER, BannerResponse::class.java)
            // When no banner cache is found, the tab's older preference data is cleared through
            // DiscoveryTabViewModel.
            if (bannerCache == null) {
                DiscoveryTabViewModel.clearOldSp(getApplication<Application>())
            } else {
                bannerCache.isCache = true
                bannerLiveData.value = bannerCache
            }
            getSpByKey(getPrefs(), SP_KEY_CURATED, PopularResponseItem::class.java)?.let {
                it.isCache = true
                curatedLiveData.value = it
            }
            getSpByKey(getPrefs(),
                SP_KEY_RECOMMEND_INSPIRATION,
                TYInspirationSquareData::class.java)?.let {
                it.isCache = true
                squareLiveData.value = it
                return true
            }
        }
        return false
    }

    var topAgentId: String? = null
    fun fetchData(isContainsInspiration: Boolean) {
        // Goes through the 30-second throttle, so repeated calls inside that window do not fetch
        // again.
        refreshProcessor.onNext(isContainsInspiration)

    }

    /**
     * Clears both merge flags so the next merged feed needs a fresh banner and a fresh inspiration
     * result. It then calls initData directly, skipping the throttle.
     */
    fun refresh() {
        isBannerRefreshed = false
        isInspirationRefreshed = false
        initData(true)
    }

    /**
     * Shared by both banner branches. The first response posts only when nothing is shown yet, so
     * a banner loaded from cache stays on screen until a later refresh; the response is still
     * saved for the next launch.
     */
    private var isInited = false
    private fun initData(isContainsInspiration: Boolean) {
        if (!isSingleList) {
            ApiCaller.getInstance().callApiAsync(DiscoveryConst.URL_AGENT_NEW_BANNER, "POST", JSON.toJSONString(mapOf<String, Any>()), object: ApiCaller.ApiCallback<CommonResult<BannerResponse>>() {
                override fun onResponse(result: CommonResult<BannerResponse>?) {
                    val bannerResponse = result?.data?.apply {
                        // Only the first three recommended items are kept.
                        recommendList = recommendList?.take(3)
                        isCache = false
                    }
                    bannerResponse?.also {
                        if (isInited || bannerLiveData.value == null) {
                            bannerLiveData.postValue(it)
                        }
                        isInited = true
                        saveSp(getPrefs(), SP_KEY_BANNER, it, false)
                        TLogger.info(TAG, "url_agent_new_banner", JsonUtil.toJson(result))
                    } ?: run {
                        TLogger.info(TAG, "url_agent_new_banner", JsonUtil.toJson(result))
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    TLogger.error(TAG, "url_agent_new_banner", e.toString())
                }

            })
            refreshTool()
        } else {
            ApiCaller.getInstance().callApiAsync(DiscoveryConst.URL_AGENT_LIST_BANNER, "POST", JSON.toJSONString(mapOf<String, Any>()), object: ApiCaller.ApiCallback<CommonResult<BannerDataResponse>>() {
                override fun onResponse(result: CommonResult<BannerDataResponse>?) {
                    val bannerResponse = result?.data?.banners

                    bannerResponse?.map {
                        // Each banner is wrapped as a BANNER-type square item with empty strings
                        // and an empty detail bean, so it can sit in the same list as feed items.
                        TYSquareItem(TYSquareItem.Type.BANNER, "", "", "square", DiscoveryDetailBean(), it)
                    }?.also {
                        // Post on later refreshes, when nothing is shown yet, or when a top agent is set
                        if (isInited || newBannerLiveData.value == null || topAgentId != null) {
                            newBannerLiveData.postValue(it)
                        }
                        isInited = true
                        saveSp(getSingleListPrefs(), SP_KEY_NEW_BANNER, it, false)
                        TLogger.info(TAG, "url_agent_list_banner", JsonUtil.toJson(result))
                    } ?: run {
                        TLogger.info(TAG, "url_agent_list_banner", JsonUtil.toJson(result))
                    }
                }

                // An empty list is posted only when no banners exist yet. This still sets the
                // banner flag, so tryCombine can merge the feed without banners.
                override fun onFailure(call: Call?, e: Exception?) {
                    if (newBannerLiveData.value == null) {
                        newBannerLiveData.postValue(listOf())
                    }
                    TLogger.error(TAG, "url_agent_list_banner", e.toString())
                }
            })
        }
        // Banners are always fetched, and the feed is fetched only when asked. In non-single-list
        // mode refreshTool has already started the curated request above.
        if (isContainsInspiration) {
            refreshInspiration()
        }
    }

    /**
     * Requests the algorithm-recommended curated section with the experiment id. Only the first
     * group in the response is used, trimmed to four agents, and it is cached only when it has an
     * agents list.
     */
    fun refreshTool() {
        val params = hashMapOf<String, Any>(
            "expParams" to DiscoveryRecommendExp.recoExpId,
        )
        params["isAlgorithmRecommend"] = "true"
        ApiCaller.getInstance()
            .callApiAsync(DiscoveryConst.URL_AGENT_CURATED, "POST", JSON.toJSONString(params), object : ApiCaller.ApiCallback<CommonResult<List<PopularResponseItem>?>>() {
                override fun onResponse(result: CommonResult<List<PopularResponseItem>?>?) {
                    val curatedResponse = result?.data?.getOrNull(0)?.apply {
                        agents = agents?.take(4)
                        isCache = false
                    }
                    curatedResponse?.also {
                        curatedLiveData.postValue(it)
                        if (it.agents != null) {
                            saveSp(getPrefs(), SP_KEY_CURATED, it, false)
                        }
                        TLogger.info(TAG, "url_agent_curated", JsonUtil.toJson(it))
                    } ?: run {
                        TLogger.info(TAG, "url_agent_curated", JsonUtil.toJson(result))
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    TLogger.error(TAG, "url_agent_curated", e.toString())
                }
            })
    }

    private var requesting = false

    private var inspirationRecommendRequest: InspirationRecommendRequest? = null
    fun refreshInspiration() {
        // A new request object starts at page 1 with the current top agent. Replacing the field
        // makes any response to an earlier request be ignored.
        inspirationRecommendRequest = InspirationRecommendRequest("his", 0, 1, pageSize, topWorkUid = topAgentId)
        requestRecommend(inspirationRecommendRequest)
    }

    fun hasNext(): Boolean {
        return squareLiveData.value?.hasNext == true
    }

    /**
     * Does nothing while a request is running, before any feed is shown, or when the last page
     * said there is no more. The shared request moves one page forward and carries the session id
     * of the shown feed.
     */
    fun requestMoreData() {
        val existedData = squareLiveData.value
        if (requesting || existedData == null || !existedData.hasNext) {
            return
        }
        val request = inspirationRecommendRequest ?: return
        request.topWorkUid = topAgentId
        request.curPage += 1
        request.sessionId = squareLiveData.value?.sessionId
        requestRecommend(request)
    }

    private fun requestRecommend(request: InspirationRecommendRequest?) {
        if (request == null) {
            return
        }
        request.expParams = DiscoveryRecommendExp.recoExpId
        requesting = true
        // Page 1 counts as a refresh that replaces the feed; any other page is appended.
        val isRefresh = request.curPage == 1
        ApiCaller.getInstance()
            .callApiAsync(DiscoveryConst.URL_INSPIRATION_RECOMMEND_LIST, "POST", JSON.toJSONString(request), object : ApiCaller.ApiCallback<CommonResult<InspirationListData?>>() {
                override fun onResponse(result: CommonResult<InspirationListData?>?) {
                    super.onResponse(result)

                    // The identity check drops responses to a request that refreshInspiration has
                    // since replaced.
                    if (request !== inspirationRecommendRequest) {
                        return
                    }
                    requesting = false

                    val responseData = result?.data
                    if (responseData == null) {
                        // A refresh with no data publishes an empty feed with no next page. A
                        // later page with no data only stops further paging.
                        if (isRefresh) {
                            handleRefreshData(TYInspirationSquareData(mutableListOf(), 0, false))
                        } else {
                            squareLiveData.value?.hasNext = false
                        }
                        return
                    }

                    val newData = TYInspirationSquareData.parseJSONObject(responseData, "square")
                    if (isRefresh) {
                        // Only refresh pages are cached, so the cache holds the first page and not
                        // the appended ones.
                        saveSp(getPrefs(), SP_KEY_RECOMMEND_INSPIRATION, newData, false)
                        newData.curPage = request.curPage
                        newData.isCache = false
                        newData.isAppend = false
                        handleRefreshData(newData)
                    } else {
                        // Loading next page, no need to update the whole thing.
                        val existedData = squareLiveData.value
                        // Appends to the shown object and posts that same object, with isAppend
                        // true so observers can tell it from a full replacement.
                        existedData?.list?.addAll(newData.list)
                        existedData?.hasNext = newData.hasNext
                        existedData?.nextIndex = newData.nextIndex
                        existedData?.curPage = request.curPage
                        existedData?.isCache = false
                        existedData?.isAppend = true
                        existedData?.sessionId = newData.sessionId
                        squareLiveData.postValue(existedData)
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    if (request !== inspirationRecommendRequest) {
                        return
                    }
                    requesting = false
                    // A failed refresh falls back to the cached first page, marked as cache. A
                    // failed next page steps curPage back: going from page 1 to 2 and failing
                    // returns it to 1, so the next requestMoreData asks for page 2 again.
                    if (isRefresh) {
                        val cacheData = getSpByKey(getPrefs(),
                            SP_KEY_RECOMMEND_INSPIRATION,
                            TYInspirationSquareData::class.java)
                        if (cacheData != null) {
                            cacheData.isCache = true
                            handleRefreshData(cacheData)
                        }
                    } else {
                        request.curPage -= 1
                    }
                }
            })
    }

    /**
     * Single-list results must pass through newSquareLiveData so tryCombine can merge the banners
     * in, instead of being posted straight to the feed.
     */
    private fun handleRefreshData(newData: TYInspirationSquareData) {
        if (isSingleList) {
            newSquareLiveData.postValue(newData)
        } else {
            squareLiveData.postValue(newData)
        }
    }

    override fun onCleared() {
        // Disposes the throttle and detail-event subscriptions; in single-list mode the container
        // holds nothing.
        subscription.dispose()
        super.onCleared()
    }

    fun notifyUpdateConsume() {
        // Clears the pending index after the UI handles it, so an observer attached later does not
        // apply the same update twice.
        notifyUpdateLiveData.value = null
    }

    /**
     * Reports the click only for agents that have a red dot. On success the curated section is
     * fetched again, presumably so the dot no longer shows there; a failure is only logged.
     */
    fun reportRedDot(agentBean: AgentBean) {
        if (agentBean.hasRedDot()) {
            viewModelScope.launch {
                val result = ApiCaller.getInstance().callPostApi<Unit>(
                    PersonalConst.URL_REPORT_RED_DOT_CLICK,
                    mapOf(
                        "messageType" to "redDot",
                        "agentId" to agentBean.agentId
                    )
                )
                if (result.isSuccess) {
                    val data = result.getOrNull()
                    refreshTool()
                    TLogger.debug(TAG, "result:$data")
                }
                if (result.exceptionOrNull() != null) {
                    TLogger.error(TAG, "reportRedDot onFailure result:${result.exceptionOrNull()}")
                }
            }
        }
    }
    companion object {
        private const val TAG = "CuratedViewModel"

        private const val SP_CURATED_VIEW_MODEL = "sp_curated_view_model"
        private const val SP_CURATED_VIEW_MODEL_SINGLED = "sp_curated_view_model_singled"
        private const val SP_KEY_CURATED = "sp_key_curated"
        private const val SP_KEY_BANNER = "sp_key_banner"
        @Deprecated("not used")
        private const val SP_KEY_RECENTLY_USED = "sp_key_recently_used"
        @Deprecated("not used")
        private const val SP_KEY_INSPIRATION = "sp_key_inspiration"
        private const val SP_KEY_RECOMMEND_INSPIRATION = "sp_key_recommend_inspiration"
        private const val SP_KEY_NEW_BANNER = "sp_key_new_banner"

        /**
         * Matches the -1 posted to notifyUpdateLiveData after a removal.
         */
        const val NOTIFY_UPDATE_ALL = -1
        const val BANNER_TYPE_DEFAULT = "default"
        const val BANNER_TYPE_BIG_CARD = "bigCard"
    }

    /**
     * The page size sent with every new first-page feed request.
     */
    var pageSize: Int = 20

}
