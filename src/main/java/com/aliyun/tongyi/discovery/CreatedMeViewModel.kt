/*
 * Loads the current user's own agents page by page through DiscoveryRepo and passes the results to
 * the list state of the base AgentViewModel. A three-state hasData flag is cached in
 * SharedPreferences, so a new instance knows whether the user had agents before any network result
 * arrives. refreshData starts again at page 1, and loadMore moves on from the last successful
 * request. A shared loading flag lets only one request run at a time.
 */
package com.aliyun.tongyi.discovery

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.aliyun.tongyi.discovery.api.DiscoveryRepo
import com.aliyun.tongyi.discovery.models.AgentRequest
import com.aliyun.tongyi.discovery.models.AgentResponse
import com.aliyun.tongyi.discovery.models.DiscoveryAgent
import com.aliyun.tongyi.discovery.models.MineRequest
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import kotlinx.coroutines.launch

/**
 * "由我创作"页面的ViewModel。
 * 负责获取和管理当前用户创建的（Created Me）智能体列表。
 */
class CreatedMeViewModel(application: Application) : AgentViewModel(application) {

    companion object {
        private const val TAG = "CreatedMeViewModel"
        private const val PREFS_NAME = "sp_created_me_view_model"
        private const val RESPONSE_KEY = "sp_key_created_me_response"
        private const val HAS_DATA_KEY = "sp_key_has_data"
    }

    /**
     * Null means unknown. The value is stored as the strings "true" or "false" so it survives a
     * process restart.
     */
    private var hasData: Boolean? = null

    // 在 init 之前初始化，保证首个请求使用默认分页大小
    private var pageSize = 20

    init {
        loadHasData()
        updateCurrentRequest(MineRequest(getPageSize(), 1))
    }

    /**
     * A null response leaves both the field and the stored value unchanged. A non-null response
     * always overwrites them, and an empty data list means false.
     */
    private fun updateHasData(agentResponse: AgentResponse?) {
        if (agentResponse == null) return
        if (agentResponse.data.isEmpty()) {
            getPreferences().edit().putString(HAS_DATA_KEY, "false").apply()
            hasData = false
        } else {
            getPreferences().edit().putString(HAS_DATA_KEY, "true").apply()
            hasData = true
        }
    }

    private fun loadHasData(): Boolean? {
        val hasDataStr = getPreferences().getString(HAS_DATA_KEY, null)
        // Any other stored string, including a missing key, maps to null rather than false.
        hasData = when (hasDataStr) {
            "true" -> true
            "false" -> false
            else -> null
        }
        return hasData
    }

    override fun getResponseKey(): String = RESPONSE_KEY

    override fun getPrefsName(): String = PREFS_NAME

    protected fun setPageSize(size: Int) {
        pageSize = size
    }

    fun getHasData(): Boolean? {
        return hasData
    }

    override fun hasData(): Boolean? = getHasData()

    override fun getPageSize(): Int = pageSize

    /**
     * 请求“由我创作”的智能体列表数据。
     */
    override fun requestData(request: AgentRequest) {
        // A request of the wrong type is logged and dropped without touching the loading state.
        val mineRequest = request as? MineRequest
        if (mineRequest == null) {
            TLogger.error(TAG, "Invalid request type passed to CreatedMeViewModel. Expected MineRequest.")
            return
        }

        // A request that arrives while another is running is dropped, not queued, so a refresh
        // during paging is ignored.
        if (isLoading()) return
        setLoading(true)

        val isFirstPage = (mineRequest.pageNo == 1)

        viewModelScope.launch {
            DiscoveryRepo.requestMineAgents(mineRequest)
                .onSuccess { response ->
                    setLoading(false)
                    // 首页成功后，立即更新并保存 hasData 状态
                    if (isFirstPage) {
                        updateHasData(response)
                    }

                    TLogger.info(TAG, "requestData (Mine) onSuccess=${JsonUtil.toJson(response)}")
                    // The current request is recorded only on success, so after a failed page
                    // loadMore asks for the same page again.
                    updateCurrentRequest(mineRequest)
                    // A full page is taken to mean there may be more. With pageSize 20, a page of
                    // 20 items sets hasNext true and a page of 13 sets it false. If exactly 20
                    // items exist, the next call returns an empty page.
                    response.hasNext = response.data.size == mineRequest.pageSize
                    updateAgentList(response, isFirstPage)
                }.onFailure { error ->
                    if (isFirstPage) {
                        // updateHasData ignores null, so a failed first page keeps the previously
                        // cached flag.
                        updateHasData(null)
                    }
                    setLoading(false)
                    TLogger.error(TAG, "requestData (Mine) error=$error")
                    updateErrorState(isFirstPage)
                }
        }
    }

    override fun refreshData() {
        TLogger.info(TAG, "refreshData for ${CreatedMeViewModel::class.java.simpleName}")
        requestData(MineRequest(getPageSize(), 1))
    }

    override fun loadMore() {
        // Paging also stops when no response has arrived yet, because a null hasNext is not true.
        if (isLoading() || getAgentResponse().value?.hasNext != true) return
        val nextPageRequest = getCurrentRequest()
        if (nextPageRequest !is MineRequest) {
            TLogger.error(TAG, "State error: agentRequest is not a MineRequest!")
            return
        }
        // For example, if the last successful page was 2, this requests page 3 with the current
        // page size.
        requestData(MineRequest(getPageSize(), nextPageRequest.pageNo + 1))
    }

    override fun deleteAgent(agent: DiscoveryAgent) {
        viewModelScope.launch {
            DiscoveryRepo.deleteAgent(agent.agentId)
                .onSuccess {
                    TLogger.info(TAG, "deleteAgent (Mine) onSuccess for agentId: ${agent.agentId}")
                    removeAgent(agent)
                    // The outcome is posted for observers. The agent is removed from the list only
                    // when the delete succeeds.
                    getDeleteResult().postValue(true)
                }.onFailure { error ->
                    TLogger.error(TAG, "deleteAgent (Mine) error=$error")
                    getDeleteResult().postValue(false)
                }
        }
    }

    override fun removeAgent(agentToRemove: DiscoveryAgent) {
        super.removeAgent(agentToRemove)
        // 如果移除的是最后一个智能体，则更新“有数据”标志为 false。
        if (getAgentResponse().value?.data.isNullOrEmpty()) {
            updateHasData(getAgentResponse().value)
        }
    }
}
