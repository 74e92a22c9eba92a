/*
 * Backs a voice picker screen with two voice sources: custom voices from AssistantRepo coroutines
 * and official voices from an ApiCaller callback, each published through its own LiveData. Both
 * loaders pick the initially selected voice by the same rule: the current selection's code wins,
 * otherwise initialVoiceItem's code. They only fill selectedVoiceLiveData while it is still null.
 * Custom voices with work status 20 are polled every 3 seconds, and the item's progress is pushed
 * to customVoiceProgressLiveData. A separate pair of calls reads and writes the playback speed
 * shown by speedList. initialVoiceItem should be set before either list is requested, since both
 * the selection and the official gender filter read it.
 */
package com.aliyun.tongyi.assistant.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantVoiceData
import com.aliyun.tongyi.assistant.bean.AssistantVoiceRequest
import com.aliyun.tongyi.assistant.bean.VoiceItem
import com.aliyun.tongyi.assistant.bean.VoiceSpeedBean
import com.aliyun.tongyi.assistant.bean.VoiceSpeedUpdateBean
import com.aliyun.tongyi.assistant.bean.VoiceWorkBean
import com.aliyun.tongyi.assistant.utils.AssistantUtils
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.setting.SettingConst
import com.aliyun.tongyi.setting.bean.ConfigTtsResp
import com.aliyun.tongyi.setting.bean.CustomVoiceTimbreItem
import com.aliyun.tongyi.setting.bean.OfficialVoiceTimbreItem
import com.aliyun.tongyi.mine.bean.TtsItemBean
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem
import com.aliyun.tongyi.setting.enmu.VoiceTimbreSource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Call

class AssistantVoiceViewModel : TYBaseViewModel() {

    companion object {
        private const val TAG = "AssistantVoiceViewModel"
    }

    // 列表枚举
    enum class FilterTag(val tag: String) {
        RECOMMEND("推荐"),
        CUSTOM("自定义"),
        FEMALE("女声"),
        MALE("男声"),
        DIALECT("方言"),
        ROLE("角色")
    }

    /**
     * There are six fixed speed options and all start unselected. queryVoiceSpeed flags the entry
     * whose speed string equals the stored value.
     */
    val speedList = mutableListOf(
        VoiceSpeedBean().apply {
            name = "0.8 X"
            speed = "0.8"
            isSelected = false
        },
        VoiceSpeedBean().apply {
            name = "0.9 X"
            speed = "0.9"
            isSelected = false
        },
        VoiceSpeedBean().apply {
            name = "1.0 X"
            speed = "1.0"
            isSelected = false
        },
        VoiceSpeedBean().apply {
            name = "1.1 X"
            speed = "1.1"
            isSelected = false
        },
        VoiceSpeedBean().apply {
            name = "1.2 X"
            speed = "1.2"
            isSelected = false
        },
        VoiceSpeedBean().apply {
            name = "1.5 X"
            speed = "1.5"
            isSelected = false
        })

    // 记录选中的倍速
    var selectedSpeed: String = "1.0"
        /**
         * Only queryVoiceSpeed and updateVoiceSpeed change this value.
         */
        private set

    // 每次请求最大的数据
    val PAGE_SIZE: Long = 200L

    // 自定义索引
    var customTabIndex: Int = -1

    // 当前tab索引
    var tabIndex: Int = 0

    var defaultSelectCustomTab: Boolean = false

    // 是否展示添加新声音按钮
    val showAddNewSoundLiveData = MutableLiveData<Boolean>(true)

    // 用户音色的返回结果
    var reqUserSucc = MutableLiveData<List<CustomVoiceTimbreItem>?>()

    // 官方音色返回结果
    var reqOfficialSucc = MutableLiveData<List<OfficialVoiceTimbreItem>?>()

    /**
     * Callers set this to true synchronously through value, so they must run on the main thread.
     * It is cleared with postValue from any thread.
     */
    val showLoading = MutableLiveData<Boolean>()

    /**
     * Serves as the fallback selection code when nothing is selected yet. Its gender, unless null
     * or "none", also filters the official list.
     */
    var initialVoiceItem : VoiceItem? = null

    // 已选音色
    val selectedVoiceLiveData = MutableLiveData<VoiceTimbreItem?>(null)

    /**
     * Each poll tick posts the same list item instance, updated in place with the latest workRate.
     */
    val customVoiceProgressLiveData = MutableLiveData<CustomVoiceTimbreItem?>(null) // 用于自定义音色中的训练中轮询

    /**
     * 轮询结果
     */
    private fun pollVoiceResult(workId: String) {
        // The voice is looked up in the list currently held by reqUserSucc, matching code against
        // workId. If the voice is no longer there, polling for that workId ends.
        TLogger.debug(TAG, "pollVoiceResult start")
        val customVoiceItem = reqUserSucc.value?.find { it.code == workId }
        if (customVoiceItem == null) {
            TLogger.debug(TAG, "not found workId = ${workId}, return")
            return
        }
        viewModelScope.launch {
            AssistantRepo.getVoiceResource(AssistantVoiceRequest().apply {
                queryList = listOf<AssistantVoiceData>(
                    AssistantVoiceData().apply {
                        this.workId = workId
                        this.workCode = "quark_voice_copy"
                        this.workDivision = "quark_voice_copy"
                        this.workSource = "app"
                    })
            }).onSuccess {
                TLogger.debug("UploadAudioActivity", "pollVoiceResult response = ${it}")
                val workStatus = it.getOrNull(0)?.workStatus
                // A status of 20 means the voice is still in progress: its workRate is posted and
                // another poll runs in 3000 ms. Any other status, including 30 or a missing one,
                // reloads the custom list without the loader. The reload restarts polling for
                // every item still at 20. For example, status 20 with rate 45 posts 45 and polls
                // again 3 seconds later.
                when {
                    (workStatus != null && workStatus == 30L) -> {
                        reqCustomVoiceList(true)
                    }
                    (workStatus == null || workStatus != 20L) -> {
                        reqCustomVoiceList(true)
                    }
                    else -> {
                        // 将进度回调出去
                        customVoiceItem.workRate = it.getOrNull(0)?.workRate ?: 0L
                        customVoiceProgressLiveData.postValue(customVoiceItem)
                        // 继续轮询
                        MainLooper.getInstance().postDelayed({
                            pollVoiceResult(workId)
                        }, 3000)
                    }
                }
            }.onFailure {
                TLogger.debug("UploadAudioActivity", "pollVoiceResult error = ${it}")
                // 继续轮询
                MainLooper.getInstance().postDelayed({
                    pollVoiceResult(workId)
                }, 3000)
            }
        }
    }

    /**
     * 请求用户复刻音色列表
     */
    fun reqCustomVoiceList(itemLoading: Boolean) {
        // Passing true skips the full-screen loader, which is how the poll refresh reloads
        // quietly. Passing false sets showLoading synchronously, so the call must be made on the
        // main thread.
        if (!itemLoading) {
            showLoading.value = true
        }
        viewModelScope.launch {
            AssistantRepo.getCustomVoiceList(VoiceWorkBean().apply {
                workCodeList = arrayListOf("quark_voice_copy")
                // The request covers only the voice-copy work type with statuses 20, 30, 40 or 41.
                // A single page holds up to PAGE_SIZE (200) items.
                workStatusList = arrayListOf(20L, 30L, 40L, 41L)
                pageSize = PAGE_SIZE
                version = "v2"
            }).onSuccess {
                TLogger.debug(TAG, "reqCustomVoiceList success res = $it")
                showLoading.postValue(false)

                // An existing selection takes precedence over initialVoiceItem, so a refresh keeps
                // the voice the user picked.
                val selectedId = selectedVoiceLiveData.value?.code ?: initialVoiceItem?.code
                var initialSelectedItem: CustomVoiceTimbreItem? = null
                // If more than one item comes back selected, the last one mapped becomes
                // initialSelectedItem.
                var initialItemList = it.map {
                    val item = AssistantUtils.customToVoiceTimbreItem(selectedId, it)
                    if (item.isSelected) {
                        initialSelectedItem = item
                    }
                    item
                }
                // The selection is written only while it is empty, so a list refresh never
                // overrides the user's choice.
                if (selectedVoiceLiveData.value == null) {
                    selectedVoiceLiveData.postValue(initialSelectedItem)
                }
                // The list is assigned synchronously on Main before polling starts.
                // pollVoiceResult looks items up in reqUserSucc.value, and a posted value might
                // not be visible yet. Only items with workStatus 20 start polling. A null workId
                // is passed as an empty string.
                withContext(Dispatchers.Main) {
                    reqUserSucc.value = initialItemList
                    // 轮询阶段
                    it.forEach resForEach@{ customVoiceTimbreData ->
                        when {
                            (customVoiceTimbreData.workStatus == null || customVoiceTimbreData.workStatus != 20L) -> return@resForEach // 非进度状态，跳过
                            else -> {
                                // 进度阶段,启动轮询
                                pollVoiceResult(customVoiceTimbreData.workId ?: "")
                            }
                        }
                    }
                }
            }.onFailure {
                // A null value lets observers tell a failed load apart from an empty list.
                reqUserSucc.postValue(null)
                showLoading.postValue(false)
                TLogger.debug(TAG, "reqCustomVoiceList fail error = $it")
            }
        }
    }

    /**
     * 请求官方音色列表
     */
    fun reqOfficialVoiceList(context: Context) {
        showLoading.value = true
        TLogger.debug(TAG, "reqOfficialVoiceList")
        // The request is a POST whose body is a JSON object holding only the official source
        // value.
        ApiCaller.getInstance().callApiAsync(SettingConst.URL_TIBRE_ALL_TYPE, "POST",
            JSON.toJSONString(mapOf("source" to VoiceTimbreSource.OFFICIAL.value)), object : ApiCaller.ApiCallback<ConfigTtsResp>() {
                override fun onResponse(response: ConfigTtsResp?) {
                    super.onResponse(response)
                    TLogger.debug(TAG, "reqOfficialVoiceList success res = $response")
                    showLoading.postValue(false)
                    // A non-success response or null data clears the loader but posts nothing to
                    // reqOfficialSucc.
                    if (response?.isSuccess == true && response.data != null) {
                        var dataList = response.data
                        val tmpVoiceItem = initialVoiceItem
                        // The gender filter narrows the list by the initial voice's gender. For
                        // example, gender "female" keeps only entries whose valueJsonObject is a
                        // TtsItemBean with gender "female". A null or "none" gender keeps every
                        // entry.
                        if (tmpVoiceItem != null && tmpVoiceItem.gender != null && tmpVoiceItem.gender != "none") {
                            dataList = dataList?.filter {
                                val item = it.valueJsonObject as TtsItemBean?
                                item?.gender == tmpVoiceItem.gender
                            }
                        }
                        val selectedId = selectedVoiceLiveData.value?.code ?: initialVoiceItem?.code
                        var initialSelectedItem: VoiceTimbreItem? = null
                        var initialItemList = dataList?.map {
                            val item =
                                AssistantUtils.officialToVoiceTimbreItem(selectedId, it, context)
                            if (item.isSelected) {
                                initialSelectedItem = item
                            }
                            item
                        }
                        if (selectedVoiceLiveData.value == null) {
                            selectedVoiceLiveData.postValue(initialSelectedItem)
                        }
                        @Suppress("UNCHECKED_CAST")
                        reqOfficialSucc.postValue(initialItemList as List<OfficialVoiceTimbreItem>?)
                    } else {
                        TLogger.debug(TAG, "reqOfficialVoiceList not success response = $response")
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    // As with the custom list, null signals failure to observers.
                    reqOfficialSucc.postValue(null)
                    showLoading.postValue(false)
                    TLogger.debug(TAG, "reqOfficialVoiceList fail error = $e")
                }
            })
    }

    /**
     * 更新是否展示添加新声音
     */
    fun updateShowAddNewSound() {
        // On the custom tab, the add button shows only when at least one custom voice is loaded.
        // For example, tabIndex 2 equal to customTabIndex 2 with an empty or null list hides it.
        // Every other tab always shows it.
        if (tabIndex == customTabIndex) {
            showAddNewSoundLiveData.value = reqUserSucc.value?.isNotEmpty() == true
        } else {
            showAddNewSoundLiveData.value = true
        }
    }

    // 查询语音倍速
    fun queryVoiceSpeed() {
        // configValue is parsed as JSON and its "speed" string is read, falling back to "1.0" when
        // missing or empty. For example, {"speed":"1.2"} selects the "1.2 X" entry. Matching is by
        // exact string, so "1.20" would flag no entry.
        viewModelScope.launch {
            AssistantRepo.getVoiceSpeedQueryConfig().onSuccess {
                val data = it.configValue
                // A null config is parsed as an empty string instead of being passed as null.
                val jsonObj = JsonUtil.parseObject(data ?: "")
                val speed = jsonObj?.getString("speed")
                selectedSpeed = speed.ifNullOrEmpty { "1.0" }
                speedList.forEach { item ->
                    if (item.speed == selectedSpeed) {
                        item.isSelected = true
                    }
                }
                TLogger.info(TAG, "query voice speed success: $speed")
            }.onFailure {
                // On failure the speed stays at its current value and no entry is flagged.
                TLogger.error(TAG, "getVoiceSpeedQueryConfig failed:", it)
            }
        }
    }

    // 更新语音倍速
    fun updateVoiceSpeed(query: String, isSpeedUpdate: Boolean) {
        // With false, the value is only sent to the server and the local selection stays as it
        // was. With true, selectedSpeed changes before the request, and a later failure is only
        // logged without restoring the old value.
        if (isSpeedUpdate) {
            selectedSpeed = query
        }
        viewModelScope.launch {
            // The body is the JSON serialization of VoiceSpeedUpdateBean built from the query
            // string.
            val data = JSON.toJSONString(VoiceSpeedUpdateBean(query))
            AssistantRepo.updateVoiceSpeedConfig(data).onSuccess {
                TLogger.info(TAG, "Update voice speed success: $query")
            }.onFailure {
                TLogger.error(TAG, "Update voice speed failed:", it)
            }
        }
    }
}
