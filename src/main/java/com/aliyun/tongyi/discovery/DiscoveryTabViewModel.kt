/*
 * Builds the tab bar data for the discovery page by combining two asynchronous API results with
 * the currently selected tab index. requestData fires both requests, and each response is posted
 * into its own LiveData as a Result. A MediatorLiveData observes these two sources plus the
 * selection, and rebuilds one TabConfigData whenever any of them changes. Each successful rebuild
 * is saved to SharedPreferences. loadSp can show that saved copy once, before fresh data arrives.
 */
package com.aliyun.tongyi.discovery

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
import com.aliyun.tongyi.kit.utils.getSpByKey
import com.aliyun.tongyi.kit.utils.saveSp
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import okhttp3.Call

class DiscoveryTabViewModel : TYBaseViewModel() {
    companion object {
        const val TAG: String = "DiscoveryTabViewModel"

        const val TAB_CURATED: String = "精选"

        private const val DEFAULT_SELECTED_INDEX = 0

        private const val SP_KEY_TAB_CONFIG = "SP_KEY_TAB_CONFIG"

        @Deprecated("已废弃,早期很多ab实验用不到的数据")
        const val SP_DISCOVERY_MODEL_FILE: String = "sp_discovery_model_file"
        private const val SP_DISCOVERY_MODEL_FILE2: String = "sp_discovery_model_file2"

        // 去掉url中的全屏参数
        private fun String.handlerFullScreen(): String {
            return replace("&inFullScreen=1", "")
        }

        /**
         * This getter fetches the preferences through the application context on every access, so
         * it never holds an Activity context.
         */
        val prefs: SharedPreferences
            get() {
                val context = AppContext.get().applicationContext
                return context.getSharedPreferences(SP_DISCOVERY_MODEL_FILE2, Context.MODE_PRIVATE)
            }

        /**
         * Clears the file named by the deprecated SP_DISCOVERY_MODEL_FILE, which is written here
         * as a literal. Current data lives in SP_DISCOVERY_MODEL_FILE2 and is not touched.
         */
        fun clearOldSp(context: Context) {
            val sp = context.getSharedPreferences("sp_discovery_model_file", Context.MODE_PRIVATE)
            sp.edit().clear().apply()
        }
    }

    var bundle: Bundle? = null

    data class TabConfigData(
        val searchUrl: String?,
        val createUrl: String?,
        var selectedIndex: Int,
        val tabList: List<TabConfigItemData>,
        var isCache: Boolean = false,
    )

    data class TabConfigItemData(
        val name: String?,
        val image: String?,
        // 暗色模式下选中态图片
        val darkSelectedImage: String?,
        // 暗色模式下未选中态图片
        val darkImage: String?,
        // 默认模式下选中态图片
        val selectedImage: String?,
        val url: String?,
    )

    // discovery页面tab，配置接口返回数据
    private val agentConfigLiveData: MutableLiveData<Result<AgentConfigResponse>> = MutableLiveData()

    // discovery页面tab，tab列表接口返回数据
    private val agentListLiveData: MutableLiveData<Result<List<AgentListResponse>>> = MutableLiveData()

    // discovery页面tab，选中某个tab
    private val selectTabIndexLiveData: MutableLiveData<Int> = MutableLiveData()

    // discovery页面tab，合并配置、tab列表和选中态后得到的展示数据
    val agentConfigListLiveData: MediatorLiveData<Result<TabConfigData>> = MediatorLiveData()
    /**
     * Guards loadSp so the cache is emitted at most once per ViewModel instance.
     */
    private var isFirstRequest = true

    /**
     * Each source change recomputes the result using the latest values of the other two sources,
     * so the order in which the responses arrive does not matter.
     */
    init {
        agentConfigListLiveData.addSource(selectTabIndexLiveData) { index: Int? ->
            updateTabConfig(index, agentConfigLiveData.value, agentListLiveData.value)
        }
        agentConfigListLiveData.addSource(agentConfigLiveData) { configResponseResult: Result<AgentConfigResponse>? ->
            updateTabConfig(selectTabIndexLiveData.value, configResponseResult, agentListLiveData.value)
        }
        agentConfigListLiveData.addSource(agentListLiveData) { tabListResponseResult: Result<List<AgentListResponse>>? ->
            updateTabConfig(selectTabIndexLiveData.value, agentConfigLiveData.value, tabListResponseResult)
        }
    }

    /**
     * Detaches all three sources before the ViewModel is destroyed, so late postValue calls from
     * pending requests no longer trigger updateTabConfig.
     */
    override fun onCleared() {
        agentConfigListLiveData.removeSource(selectTabIndexLiveData)
        agentConfigListLiveData.removeSource(agentConfigLiveData)
        agentConfigListLiveData.removeSource(agentListLiveData)
        super.onCleared()
    }

    private fun updateTabConfig(
        selectedIndex: Int?,
        configResponseResult: Result<AgentConfigResponse>?,
        tabListResponseResult: Result<List<AgentListResponse>>?,
    ) {
        TLogger.debug(TAG, "updateTabConfig selectedIndex:$selectedIndex")

        // Nothing is emitted until both responses have arrived. A tab selection made before then
        // is only picked up on a later recompute.
        if (configResponseResult == null || tabListResponseResult == null) {
            return
        }
        // 关键接口都失败，且存在缓存时，通知加载失败
        if (configResponseResult.isFailure && tabListResponseResult.isFailure) {
            val cache = prefs.getSpByKey(SP_KEY_TAB_CONFIG, TabConfigData::class.java)
            if (cache != null) {
                agentConfigListLiveData.postValue(Result.failure(Exception("load data failed")))
            }
            return
        }

        val configResponse = configResponseResult.getOrNull()
        val tabListResponse = tabListResponseResult.getOrNull()
        val agentTab = configResponse?.agentTab
        val tabList: MutableList<TabConfigItemData> = ArrayList()
        val tabCurated = agentTab?.curated
        val search = agentTab?.search
        // Only the search URL has the full-screen flag removed; the curated, tab and create URLs
        // are passed through unchanged.
        val searchUrl = search?.url?.handlerFullScreen()
        // 精选
        if (tabCurated != null) {
            tabList.add(
                TabConfigItemData(
                    tabCurated.name,
                    tabCurated.image,
                    tabCurated.darkSelectedImage,
                    tabCurated.darkImage,
                    tabCurated.selectedImage,
                    tabCurated.url,
                ),
            )
        }

        // tab列表
        tabListResponse?.forEach {
            tabList.add(
                TabConfigItemData(
                    it.category,
                    it.config?.image,
                    it.config?.darkSelectedImage,
                    it.config?.darkImage,
                    it.config?.selectedImage,
                    it.config?.url,
                ),
            )
        }

        // A null selection falls back to 0. The index is not checked against the size of tabList.
        val data = TabConfigData(searchUrl, agentTab?.create?.url, selectedIndex ?: DEFAULT_SELECTED_INDEX, tabList)
        agentConfigListLiveData.postValue(Result.success(data))
        // The snapshot is saved with isCache false and the current selectedIndex. loadSp overrides
        // both fields when it reads the snapshot back.
        prefs.saveSp(SP_KEY_TAB_CONFIG, data)
    }

    /**
     * 加载缓存
     */
    fun loadSp() {
        // Later calls return at once, even if the first call found no cache.
        if (!isFirstRequest) {
            return
        }
        isFirstRequest = false

        val cache = prefs.getSpByKey(SP_KEY_TAB_CONFIG, TabConfigData::class.java)
        if (cache != null) {
            cache.isCache = true
            cache.selectedIndex = 0
            // Uses setValue rather than postValue, so the cache is delivered at once. Because of
            // this, the method must be called on the main thread.
            agentConfigListLiveData.value = Result.success(cache)
        }
    }

    /**
     * 更新tab config数据
     */
    fun requestData() {
        // The two requests are independent and may complete in either order; updateTabConfig only
        // combines them once both have posted.
        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.API_AGENT_CONFIG, "POST", "", object : ApiCaller.ApiCallback<ApiDataResp<AgentConfigResponse>>() {
                override fun onResponse(response: ApiDataResp<AgentConfigResponse>) {
                    super.onResponse(response)
                    val data = response.data
                    // A successful response with no data is treated as a failure. This lets the
                    // both-failed branch in updateTabConfig apply.
                    if (data == null) {
                        agentConfigLiveData.postValue(Result.failure(Exception("data is null")))
                    } else {
                        agentConfigLiveData.postValue(Result.success(data))
                    }
                }

                override fun onFailure(tag: Call?, e: Exception?) {
                    super.onFailure(tag, e)
                    // A null exception is replaced so that Result.failure always carries an
                    // exception.
                    agentConfigLiveData.postValue(Result.failure(e ?: Exception("request failed")))
                }
            },
        )

        ApiCaller.getInstance().callApiAsync(
            DiscoveryConst.API_AGENT_LIST, "POST", "", object : ApiCaller.ApiCallback<ApiDataResp<List<AgentListResponse>>>() {
                override fun onResponse(response: ApiDataResp<List<AgentListResponse>>) {
                    super.onResponse(response)
                    val data = response.data
                    if (data == null) {
                        agentListLiveData.postValue(Result.failure(Exception("data is null")))
                    } else {
                        agentListLiveData.postValue(Result.success(data))
                    }
                }

                override fun onFailure(tag: Call?, e: Exception?) {
                    super.onFailure(tag, e)
                    agentListLiveData.postValue(Result.failure(e ?: Exception("request failed")))
                }
            },
        )
    }

    /**
     * 更新tab选中态
     */
    fun updateTabSelect(targetIndex: Int) {
        val lastValue = selectTabIndexLiveData.value
        TLogger.info(TAG, "updateTabSelect index,lastValue:$lastValue,targetIndex:$targetIndex")
        // Posts only when the index changes, which avoids a redundant rebuild. Because .value
        // reflects only dispatched posts, two quick calls can both see the older value.
        if (lastValue == null || lastValue != targetIndex) {
            selectTabIndexLiveData.postValue(targetIndex)
        }
    }
}
