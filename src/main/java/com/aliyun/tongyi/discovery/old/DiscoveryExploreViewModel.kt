/*
 * Loads a paged discovery feed and publishes each page through uiData. refreshData starts over at
 * page 1 with zero index and subIndex and an empty session. requestMoreData sends the sessionId,
 * index, subIndex and nextPage that the previous successful response left behind. Both go through
 * requestData, which posts asynchronously and stamps each call with a generation number so that
 * only the newest call's callback changes state. updateAgentEventInfo separately reports an agent
 * event in viewModelScope and only logs the outcome.
 */
package com.aliyun.tongyi.discovery.old

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.discovery.models.DiscoveryItemData
import com.aliyun.tongyi.discovery.models.DiscoveryItemDetailData
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.URLConst
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.personal.PersonalConst
import com.velriria.infra.abmate.experiments.DiscoveryRecommendExp
import kotlinx.coroutines.launch
import okhttp3.Call

class DiscoveryExploreViewModel : TYBaseViewModel() {
    companion object {
        private const val TAG = "DiscoveryExploreVM"
    }

    var uiData: MutableLiveData<DiscoveryItemData> = MutableLiveData()
    var category: String = ""
    /**
     * Only requestMoreData checks this flag; refreshData ignores it, and its newer generation
     * makes any in-flight request's callback a no-op.
     */
    var requesting: Boolean = false
    var hasNext: Boolean = true
    /**
     * Set together with every posted uiData value, so observers can tell whether that value came
     * from a refresh or a load-more.
     */
    var isRequestMore: Boolean = false

    private var enableRc: Boolean = true
    private val expParams: String = DiscoveryRecommendExp.getRecoExpId()
    private var pageSize: Int = 20
    /**
     * Starts at 1, becomes 2 after a refresh response and grows by one after each load-more
     * response. For example, refresh → 2, then a load-more requests page 2 → 3.
     */
    private var nextPage: Int = 1
    /**
     * Paging cursor copied from each successful response and echoed back by requestMoreData.
     */
    private var sessionId: String? = ""
    private var index: Long? = 0
    private var subIndex: Long? = 0
    /**
     * Incremented once per request; each callback compares it with the value it captured.
     */
    private var requestGeneration: Int = 0

    fun refreshData() {
        val requestBody = DiscoveryRequest(
            category,
            index = 0,
            subIndex = 0,
            pageSize,
            enableRc,
            "",
            DiscoveryMethod.NEW.value,
            1,
            RefreshType.USER.value,
            expParams = expParams
        )
        TLogger.info("DiscoveryExploreViewModel", "refreshData")
        requestData(requestBody, false)
    }

    fun requestMoreData() {
        // A load-more is dropped while any request is in flight, so page cursors are never
        // requested twice at once.
        if (requesting) return
        val requestBody = DiscoveryRequest(
            category,
            index,
            subIndex,
            pageSize,
            enableRc,
            sessionId,
            DiscoveryMethod.HIS.value,
            nextPage,
            RefreshType.USER.value,
            expParams = expParams
        )
        TLogger.info("DiscoveryExploreViewModel", "requestMoreData")
        requestData(requestBody, true)
    }


    fun requestData(requestBody: DiscoveryRequest, isRequestMoreData: Boolean) {
        TLogger.info("DiscoveryExploreViewModel", "requestData: isRequestMoreData = $isRequestMoreData, requestBody = $requestBody")
        requesting = true
        // For example, refresh A gets 1 and refresh B gets 2; when A's response arrives 1 ≠ 2, so
        // A is ignored.
        val generation = ++requestGeneration
        ApiCaller.getInstance().callApiAsync(
            URLConst.URL_DISCOVERY_FRAGMENT_LIST,
            "POST",
            JSON.toJSONString(requestBody),
            object : ApiCaller.ApiCallback<CommonResult<DiscoveryExploreDataResponse?>?>() {
                override fun onResponse(response: CommonResult<DiscoveryExploreDataResponse?>?) {
                    super.onResponse(response)
                    // A stale callback returns without clearing requesting, because the newer
                    // request still owns that flag.
                    if (generation != requestGeneration) return
                    // An unsuccessful or empty response posts nothing and keeps the cursor and
                    // page, so a retry asks for the same page again.
                    if (response == null || !response.success || null == response.data) {
                        requesting = false
                        TLogger.error("DiscoveryExploreViewModel", "requestData: onResponse: response = $response")
                        return
                    }
                    val data = response.data
                    sessionId = data?.sessionId
                    index = data?.index
                    subIndex = data?.subIndex
                    // A refresh always asks for page 1, so the next page is 2.
                    if (isRequestMoreData) nextPage++ else nextPage = 2

                    val dataList: MutableList<DiscoveryItemDetailData?> = ArrayList()
                    val responseList: List<DiscoveryExploreBean>? = data?.data
                    // map is used only for its side effect; a null list leaves dataList empty, and
                    // an empty list is still posted.
                    responseList?.map {
                        val discoveryItemDetailData = DiscoveryItemDetailData().apply {
                            this.agentId = it.agentId
                            this.name = it.name
                            this.profilePictureUrl = it.profilePictureUrl
                            this.userNick = it.userNick
                            this.type = it.type
                            this.description = it.description
                            this.redirectUrl = it.config?.redirectUrl
                            this.actionUrl = it.config?.actionUrl
                            this.operationTagColor = it.config?.displayConfig?.banner?.operationTag?.color
                            this.operationTagText = it.config?.displayConfig?.banner?.operationTag?.text
                            this.operationTagIcon = it.config?.displayConfig?.banner?.operationTag?.icon
                            this.algorithmEmbeddingData = it.algorithmEmbeddingData
                            this.creatorIdentity = it.creatorIdentity
                        }
                        dataList.add(discoveryItemDetailData)
                    }

                    uiData.postValue(DiscoveryItemData().apply {
                        this.list = dataList
                    })

                    // A missing hasNext counts as false and stops further paging.
                    hasNext = (data?.hasNext == true)
                    isRequestMore = isRequestMoreData
                    requesting = false
                    TLogger.info("DiscoveryExploreViewModel", "requestData: onResponse: dataList = ${dataList.size}, hasNext = ${data?.hasNext}")
                }

                override fun onFailure(call: Call, e: Exception) {
                    super.onFailure(call, e)
                    if (generation != requestGeneration) return
                    // A null list marks a network failure, distinct from the empty list a
                    // successful response can post; cursor and page stay unchanged.
                    uiData.postValue(DiscoveryItemData().apply {
                        this.list = null
                    })
                    isRequestMore = isRequestMoreData
                    requesting = false
                    TLogger.error("DiscoveryExploreViewModel", "requestData: onFailure: e = $e")
                }
            })
    }

    /**
     * Calls with a null agentId are skipped; the result is only logged and never reaches uiData.
     */
    fun updateAgentEventInfo(agentId: String?, event: String) {
        if (agentId == null) return
        viewModelScope.launch {
            val result = ApiCaller.getInstance().callPostApi<Unit>(
                PersonalConst.URL_UPDATE_AGENT_EVENT,
                mapOf("tag" to event, "agentId" to agentId, "enable" to true)
            )
            if (result.isSuccess) {
                TLogger.debug(TAG, "updateAgentEventInfo,agentId=$agentId,event=$event")
            }
            result.onFailure {
                TLogger.error(TAG, "updateAgentEventInfo,agentId=$agentId,onFailure result:$it")
            }
        }
    }
}
