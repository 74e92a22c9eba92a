/*
 * Builds the discovery tab bar's configuration by merging two network responses, an agent config
 * and an agent list, with the selected tab index into one observable result. requestData fires
 * both POST calls, and each callback posts a Result into its own LiveData. A MediatorLiveData
 * recomputes the merged TabConfigData whenever any of the three sources changes, but it only does
 * so once both responses exist. Each successful merge is written to shared preferences, and loadSp
 * replays that stored copy at most once per instance, flagged as cache and reset to the first tab.
 */
package com.aliyun.tongyi.discovery.old

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.beans.AgentConfigResponse
import com.aliyun.tongyi.beans.AgentListResponse
import com.aliyun.tongyi.beans.ApiDataResp
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.getSpByKey
import com.aliyun.tongyi.kit.utils.saveSp
import com.aliyun.tongyi.network.ApiCaller
import okhttp3.Call

class DiscoveryTabViewModel : TYBaseViewModel() {
    private val agentConfigLiveData = MutableLiveData<Result<AgentConfigResponse>>()

    private val agentListLiveData = MutableLiveData<Result<List<AgentListResponse>>>()

    private val selectTabIndexLiveData = MutableLiveData<Int>()

    /**
     * The merged output the UI observes; it is fed by the three sources registered in init and
     * also set directly by loadSp.
     */
    val agentConfigListLiveData = MediatorLiveData<Result<TabConfigData>>()

    var bundle: Bundle? = null

    /**
     * Guards loadSp so the stored config is read at most once per view model instance.
     */
    private var isFirstRequest: Boolean = true

    /**
     * Each source callback passes its own new value and reads the other two from their current
     * values, so whichever source changes last triggers a merge with the latest of all three.
     */
    init {
        agentConfigListLiveData.addSource(selectTabIndexLiveData) {
            updateTabConfig(it, agentConfigLiveData.value, agentListLiveData.value)
        }
        agentConfigListLiveData.addSource(agentConfigLiveData) {
            updateTabConfig(selectTabIndexLiveData.value, it, agentListLiveData.value)
        }
        agentConfigListLiveData.addSource(agentListLiveData) {
            updateTabConfig(selectTabIndexLiveData.value, agentConfigLiveData.value, it)
        }
    }

    override fun onCleared() {
        agentConfigListLiveData.removeSource(selectTabIndexLiveData)
        agentConfigListLiveData.removeSource(agentConfigLiveData)
        agentConfigListLiveData.removeSource(agentListLiveData)
        super.onCleared()
    }

    private fun updateTabConfig(
        selectedIndex: Int?,
        agentConfig: Result<AgentConfigResponse>?,
        agentList: Result<List<AgentListResponse>>?
    ) {
        TLogger.debug(
            TAG, "updateTabConfig selectedIndex:$selectedIndex"
        )
        // Until both network results have arrived, as success or failure, nothing is emitted, so a
        // tab index change alone never produces output.
        if (agentConfig == null || agentList == null) {
            return
        }
        // When both requests fail, a failure is posted only if a stored config exists, and with no
        // stored config nothing is emitted. If just one request fails, the merge continues and the
        // failed side contributes nothing. For example, a failed config with a successful list
        // yields list tabs only, with null search and create URLs.
        if (agentConfig.isFailure && agentList.isFailure) {
            if (prefs.getSpByKey(
                    SP_KEY_TAB_CONFIG,
                    TabConfigData::class.java
                ) != null
            ) {
                agentConfigListLiveData.postValue(
                    Result.failure(
                        Exception(
                            "load data failed"
                        )
                    )
                )
            }
            return
        }

        val agentConfigOrNull = agentConfig.getOrNull()
        val agentListOrNull = agentList.getOrNull()
        val agentTab = agentConfigOrNull?.agentTab
        val tabConfigItemDataList = mutableListOf<TabConfigItemData>()
        // The curated tab, when present, is always first, so list categories start at index 1.
        agentTab?.curated?.let {
            tabConfigItemDataList.add(
                TabConfigItemData(
                    name = it.name,
                    image = it.image,
                    darkSelectedImage = it.darkSelectedImage,
                    darkImage = it.darkImage,
                    selectedImage = it.selectedImage,
                    url = it.url
                )
            )
        }

        // Each category becomes one tab named by its category, with images and url taken from its
        // optional config.
        agentListOrNull?.forEach {
            tabConfigItemDataList.add(
                TabConfigItemData(
                    name = it.category,
                    image = it.config?.image,
                    darkSelectedImage = it.config?.darkSelectedImage,
                    darkImage = it.config?.darkImage,
                    selectedImage = it.config?.selectedImage,
                    url = it.config?.url
                )
            )
        }

        // selectedIndex falls back to 0 when no tab has been selected yet.
        val tabConfigData = TabConfigData(
            searchUrl = agentTab?.search?.url?.handlerFullScreen(),
            createUrl = agentTab?.create?.url,
            selectedIndex = selectedIndex ?: DEFAULT_SELECTED_INDEX,
            tabList = tabConfigItemDataList,
            isCache = false,
        )

        // postValue delivers later on the main thread, so an observer may already have seen
        // loadSp's synchronous cached value.
        agentConfigListLiveData.postValue(Result.success(tabConfigData))

        // Persists every successful merge, including selectedIndex, which loadSp overrides on
        // read.
        prefs.saveSp(SP_KEY_TAB_CONFIG, tabConfigData)
    }

    data class TabConfigItemData(
        val name: String?,
        val image: String?,
        val darkSelectedImage: String?,
        val darkImage: String?,
        val selectedImage: String?,
        val url: String?,
    )

    /**
     * selectedIndex and isCache are var so the deserialized cached copy can be adjusted in place
     * by loadSp.
     */
    data class TabConfigData(
        val searchUrl: String?,
        val createUrl: String?,
        var selectedIndex: Int,
        val tabList: List<TabConfigItemData>,
        var isCache: Boolean = false
    )

    /**
     * Uses setValue directly, so it must be called on the main thread.
     */
    fun loadSp() {
        if (!isFirstRequest) {
            return
        }
        isFirstRequest = false
        val sp = prefs.getSpByKey(SP_KEY_TAB_CONFIG, TabConfigData::class.java)
        if (sp != null) {
            sp.isCache = true
            sp.selectedIndex = DEFAULT_SELECTED_INDEX
            agentConfigListLiveData.value = Result.success(sp)
        }
    }

    /**
     * The two requests are independent, and their arrival order does not matter because the merge
     * waits for both. A null data payload is turned into a failure, so updateTabConfig treats it
     * like a network error.
     */
    fun requestData() {
        ApiCaller.getInstance()
            .callApiAsync(DiscoveryConst.API_AGENT_CONFIG, "POST", "", object :
                ApiCaller.ApiCallback<ApiDataResp<AgentConfigResponse>>() {

                override fun onResponse(response: ApiDataResp<AgentConfigResponse>) {
                    super.onResponse(response)
                    val data = response.data
                    if (data == null) {
                        agentConfigLiveData.postValue(Result.failure(Exception("data is null")))
                    } else {
                        agentConfigLiveData.postValue(Result.success(data))
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    // A null exception is replaced, so the failure always carries a Throwable.
                    agentConfigLiveData.postValue(Result.failure(e ?: Exception("request failed")))
                }
            })

        ApiCaller.getInstance()
            .callApiAsync(DiscoveryConst.API_AGENT_LIST, "POST", "", object :
                ApiCaller.ApiCallback<ApiDataResp<List<AgentListResponse>>>() {
                override fun onResponse(response: ApiDataResp<List<AgentListResponse>>) {
                    super.onResponse(response)

                    val data = response.data
                    if (data == null) {
                        agentListLiveData.postValue(Result.failure(Exception("data is null")))
                    } else {
                        agentListLiveData.postValue(Result.success(data))
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    agentListLiveData.postValue(Result.failure(e ?: Exception("request failed")))
                }
            })
    }

    /**
     * Skips posting when the index equals the current value, avoiding a redundant merge. Because
     * postValue is asynchronous, the value read here can lag a pending post, so two quick calls
     * with the same new index may both post.
     */
    fun updateTabSelect(targetIndex: Int) {
        val lastValue = selectTabIndexLiveData.value
        TLogger.info(TAG, "updateTabSelect index,lastValue:$lastValue,targetIndex:$targetIndex")
        if (lastValue != null && lastValue == targetIndex) {
            return
        }
        selectTabIndexLiveData.postValue(targetIndex)
    }

    companion object {
        const val TAG: String = "DiscoveryTabViewModel"

        private const val SP_DISCOVERY_MODEL_FILE3 =
            "sp_discovery_model_file3"

        private const val SP_KEY_TAB_CONFIG = "SP_KEY_TAB_CONFIG"
        private const val DEFAULT_SELECTED_INDEX = 0
        const val TAB_CURATED = "精选"

        /**
         * Removes only the literal "&inFullScreen=1" segment. For example, "a?x=1&inFullScreen=1"
         * becomes "a?x=1", while "a?inFullScreen=1" is left unchanged.
         */
        private fun String.handlerFullScreen(): String {
            return this.replace("&inFullScreen=1", "")
        }

        /**
         * Looks up the preferences file from the application context on every access; the same
         * file backs both loadSp and updateTabConfig.
         */
        val prefs: SharedPreferences
            get() = AppContext.get().applicationContext.getSharedPreferences(
                SP_DISCOVERY_MODEL_FILE3,
                Context.MODE_PRIVATE
            )
    }
}
