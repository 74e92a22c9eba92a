/*
 * Fetches the official creation agent list through DiscoveryRepo, publishes it in agentLiveData as
 * an AiCreationUi, and keeps a copy in private SharedPreferences for later fallback. initData and
 * refreshData both start the same coroutine request. On success the list is stored and posted. On
 * failure the shown value is posted again, or, when nothing is shown, the stored list marked
 * isCache is posted, or null. updateAgentEventInfo separately posts an event tag for one agent and
 * only logs the outcome.
 */
package com.aliyun.tongyi.discovery

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.alibaba.fastjson.TypeReference
import com.aliyun.tongyi.discovery.api.DiscoveryRepo
import com.aliyun.tongyi.discovery.models.AiCreationUi
import com.aliyun.tongyi.discovery.models.CreationAgent
import com.aliyun.tongyi.kit.utils.getSpByKey
import com.aliyun.tongyi.kit.utils.saveSp
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.personal.PersonalConst

import kotlinx.coroutines.launch

class AiCreationViewModel(
    application: Application
) : AndroidViewModel(application) {

    companion object {
        private const val TAG = "DiscoveryExploreVM"
        private const val SP_AI_CREATION_VM = "sp_ai_creation_vm"
        private const val SP_KEY_AI_CREATE_AGENT = "sp_key_ai_create_agent"
    }

    private var isInited = false

    var hasNext = false

    /**
     * Set true when a list request starts and set back to false on each success, empty and failure
     * path.
     */
    private var requesting = false
    /**
     * Observers see one of three states: a fresh server list, a stored list with isCache true, or
     * null when the request failed and nothing was shown or stored.
     */
    val agentLiveData = MutableLiveData<AiCreationUi?>()
    internal var pageSize = 20

    private val cachedWorkIds = mutableSetOf<String>()
    fun initData() {
        requestData()
    }

    fun refreshData() {
        TLogger.info(TAG, "refreshData")
        initData()
    }

    private fun requestData() {
        requesting = true
        viewModelScope.launch {
            DiscoveryRepo.officialAgentList().onSuccess {
                // An empty result posts the shown value again, so the refresh ends, and caches
                // nothing; the screen and the stored list keep their previous values.
                if (it.data.isNullOrEmpty()) {
                    TLogger.info(TAG, "res.data is null")
                    requesting = false
                    agentLiveData.postValue(agentLiveData.value)
                    return@onSuccess
                }
                requesting = false
                // Non-empty here, so the stored copy is only ever overwritten with a real list.
                val newFavs = it.data
                //更新缓存列表
                prefs.saveSp(SP_KEY_AI_CREATE_AGENT, newFavs)

                //映射到界面
                val ui = AiCreationUi(
                    list = newFavs,
                )

                agentLiveData.postValue(ui)

            }.onFailure {
                requesting = false
                val currentList = agentLiveData.value?.list
                // For example, a first load that fails with an empty screen reads the stored list;
                // a failed refresh of a shown list skips storage entirely.
                if (currentList.isNullOrEmpty()) {
                    // Fall back to the cached agent list when nothing is shown yet
                    prefs.getSpByKey(
                        SP_KEY_AI_CREATE_AGENT,
                        object : TypeReference<List<CreationAgent>>() {}
                    )?.let { localList ->
                        val ui = AiCreationUi(
                            list = localList,
                            isCache = true,
                        )
                        // isCache = true marks the list as coming from the stored copy rather than
                        // the server.
                        agentLiveData.postValue(ui)
                    } ?: agentLiveData.postValue(null)
                } else {
                    // Reposting the unchanged value still triggers observers, so a pending refresh
                    // indicator can end.
                    agentLiveData.postValue(agentLiveData.value)
                }
            }
        }
    }

    fun updateAgentEventInfo(agentId: String?, event: String) {
        // A null agent id returns at once without launching a request.
        agentId ?: return
        viewModelScope.launch {
            // The response body is typed as Unit and unused; success and failure only produce log
            // lines.
            ApiCaller.getInstance().callPostApi<Unit>(
                url = PersonalConst.URL_UPDATE_AGENT_EVENT,
                postData = mapOf(
                    "tag" to event,
                    "agentId" to agentId,
                    "enable" to true
                )
            ).onSuccess {
                TLogger.debug(TAG, "updateAgentEventInfo,agentId=$agentId,event=$event")
            }.onFailure { result ->
                TLogger.error(TAG, "updateAgentEventInfo,agentId=$agentId,onFailure result:$result")
            }
        }
    }

    /**
     * A getter, so each access asks the application context for the preferences file again;
     * Android returns the same instance for a given name within a process.
     */
    val prefs: SharedPreferences
        get() = getApplication<Application>().getSharedPreferences(
            SP_AI_CREATION_VM,
            Context.MODE_PRIVATE
        )
}
