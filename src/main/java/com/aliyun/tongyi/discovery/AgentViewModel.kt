/*
 * Keeps a paged list of agents in LiveData and loads it through DiscoveryRepo in coroutines on
 * viewModelScope. refreshData resets the request to index 0 and requestData fetches it. A first
 * page is stored in SharedPreferences and replaces the list, while later pages from loadMore are
 * appended to the shown response and posted again. When a first page fails or comes back empty and
 * nothing is shown, the stored copy is posted marked as cache, and a later fresh first page
 * replaces it. The requesting flag stops loadMore while a fetch runs, and deletes remove the
 * agent, store the list again and report through deleteResultLiveData.
 */
package com.aliyun.tongyi.discovery

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.aliyun.tongyi.discovery.api.DiscoveryRepo
import com.aliyun.tongyi.discovery.models.AgentRequest
import com.aliyun.tongyi.discovery.models.AgentResponse
import com.aliyun.tongyi.discovery.models.DiscoveryAgent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.getSpByKey
import com.aliyun.tongyi.kit.utils.saveSp
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.personal.PersonalConst
import kotlinx.coroutines.launch

/**
 * 专为发现里使用的AgentViewModel
 *
 * Also the paging base of the agent lists' other tabs (RecentViewModel, CreatedMeViewModel): they
 * replace how a page is asked for, and share the list, the loading flag, the current request, the
 * stored copy and the delete result kept here.
 */
open class AgentViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the shown response; later pages are added into this same object's data list, and the
     * instance is posted again rather than replaced.
     */
    internal val agentLiveData = MutableLiveData<AgentResponse>()

    /** Whether the last delete went through. */
    val deleteResultLiveData = MutableLiveData<Boolean>()

    /**
     * Set after each successful load; once true, handleRefreshData lets any new first page replace
     * what is shown.
     */
    private var isInited = false
    /**
     * Set before each fetch and cleared in both result branches, so loadMore starts nothing while
     * a page is on its way; setLoading can also change it.
     */
    private var requesting = false // 是否正在请求
    private var pageSize = 50
    private val cachedWorkIds = mutableSetOf<String>()
    /**
     * loadMore changes this object's index in place and refreshData replaces it; getCurrentRequest
     * returns this same object.
     */
    private var agentRequest = AgentRequest(pageSize, 0)

    /**
     * Fetches with the current request as it stands, without resetting its index.
     */
    fun initData() {
        requestData(agentRequest)
    }

    /** Loads the first page (the agent list page's tabs start with it). */
    fun loadData() {
        refreshData()
    }

    open fun refreshData() {
        agentRequest = AgentRequest(pageSize, 0)
        TLogger.info(TAG, "refreshData")
        initData()
    }

    fun hasNext(): Boolean {
        // The null check adds nothing beyond the safe call; only an explicit hasNext of true
        // counts.
        return agentLiveData.value != null && agentLiveData.value?.hasNext == true
    }

    fun requestMoreData() {
        loadMore()
    }

    open fun loadMore() {
        val requestValue = agentLiveData.value
        if (!requesting && requestValue != null && requestValue.hasNext == true) {
            // The next index comes from the last response; if it carries none, the current index
            // moves on by pageSize, so 0 becomes 50.
            agentRequest.index = requestValue.index ?: (agentRequest.index + agentRequest.pageSize)
            requestData(agentRequest)
        }
    }

    protected open fun requestData(request: AgentRequest) {
        requesting = true
        // Taken before the coroutine starts, so a later in-place index change by loadMore does not
        // change which branch this result takes.
        val isFromIndex0 = request.index == 0

        viewModelScope.launch {
            val result = DiscoveryRepo.agentTabList(request)

            result.onSuccess {
                requesting = false
                val agents = it.agents
                val datas = agents?.data

                // An empty first page falls back to the stored copy; an empty later page only
                // clears hasNext and posts nothing.
                if (agents == null || datas == null) {
                    if (isFromIndex0) {
                        loadSp(true)
                    } else {
                        agentLiveData.value?.hasNext = false
                    }
                    return@launch
                }

                // 保存数据
                if (isFromIndex0) {
                    // The first page is stored under getResponseKey so that a later failed start
                    // can show it.
                    prefs.saveSp(getResponseKey(), agents)
                    agents.index = agents.index
                    // Marks the page as fresh, which handleRefreshData and later loads use to tell
                    // it apart from a stored copy.
                    agents.cache = false
                    handleRefreshData(agents)
                } else {
                    // 把最新的数据添加到列表末尾
                    agentLiveData.value?.data?.addAll(datas)

                    agentLiveData.value?.hasNext = agents.hasNext
                    agentLiveData.value?.index = agents.index
                    agentLiveData.value?.cache = false
                    // Posts the same instance again so observers see the grown list.
                    agentLiveData.postValue(agentLiveData.value)
                }

                isInited = true
            }.onFailure {
                requesting = false
                handleError(isFromIndex0)
            }
        }
    }

    private fun loadSp(isFromIndex0: Boolean) {
        // The stored copy is read only when nothing is shown yet, so it never takes the place of a
        // loaded list.
        if (isFromIndex0 && agentLiveData.value == null) {
            val sp =
                prefs.getSpByKey<AgentResponse>(getResponseKey(), AgentResponse::class.java)
            if (sp == null) {
                // With nothing stored under the key, DiscoveryViewModel.clearOldSp runs with the
                // application context.
                DiscoveryViewModel.clearOldSp(getApplication<Application>())
            } else {
                // The cache mark lets handleRefreshData swap this copy out once a fresh first page
                // arrives.
                sp.cache = true
                agentLiveData.postValue(sp)
            }
        }
    }

    private fun handleRefreshData(newData: AgentResponse) {
        // A fresh first page is shown after an earlier successful load, when nothing is shown
        // yet, or in place of a stored copy posted by loadSp.
        if (isInited || agentLiveData.value == null || agentLiveData.value?.cache == true) {
            agentLiveData.postValue(newData)
        }
    }

    fun responseLiveData(): LiveData<AgentResponse> = agentLiveData

    fun getAgentResponse(): MutableLiveData<AgentResponse> = agentLiveData

    fun getDeleteResult(): MutableLiveData<Boolean> = deleteResultLiveData

    /** Whether the list holds agents; null while nothing is known. */
    open fun hasData(): Boolean? = agentLiveData.value?.data?.isNotEmpty()

    fun isLoading(): Boolean = requesting

    fun setLoading(loading: Boolean) {
        requesting = loading
    }

    fun getCurrentRequest(): AgentRequest = agentRequest

    fun updateCurrentRequest(request: AgentRequest) {
        agentRequest = request
    }

    fun setRequest(request: AgentRequest) {
        updateCurrentRequest(request)
    }

    open fun getPageSize(): Int = pageSize

    open fun getResponseKey(): String = SP_KEY_AGENT_RESPONSE

    open fun getPrefsName(): String = SP_AGENT_VIEW_MODEL

    fun getPreferences(): SharedPreferences = prefs

    /** A refresh replaces the list, a later page is added to its end. */
    protected fun handleResponse(response: AgentResponse, isRefresh: Boolean) {
        val current = agentLiveData.value
        // A later page with nothing shown yet takes this branch too, so it is stored and shown as
        // the whole list.
        if (isRefresh || current == null) {
            prefs.saveSp(getResponseKey(), response)
            agentLiveData.postValue(response)
        } else {
            // Changes the shown response in place and then posts the same instance again.
            current.data.addAll(response.data)
            current.hasNext = response.hasNext
            current.index = response.index
            current.cache = false
            agentLiveData.postValue(current)
        }
        isInited = true
    }

    protected fun updateAgentList(response: AgentResponse, isFirstPage: Boolean) {
        handleResponse(response, isFirstPage)
    }

    /**
     * A failed load posts the shown list again so observers end their loading state; with nothing
     * shown, a failed first page shows the stored copy where there is one.
     */
    protected fun handleError(isRefresh: Boolean) {
        val current = agentLiveData.value
        if (current != null) {
            agentLiveData.postValue(current)
        } else {
            loadSp(isRefresh)
        }
    }

    protected fun updateErrorState(isFirstPage: Boolean) {
        handleError(isFirstPage)
    }

    open fun deleteAgent(agent: DiscoveryAgent) {
        viewModelScope.launch {
            // The list changes only after the server succeeds; on failure it stays as it is and
            // false is posted.
            DiscoveryRepo.deleteAgent(agent.agentId)
                .onSuccess {
                    removeAgent(agent)
                    deleteResultLiveData.postValue(true)
                }.onFailure {
                    TLogger.error(TAG, "deleteAgent error=$it")
                    deleteResultLiveData.postValue(false)
                }
        }
    }

    open fun removeAgent(agentToRemove: DiscoveryAgent) {
        val current = agentLiveData.value ?: return
        // Matches by agentId, so each entry with that id is removed; the store and the LiveData
        // are updated only if something was removed.
        if (current.data.removeAll { it.agentId == agentToRemove.agentId }) {
            prefs.saveSp(getResponseKey(), current)
            agentLiveData.postValue(current)
        }
    }

    // 更新埋点信息
    fun updateAgentEventInfo(agentId: String?, event: String) {
        // A null id returns without a call.
        agentId ?: return
        viewModelScope.launch {
            // Sends the tag, the agentId and enable set to true to
            // PersonalConst.URL_UPDATE_AGENT_EVENT; the result is only logged.
            val result = ApiCaller.getInstance().callPostApi<Unit>(
                PersonalConst.URL_UPDATE_AGENT_EVENT, mapOf(
                    "tag" to event,
                    "agentId" to agentId,
                    "enable" to true
                )
            )
            result.onSuccess {
                TLogger.debug(TAG, "updateAgentEventInfo,agentId=${agentId},event=${event}")
            }
            result.onFailure {
                TLogger.error(TAG, "updateAgentEventInfo,agentId=${agentId},onFailure result:$it")
            }
        }
    }

    /**
     * Looks up the preferences by getPrefsName on each access, so a subclass that overrides it and
     * getResponseKey keeps its own stored list.
     */
    val prefs: SharedPreferences
        get() {
            return getApplication<Application>().getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE)
        }

    companion object {
        private const val TAG = "DiscoveryAgentVM"
        private const val SP_AGENT_VIEW_MODEL = "sp_agent_view_model"
        private const val SP_KEY_AGENT_RESPONSE = "sp_key_agent_response"
    }
}
