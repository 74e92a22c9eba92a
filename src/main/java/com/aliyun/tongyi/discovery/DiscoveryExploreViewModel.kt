/*
 * Loads the discovery tab's recommended cards page by page and publishes them through uiData.
 * refreshData and requestMoreData build a DiscoveryRequest from shared paging state (sessionId,
 * index, subIndex, nextPage) and pass it to requestData, which posts it as JSON. On success the
 * callback stores the server's cursors back into that state, flattens each card into a
 * DiscoveryItemDetailData, and posts the list. A generation counter lets only the newest request's
 * callback change state.
 */
package com.aliyun.tongyi.discovery

import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.discovery.models.DiscoveryItemData
import com.aliyun.tongyi.discovery.models.DiscoveryItemDetailData
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.URLConst
import com.aliyun.tongyi.beans.CommonResult
import com.velriria.infra.abmate.experiments.DiscoveryRecommendExp
import okhttp3.Call

class DiscoveryExploreViewModel : TYBaseViewModel() {

    /**
     * Sent unchanged in every request built here.
     */
    var category: String = ""
    private var enableRc: Boolean = true
    /**
     * Gets one DiscoveryItemData per handled response. Its list is null after onFailure and may be
     * empty after a success. postValue is used so the callback need not run on the main thread.
     */
    var uiData = MutableLiveData<DiscoveryItemData>()
    /**
     * 是否正在请求中，默认为 false
     */
    var requesting: Boolean = false

    /**
     * 推荐实验参数，初始化时从实验配置获取
     */
    private var expParams: String = ""

    /**
     * 最近一次请求是否为加载更多
     */
    var isRequestMore: Boolean = false

    /**
     * 单页显示的个数
     */
    private var pageSize: Int = 20

    /**
     * 是否还有更多数据
     */
    var hasNext: Boolean = true
    /**
     * 页码，默认值为 1；刷新成功后为 2，每次加载更多成功后加 1
     */
    private var nextPage: Int = 1
    /**
     * Echoed by requestMoreData. A refresh sends an empty session instead. It becomes null if the
     * server returns none.
     */
    private var sessionId: String? = ""
    /**
     * 上一次响应返回的 index
     */
    private var index: Long? = 0

    /**
     * 上一次响应返回的 subIndex
     */
    private var subIndex: Long? = 0
    /**
     * Goes up by one per request. A callback whose captured generation no longer matches returns
     * at once, so when requests overlap only the latest one touches any state.
     */
    private var requestGeneration: Int = 0

    init {
        // Read once at construction and reused for every request of this instance.
        expParams = DiscoveryRecommendExp.getRecoExpId()
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        // Resets every cursor: index and subIndex 0, an empty session, page 1, and method NEW.
        // There is no requesting check here, so a refresh may overlap a running request and
        // supersede it through the generation counter.
        val request = DiscoveryRequest(
            category = category,
            index = 0,
            subIndex = 0,
            pageSize = pageSize,
            enableRc = enableRc,
            sessionId = "",
            method = DiscoveryMethod.NEW.value,
            nextPage = 1,
            source = RefreshType.USER.value,
            expParams = expParams
        )
        TLogger.info("DiscoveryExploreViewModel", "refreshData")
        // Passing false makes a successful response reset nextPage to 2.
        requestData(request,false)
    }

    /**
     *  加载更多数据
     */
    fun requestMoreData(){
        // A refresh still in flight also blocks load-more, since both set requesting.
        if (requesting) {
            /**
             * 在请求中不请求更多
             */
            return
        }
        // Continues from the cursors of the last successful response. hasNext is not checked here
        // and is left to the caller.
        val request = DiscoveryRequest(
            category = category,
            index = index,
            subIndex = subIndex,
            pageSize = pageSize,
            enableRc = enableRc,
            sessionId = sessionId,
            method = DiscoveryMethod.HIS.value,
            nextPage = nextPage,
            source = RefreshType.USER.value,
            expParams = expParams
        )
        TLogger.info("DiscoveryExploreViewModel", "requestMoreData")
        requestData(request,true)
    }

    /**
     * 用于发起请求获取推荐卡片列表数据
     *
     * 此方法通过异步调用API来获取发现页签下的推荐卡片详细信息列表，成功获取数据后解析并处理，
     * 最后通过LiveData通知UI层更新展示；请求失败时通知一个空列表。
     *
     * requestBody 请求参数对象，isRequestMoreData 表示是否为加载更多
     */
    fun requestData(requestBody: DiscoveryRequest,isRequestMoreData : Boolean ) {
        TLogger.info("DiscoveryExploreViewModel", "requestData: isRequestMoreData = $isRequestMoreData, requestBody = $requestBody")
        // Cleared only by the callback of the current generation. A stale callback leaves it to
        // the newer request.
        requesting = true
        val generation = ++requestGeneration
        // 调用API异步请求
        ApiCaller.getInstance().callApiAsync<CommonResult<DiscoveryExploreDataResponse>>(
            URLConst.URL_DISCOVERY_FRAGMENT_LIST,
            "POST",
            JSON.toJSONString(requestBody),
            object : ApiCaller.ApiCallback<CommonResult<DiscoveryExploreDataResponse>>() {

                // 收到响应时的回调处理
                override fun onResponse(response: CommonResult<DiscoveryExploreDataResponse>?) {
                    super.onResponse(response)
                    if (generation != requestGeneration) return
                    if(response != null && response.success && response.data != null){
                        val data = response.data
                        // Overwritten with whatever the server returns, nulls included, and sent
                        // in the next load-more.
                        sessionId = data?.sessionId
                        index = data?.index
                        subIndex = data?.subIndex
                        // Example: a refresh succeeds, so nextPage is 2. Two load-mores then
                        // succeed, giving 3 and then 4.
                        if(isRequestMoreData){
                            nextPage += 1
                        } else {
                            nextPage = 2
                        }
                        // 从响应中提取数据列表，处理可能的null情况
                        val dataList = data?.data ?: emptyList()
                        // Flattens the nested config. If any level of config, displayConfig,
                        // banner or operationTag is missing, that field ends up null.
                        val list = ArrayList<DiscoveryItemDetailData>()
                        for (item in dataList) {
                            val discoveryItemDetailData = DiscoveryItemDetailData()
                            discoveryItemDetailData.agentId = item.agentId
                            discoveryItemDetailData.name = item.name
                            discoveryItemDetailData.profilePictureUrl = item.profilePictureUrl
                            discoveryItemDetailData.userNick = item.userNick
                            discoveryItemDetailData.description = item.description
                            discoveryItemDetailData.redirectUrl = item.config?.redirectUrl
                            discoveryItemDetailData.actionUrl = item.config?.actionUrl
                            discoveryItemDetailData.operationTagColor = item.config?.displayConfig?.banner?.operationTag?.color
                            discoveryItemDetailData.operationTagText = item.config?.displayConfig?.banner?.operationTag?.text
                            discoveryItemDetailData.operationTagIcon = item.config?.displayConfig?.banner?.operationTag?.icon

                            discoveryItemDetailData.algorithmEmbeddingData = item.algorithmEmbeddingData

                            list.add(discoveryItemDetailData)
                        }
                        val homeItemData = DiscoveryItemData()
                        homeItemData.list =  list
                        uiData.postValue(homeItemData)

                        // 更新表示数据是否还有的标志
                        hasNext = data?.hasNext == true
                        isRequestMore = isRequestMoreData
                        requesting = false
                        TLogger.info("DiscoveryExploreViewModel", "requestData: onResponse: dataList = ${list.size}, hasNext = ${data?.hasNext}")
                    } else {
                        // Unlike onFailure, nothing is posted here. The cursors, nextPage, hasNext
                        // and isRequestMore keep their earlier values, so a retried load-more
                        // resends the same cursors.
                        requesting = false
                        TLogger.error("DiscoveryExploreViewModel", "requestData: onResponse: response = $response")
                    }
                }

                // 请求失败时的回调处理
                override fun onFailure(call: Call, e: Exception) {
                    super.onFailure(call, e)
                    if (generation != requestGeneration) return
                    val homeItemData = DiscoveryItemData()
                    // A null list marks a failure, distinct from a successful but empty page.
                    homeItemData.list = null
                    uiData.postValue(homeItemData)
                    // Only this flag and requesting change. The cursors, nextPage and hasNext stay
                    // as they were.
                    isRequestMore = isRequestMoreData
                    requesting = false
                    TLogger.error("DiscoveryExploreViewModel", "requestData: onFailure: e = $e")
                }
            })
    }
}
