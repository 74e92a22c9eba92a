/*
 * Loads the recently used agents page by page and deletes agents from that list, building on
 * AgentViewModel's loading, response and error handling. Each fetch runs in viewModelScope through
 * DiscoveryRepo and is skipped while another load is running. Returned items are converted with
 * mapToDiscoveryAgent into an AgentResponse for handleResponse, and a request with index 0 counts
 * as a refresh.
 */
package com.aliyun.tongyi.discovery

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.aliyun.tongyi.discovery.api.DiscoveryRepo
import com.aliyun.tongyi.discovery.models.AgentRequest
import com.aliyun.tongyi.discovery.models.AgentResponse
import com.aliyun.tongyi.discovery.models.DiscoveryAgent
import com.aliyun.tongyi.discovery.models.RecentlyRequest
import com.aliyun.tongyi.kit.utils.TLogger
import kotlinx.coroutines.launch

/**
 * ViewModel for handling the recently used agents list.
 */
class RecentViewModel(application: Application) : AgentViewModel(application) {

    /**
     * Defaults to 20 and is declared above the init block, so it is already set when init reads it
     * through getPageSize.
     */
    private var pageSize = 20

    init {
        // Sets up the first page with index 0, which requestData treats as a refresh.
        setRequest(RecentlyRequest(getPageSize(), 0))
    }

    protected fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    override fun requestData(request: AgentRequest) {
        // A call made during a load is dropped, not queued.
        if (isLoading()) return

        setLoading(true)
        val isRefresh = request.index == 0

        viewModelScope.launch {
            val recentlyRequest = RecentlyRequest(request.pageSize, request.index)
            // Both branches clear the loading flag first, so a later request is not blocked by
            // this one.
            DiscoveryRepo.fetchRecentlyAgents(recentlyRequest)
                .onSuccess { response ->
                    setLoading(false)
                    TLogger.info(RecentViewModel.logTag, "requestData (Recent) onSuccess")
                    val params = AgentResponse()
                    params.hasNext = response.hasNext
                    params.index = response.index
                    params.data =
                        ArrayList(response.data?.map { it.mapToDiscoveryAgent() } ?: emptyList())
                    handleResponse(params, isRefresh)
                }.onFailure { throwable ->
                    setLoading(false)
                    TLogger.error(RecentViewModel.logTag, "requestData (Recent) error=$throwable")
                    handleError(isRefresh)
                }
        }
    }

    override fun deleteAgent(agent: DiscoveryAgent) {
        viewModelScope.launch {
            DiscoveryRepo.deleteAgent(agent.agentId)
                .onSuccess {
                    TLogger.info(
                        RecentViewModel.logTag,
                        "deleteAgent (Recent) onSuccess for agentId: ${agent.agentId}"
                    )
                    // The local list changes only after the server confirms the delete; on failure
                    // it stays as it was and false is posted.
                    removeAgent(agent)
                    deleteResultLiveData.postValue(true)
                }.onFailure { throwable ->
                    TLogger.error(RecentViewModel.logTag, "deleteAgent (Recent) error=$throwable")
                    deleteResultLiveData.postValue(false)
                }
        }
    }

    companion object {
        private const val logTag = "RecentViewModel"
        private const val prefsName = "sp_recent_view_model"
        private const val responseKey = "sp_key_recent_response"
    }

    override fun getResponseKey(): String = RecentViewModel.Companion.responseKey

    override fun getPageSize(): Int = pageSize

    override fun getPrefsName(): String = RecentViewModel.Companion.prefsName
}
