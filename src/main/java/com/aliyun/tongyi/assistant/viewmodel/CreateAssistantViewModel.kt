/*
 * Keeps the form state for creating an assistant: the chosen preset image, the voice, the user's
 * persona text and the AI-writing state. It loads data through AssistantRepo inside
 * viewModelScope, so requests stop when the ViewModel is cleared. Each loader posts its result to
 * LiveData only on success, and reqPresetImage logs failures.
 */
package com.aliyun.tongyi.assistant.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantDetailBean
import com.aliyun.tongyi.assistant.bean.ListTemplateData
import com.aliyun.tongyi.assistant.bean.PresetImageItem
import com.aliyun.tongyi.assistant.bean.VoiceItem
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import kotlinx.coroutines.launch

class CreateAssistantViewModel : ViewModel() {
    private val TAG = "CreateAssistantViewModel"

    /**
     *AI撰写状态
     */
    enum class AIWriteType {
        DISABLE,
        AI_WRITE,
        GENERATING,
        REVOKE;
    }

    /**
     * 选中预制形象的信息
     */
    var selectedPresetImageItem: PresetImageItem? = null

    var selectedVoiceItem: VoiceItem? = null

    /**
     * 用户撰写的人设内容
     */
    var userWritePersona: String? = null

    /**
     * Starts at AI_WRITE, so observers get that state before anything sets it.
     */
    val aiWriteTypeLiveData = MutableLiveData(AIWriteType.AI_WRITE)

    val presetImageListLiveData = MutableLiveData<List<PresetImageItem>>(listOf())

    /**
     * Stays null until fetchDetail succeeds.
     */
    val detailBeanLiveData = MutableLiveData<AssistantDetailBean>(null)

    fun reqPresetImage() {
        viewModelScope.launch {
            val it = AssistantRepo.listTemplate()
            if(it.isSuccess){
                val data = it.getOrNull() as ListTemplateData
                // Null entries are dropped, and a null template list posts null, which replaces
                // the initial empty list.
                presetImageListLiveData.postValue(data.getPreSetTemplate()?.filterNotNull())
            }
            it.exceptionOrNull()?.let { it1 ->
                TLogger.debug(TAG,"获取助手配置失败， error: $it1")

            }
        }
    }

    fun fetchDetail(helperId: String){
        viewModelScope.launch {
            // A failed request leaves detailBeanLiveData unchanged.
            val it = AssistantRepo.getDetail(helperId)
            if(it.isSuccess){
                val it = it.getOrNull() as AssistantDetailBean
                TLogger.debug(TAG,"获取助手详情， it: ${JsonUtil.toJson(it)}")
                detailBeanLiveData.postValue(it)
            }

        }
    }
}
