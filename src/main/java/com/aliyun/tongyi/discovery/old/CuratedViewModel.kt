/*
 * Loads the discovery page's banner, curated agents and paged inspiration feed into LiveData, in
 * one of two layouts chosen by `DiscoveryCuratedExp2.isSingleList()`. Data comes first from a
 * SharedPreferences cache through `loadingSp`, then from asynchronous POST calls started by
 * `initData`, `refreshTool` and `requestRecommend`. In single-list mode the banner and feed
 * results go into two private sources, and `squareLiveData` merges them through `tryCombine`. In
 * the other mode results are set directly. Paging state lives in `inspirationRecommendRequest` and
 * the `requesting` flag. RxBus detail events edit or remove feed items in place and signal which
 * row changed through `notifyUpdateLiveData`.
 */
package com.aliyun.tongyi.discovery.old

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

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

import okhttp3.Call

/**
 * Observers read the internal LiveData fields. Callers drive loading through `loadingSp`,
 * `fetchData`/`refresh` and `requestMoreData`.
 */
class CuratedViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * Posted to `notifyUpdateLiveData` when an item is removed, so the whole list is redrawn.
         * Non-negative values posted there are the positions of single changed items.
         */
        const val NOTIFY_UPDATE_ALL = -1
        const val BANNER_TYPE_DEFAULT = "default"
        const val BANNER_TYPE_BIG_CARD = "bigCard"

        private const val TAG = "CuratedViewModel"
        private const val SP_CURATED_VIEW_MODEL = "sp_curated_view_model"
        private const val SP_KEY_BANNER = "sp_key_banner"
        private const val SP_KEY_CURATED = "sp_key_curated"
        @Deprecated("not used")
        private const val SP_KEY_INSPIRATION = "sp_key_inspiration"
        @Deprecated("not used")
        private const val SP_KEY_RECENTLY_USED = "sp_key_recently_used"

        private const val SP_KEY_RECOMMEND_INSPIRATION = "sp_key_recommend_inspiration"

        // 单列表
        private const val SP_CURATED_VIEW_MODEL_SINGLED = "sp_curated_view_model_singled"
        private const val SP_KEY_NEW_BANNER = "sp_key_new_banner"
    }

    /**
     * Each access calls `getSharedPreferences` again. This file holds the banner and curated
     * caches, and also the inspiration feed cache in both layouts.
     */
    val prefs: SharedPreferences
        get() = getApplication<Application>().getSharedPreferences(SP_CURATED_VIEW_MODEL, Context.MODE_PRIVATE)

    /**
     * Only the single-list banner items (`SP_KEY_NEW_BANNER`) are stored here.
     */
    val singleListPrefs: SharedPreferences
        get() = getApplication<Application>().getSharedPreferences(
            SP_CURATED_VIEW_MODEL_SINGLED, Context.MODE_PRIVATE
        )

    internal val bannerLiveData = MutableLiveData<BannerResponse?>()
    internal val curatedLiveData = MutableLiveData<PopularResponseItem?>()
    /**
     * Holds either a changed item position or `NOTIFY_UPDATE_ALL`. It goes back to null after
     * `notifyUpdateConsume`.
     */
    internal val notifyUpdateLiveData = MutableLiveData<Int?>()

    // 单列表
    private val newBannerLiveData = MutableLiveData<List<TYSquareItem>?>()
    private val newSquareLiveData = MutableLiveData<TYInspirationSquareData?>()
    /**
     * In single-list mode this gets values only through the mediator sources. In the other mode
     * `loadingSp` and `handleRefreshData` set it directly.
     */
    internal val squareLiveData = MediatorLiveData<TYInspirationSquareData?>()
    /**
     * Each flag is set when its source emits. Both must be true before `tryCombine` merges, and
     * they are cleared after a merge and by `refresh`.
     */
    private var isBannerRefreshed = false
    private var isInspirationRefreshed = false
    /**
     * Holds the current paging request. Callbacks compare their request to it by identity and drop
     * responses from a replaced request.
     */
    private var inspirationRecommendRequest: InspirationRecommendRequest? = null
    /**
     * Stays false until the first network banner arrives. Until then a network banner is posted
     * only if no banner is already shown, for example one from the cache.
     */
    private var isInitedBanner = false
    private var isInitedSquare = false

    // 定向推荐相关
    var topAgentId: String? = null

    // 分页加载相关
    var pageSize = 20
    /**
     * Set while a feed page is in flight. It stops `requestMoreData` from starting an overlapping
     * page.
     */
    private var requesting = false
    var isSingleList = DiscoveryCuratedExp2.isSingleList()

    /**
     * Ensures `loadingSp` reads the cache at most once; later calls return false straight away.
     */
    private var isFirstLoadSp = true

    private var subscription: CompositeDisposable = CompositeDisposable()
    /**
     * Carries `fetchData` requests into the 30-second throttle set up in `initSubscription`.
     */
    private val refreshProcessor: PublishProcessor<Boolean> = PublishProcessor.create()

    /**
     * Mediator sources are attached before subscribing, so events can never reach `squareLiveData`
     * before it is wired.
     */
    init {
        setupMediatorSources()
        initSubscription()
    }

    private fun setupMediatorSources() {
        squareLiveData.addSource(newBannerLiveData) {
            isBannerRefreshed = true
            tryCombine()
        }

        squareLiveData.addSource(newSquareLiveData) {
            isInspirationRefreshed = true
            tryCombine()
        }
    }

    /**
     * Merges only when both sources have emitted and both values are non-null; otherwise the flags
     * stay set until the other side arrives. Banner items go first, and any BANNER-typed items
     * already in the feed are dropped. Example: banner [b1,b2] and feed [B,x,y] give [b1,b2,x,y]
     * with `bannerSize` 2. Because an empty banner list is non-null, the feed can still be shown
     * after a banner failure.
     */
    private fun tryCombine() {
        if (isBannerRefreshed && isInspirationRefreshed) {
            val banner = newBannerLiveData.value
            val square = newSquareLiveData.value
            if (banner != null && square != null) {
                val list = ArrayList<TYSquareItem?>()
                list.addAll(banner)
                list.addAll(square.list.filter {
                    it.type != TYSquareItem.Type.BANNER
                })

                square.list = list
                square.updateBanner = true
                square.bannerSize = banner.size
                squareLiveData.value = square

                isBannerRefreshed = false
                isInspirationRefreshed = false
            }
        }
    }

    /**
     * `throttleFirst` lets the first request in each 30-second window through and drops the rest.
     * In single-list mode the result is ignored, so `fetchData` does nothing there and only
     * `refresh` loads data.
     */
    private fun initSubscription() {
        this.subscription.addAll(
            refreshProcessor.throttleFirst(
                30,
                TimeUnit.SECONDS
            ).observeOn(AndroidSchedulers.mainThread()).subscribe {
                if (!isSingleList){
                    initData(it)
                }
            },

            RxBusUtil.listen(DiscoveryDetailEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe {
                // Finds the feed item by `workId`. A delete removes it and asks for a full redraw;
                // an update changes it in place and reports its position. The list is changed
                // without setting `squareLiveData` again, so observers rely on
                // `notifyUpdateLiveData`.
                val value = squareLiveData.value
                var position = value?.list?.indexOfFirst { item ->
                    item.detailBean.workId == it.bean.workId
                } ?: -1
                if (value != null && position >= 0) {
                    if (it.isDelete) {
                        value.list.removeAt(position)
                        notifyUpdateLiveData.value = NOTIFY_UPDATE_ALL
                    } else {
                        value.list[position].updateDetail(it.bean)
                        notifyUpdateLiveData.value = position
                    }
                }
            }
        )
    }

    /**
     * 是否缓存了数据
     * @return true表示有缓存数据，false表示无缓存数据
     */
    fun loadingSp(): Boolean {
        // Only the first call reads the cache.
        if (isFirstLoadSp) {
            isFirstLoadSp = false
        } else {
            return false
        }

        // Single-list cache goes into the mediator sources so `tryCombine` merges it like network
        // data. Returns true only when a cached feed exists; a cached banner alone does not count.
        if (isSingleList) {
            val list =
                singleListPrefs.getSpByKey<List<TYSquareItem>>(
                    SP_KEY_NEW_BANNER,
                    object : TypeReference<List<TYSquareItem>>() {}
                )
            if (list != null) {
                newBannerLiveData.value = list
            }

            val square = prefs.getSpByKey<TYInspirationSquareData>(
                SP_KEY_RECOMMEND_INSPIRATION,
                TYInspirationSquareData::class.java
            )
            if (square != null){
                square.cache = true
                newSquareLiveData.value = square
                cachedWorkIds.clear()
                // Recording the cached ids lets `requestRecommend` filter later pages against
                // them. This is the only place the set is filled, so in the other layout nothing
                // is filtered.
                cachedWorkIds.addAll(square.list.map { it.workId })
                return true
            }

        } else {
            // Two-list layout: banner, curated and feed caches are each shown if present, marked
            // `cache` so the UI can tell them from fresh data.
            val banner = prefs.getSpByKey<BannerResponse>(
                SP_KEY_BANNER,
                BannerResponse::class.java
            )
            if (banner != null) {
                banner.cache = true
                bannerLiveData.value = banner
            }
            val curated = prefs.getSpByKey<PopularResponseItem>(
                SP_KEY_CURATED,
                PopularResponseItem::class.java
            )
            if (curated != null) {
                curated.cache = true
                curatedLiveData.value = curated
            }

            val square = prefs.getSpByKey<TYInspirationSquareData>(
                SP_KEY_RECOMMEND_INSPIRATION,
                TYInspirationSquareData::class.java
            )
            if (square != null){
                square.cache = true
                squareLiveData.value = square
                return true
            }
        }


        return false
    }

    /**
     * Goes through the throttle, unlike `refresh`.
     */
    fun fetchData(isContainsInspiration: Boolean) {
        refreshProcessor.onNext(isContainsInspiration)
    }

    /**
     * Clearing both flags makes `tryCombine` wait for a new banner and a new feed together. This
     * path skips the throttle.
     */
    fun refresh() {
        this.isBannerRefreshed = false
        this.isInspirationRefreshed = false
        initData(true)
    }

    private fun initData(isContainsInspiration: Boolean) {
        if (!isSingleList){
            ApiCaller.getInstance().callApiAsync(DiscoveryConst.URL_AGENT_NEW_BANNER,"POST",
                JSON.toJSONString(emptyMap<String,String>()),
                object : ApiCaller.ApiCallback<CommonResult<BannerResponse?>?>(){
                    override fun onResponse(response: CommonResult<BannerResponse?>?) {
                        val banner = response?.data
                        if (banner == null) {
                            TLogger.info(TAG, "url_agent_new_banner", JsonUtil.toJson(response))
                            return
                        }
                        // At most the first 3 recommended entries are kept.
                        banner.recommendList = banner.recommendList?.take(3)
                        banner.cache = false
                        // A cached banner already on screen is not replaced by the first network
                        // result, but that result is still saved to the cache below. Later results
                        // always replace what is shown.
                        if (isInitedBanner || bannerLiveData.value == null) {
                            bannerLiveData.postValue(banner)
                        }
                        isInitedBanner = true

                        prefs.saveSp(SP_KEY_BANNER, banner)
                        TLogger.info(TAG, "url_agent_new_banner", JsonUtil.toJson(response))
                    }

                    override fun onFailure(call: Call, e: Exception) {
                        TLogger.error(TAG, "url_agent_new_banner", e.toString())
                    }
                })

            // Curated agents are fetched only in the two-list layout.
            refreshTool()
        }else {
            ApiCaller.getInstance().callApiAsync(DiscoveryConst.URL_AGENT_LIST_BANNER,"POST",
                JSON.toJSONString(emptyMap<String,String>()),object : ApiCaller.ApiCallback<CommonResult<BannerDataResponse?>?>(){
                    override fun onResponse(response: CommonResult<BannerDataResponse?>?) {
                        val data = response?.data
                        val banner = data?.banners
                        if (banner == null) {
                            TLogger.info(TAG, "url_agent_list_banner", JsonUtil.toJson(response))
                            return
                        }

                        // Each banner becomes a BANNER-typed square item, which lets `tryCombine`
                        // place it ahead of the feed.
                        val mapNotNull = banner.map {
                            TYSquareItem(
                                TYSquareItem.Type.BANNER,
                                "",
                                "",
                                "square",
                                DiscoveryDetailBean(),
                                it
                            )
                        }

                        // Same first-result rule as the other layout, except a set `topAgentId`
                        // always forces the new banner to be posted.
                        if (isInitedBanner || newBannerLiveData.value == null || topAgentId!=null) {
                            newBannerLiveData.postValue(mapNotNull)
                        }

                        isInitedBanner = true

                        singleListPrefs.saveSp(SP_KEY_NEW_BANNER, mapNotNull)
                        TLogger.info(TAG, "url_agent_list_banner", JsonUtil.toJson(response))
                    }

                    override fun onFailure(call: Call?, e: Exception?) {
                        // Posting an empty list when nothing is shown keeps `tryCombine` from
                        // waiting forever for a banner.
                        if (newBannerLiveData.value == null) {
                            newBannerLiveData.postValue(emptyList())
                        }
                        TLogger.error(TAG, "url_agent_list_banner", e.toString())
                    }
                })
        }
        

        // The feed reloads in both layouts when asked, independently of the banner calls.
        if (isContainsInspiration) {
            refreshInspiration()
        }
    }

    /**
     * Uses only the first element of the response and keeps at most 4 agents. The result is cached
     * only when `agents` is non-null. It is also called again after a successful red-dot report.
     */
    internal fun refreshTool(){
        val params = HashMap<String, String>()
        params["expParams"] = DiscoveryRecommendExp.getRecoExpId()
        params["isAlgorithmRecommend"] = "true"
        ApiCaller.getInstance().callApiAsync(DiscoveryConst.URL_AGENT_CURATED,"POST",
            JSON.toJSONString(params),
            object : ApiCaller.ApiCallback<CommonResult<List<PopularResponseItem?>?>?>(){
                override fun onResponse(response: CommonResult<List<PopularResponseItem?>?>?) {
                    val curated = response?.data?.getOrNull(0)
                    if (curated == null) {
                        TLogger.info(TAG, "url_agent_curated", JsonUtil.toJson(response))
                        return
                    }

                    curated.agents = curated.agents?.take(4)
                    curated.cache = false
                    curatedLiveData.postValue(curated)

                    if (curated.agents!=null){
                        prefs.saveSp(SP_KEY_CURATED, curated)
                    }

                    TLogger.info(TAG, "url_agent_curated", JsonUtil.toJson(curated))
                }

                override fun onFailure(call: Call, e: Exception) {
                    TLogger.error(TAG, "url_agent_curated", e.toString())
                }
            }
        )
    }

    /**
     * 刷新看一看
     */
    fun refreshInspiration() {
        // Always starts again at page 1. Replacing the request object makes any earlier in-flight
        // response fail the identity check and be ignored.
        this.inspirationRecommendRequest =
            InspirationRecommendRequest(
                "his",
                0,
                1,
                pageSize,
                topWorkUid = topAgentId
            )
        this.requestRecommend(inspirationRecommendRequest)
    }

    fun hasNext(): Boolean {
        val square = squareLiveData.value
        return square != null && square.hasNext
    }

    /**
     * Does nothing while a page is loading, before any feed exists, or when the server reported no
     * next page.
     */
    fun requestMoreData() {
        val square = squareLiveData.value
        if (requesting || square == null || !square.hasNext) {
            return
        }

        val inspirationRecommendRequest = this.inspirationRecommendRequest ?: return

        inspirationRecommendRequest.topWorkUid = topAgentId
        // Moves from page 1 to 2, for example. `onFailure` undoes the step so the same page is
        // asked for again next time.
        inspirationRecommendRequest.curPage = inspirationRecommendRequest.curPage + 1
        val value = squareLiveData.value
        inspirationRecommendRequest.sessionId = value?.sessionId
        this.requestRecommend(inspirationRecommendRequest)
    }

    private val cachedWorkIds = mutableSetOf<String>()

    private fun requestRecommend(request: InspirationRecommendRequest?) {
        if (request == null) {
            return
        }

        request.expParams = DiscoveryRecommendExp.getRecoExpId()
        requesting = true
        // Page 1 replaces the whole feed; any later page is appended.
        val isRefresh = (request.curPage == 1)

        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.URL_INSPIRATION_RECOMMEND_LIST,
            "POST",
            JSON.toJSONString(request),
            object : ApiCaller.ApiCallback<CommonResult<InspirationListData?>?>() {
                override fun onResponse(response: CommonResult<InspirationListData?>?) {
                    super.onResponse(response)
                    // Drops the response of a request that `refreshInspiration` has since
                    // replaced.
                    if (request !== inspirationRecommendRequest) {
                        return
                    }
                    requesting = false
                    val data = response?.data
                    // With no data, a refresh shows an empty feed with no next page, and a
                    // load-more just stops further paging.
                    if (data == null) {
                        if (isRefresh) {
                            handleRefreshData(TYInspirationSquareData(arrayListOf(), 0, false))
                        } else {
                            val result = squareLiveData.value
                            result?.hasNext = false
                        }
                        return
                    }

                    // Only page-1 results are written to the cache, so a cached feed holds just
                    // the first page.
                    val newData = TYInspirationSquareData.parseJSONObject(data,"square")
                    if (isRefresh) {
                        // 存储
                        prefs.saveSp(SP_KEY_RECOMMEND_INSPIRATION,newData)

                        newData.curPage = request.curPage
                        newData.cache = false
                        newData.append = false
                        handleRefreshData(newData)
                    } else {
                        // 过滤重复的workId
                        val newList = newData.list.filter {
                            !cachedWorkIds.contains(it.workId)
                        }

                        val result = squareLiveData.value
                        // The existing list is extended in place and posted again, with paging
                        // fields copied from the new page.
                        result?.list?.addAll(newList)
                        result?.hasNext = newData.hasNext
                        result?.nextIndex = newData.nextIndex
                        result?.curPage = request.curPage
                        result?.cache = false
                        result?.append = true
                        result?.sessionId = newData.sessionId
                        squareLiveData.postValue(result)
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    if (request !== inspirationRecommendRequest) {
                        return
                    }
                    requesting = false
                    // A failed refresh falls back to the cached feed, marked as cache, if there is
                    // one. A failed load-more rolls back `curPage` for a later retry.
                    if (isRefresh) {
                        val newData = prefs.getSpByKey<TYInspirationSquareData>(
                            SP_KEY_RECOMMEND_INSPIRATION,
                            TYInspirationSquareData::class.java
                        )
                        if (newData != null) {
                            newData.cache = true
                            handleRefreshData(newData)
                        }
                    } else {
                        request.curPage = request.curPage - 1
                    }
                }
            })
    }

    private fun handleRefreshData(newData: TYInspirationSquareData){
        if (isSingleList){
            // The square is always posted; tryCombine waits for the banner before showing it.
            newSquareLiveData.postValue(newData)
            isInitedSquare = true
        }else{
            squareLiveData.postValue(newData)
        }
    }

    override fun onCleared() {
        // Stops the throttle and RxBus subscriptions so they no longer touch this ViewModel's
        // LiveData.
        subscription.dispose()
        super.onCleared()
    }

    /**
     * Observers call this after handling an update, so the same position is not applied again.
     */
    fun notifyUpdateConsume() {
        this.notifyUpdateLiveData.value = null
    }

    /**
     * 主动上报红点信息
     * @param agentBean 助理实体
     */
    fun reportRedDot(agentBean: AgentBean) {
        // Reports only agents with a red dot. A successful report reloads the curated agents
        // through `refreshTool`.
        if (agentBean.hasRedDot()){

            viewModelScope.launch {
                val result =
                    ApiCaller.getInstance().callPostApi<Unit>(
                        PersonalConst.URL_REPORT_RED_DOT_CLICK,
                        mapOf(Pair("messageType","redDot"),Pair("agentId",agentBean.agentId)),
                        clazz = Unit::class.java
                    )

                result.onSuccess {
                    refreshTool()
                    TLogger.debug(TAG, "result:$it")
                }.onFailure {
                    TLogger.error(TAG, "reportRedDot onFailure result:$it")
                }
            }
        }
    }

}
