/*
 * Keeps the main chat's model list and the picked model in memory, backed by preferences keyed
 * through MainChatSp.buildUserKey. initModel reports any cached list at once, then fetches in the
 * background and reports again on the main thread, so its callback may run twice, first with
 * isLoading true and then false. processChatModel sets pickedModel after each load and compares
 * the list's version with a stored one to decide on tips; updateModelVersion stores that version.
 * updatePickedModel posts the choice to the server and, only on success, updates the flags and
 * rewrites the cache.
 */
package com.aliyun.tongyi.chatcard.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.beans.GeneralConfigResponse
import com.aliyun.tongyi.chatcard.bean.BaseData
import com.aliyun.tongyi.chatcard.bean.ChatModel
import com.aliyun.tongyi.chatcard.bean.ChatModelItem
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.URLConst
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call

object MainChatModelManager {
    private const val TAG = "MainChatModelManager"
    private const val SP_KEY_CHAT_MODEL = "key_chat_model_251016"
    private const val SP_KEY_MODEL_VERSION = "key_model_version_251016"
    var chatModel: ChatModel? = null
        private set
    var pickedModel: ChatModelItem? = null
        private set
    var isLoading = true
        private set
    /**
     * The callback is not called for an empty cache or a failed fetch; then only isLoading turns
     * false, which callers can read through the property.
     */
    fun initModel(callback: (ChatModel?, ChatModelItem?, isLoading: Boolean, shouldShowTips: Boolean) -> Unit) {
        var jsonString : String? = ""
        jsonString = MainChatSp.prefs.getString(MainChatSp.buildUserKey(SP_KEY_CHAT_MODEL),"")
        TLogger.info(TAG, "cachedModel, jsonString: $jsonString")
        if (!jsonString.isNullOrEmpty()) {
            chatModel = JSON.parseObject<ChatModel?>(jsonString,ChatModel::class.java)
            val shouldShowTips = processChatModel(chatModel)
            callback(chatModel, pickedModel, true, shouldShowTips)
        }
        // The fetch runs whether or not the cache had data, and a null result leaves the cached
        // chatModel in place.
        GlobalScope.launch {
            val fetchedModel = fetchModels()
            withContext(Dispatchers.Main) {
                if (fetchedModel != null) {
                    chatModel = fetchedModel
                    val shouldShowTips = processChatModel(chatModel)
                    callback(chatModel, pickedModel, false, shouldShowTips)
                }
                isLoading = false
            }
        }
    }

    // Returns true when the model version differs from the cached one.
    private fun processChatModel(chatModel: ChatModel?): Boolean {
        var shouldShowTips = false
        // Uses the first item flagged picked, else the first item; for items [A, B] with no flags,
        // A is chosen. The flag is set in memory only and is not written back to the cache here.
        pickedModel = chatModel?.params?.firstOrNull { it.picked } ?: chatModel?.params?.firstOrNull()
        pickedModel?.picked = true
        // A null or empty version never leads to tips.
        if (chatModel != null && chatModel.version.isNullOrEmpty().not()) {
            val cacheVersion = MainChatSp.prefs.getString(MainChatSp.buildUserKey(SP_KEY_MODEL_VERSION),"")
            TLogger.debug(TAG, "cacheVersion: $cacheVersion, chatModel.version: ${chatModel.version}")
            // A missing stored version reads as the empty string, so any non-empty version shows
            // tips until updateModelVersion records it.
            if (cacheVersion != chatModel.version) {
                shouldShowTips = true
            }
        }
        return shouldShowTips
    }

    fun updatePickedModel(modelItem: ChatModelItem) {
        var param = HashMap<String, String>()
        // A null modelCode is reported as an empty string.
        param["c1"] = modelItem.modelCode ?: ""
        UTTrackerHelper.viewClickReporterSpm(
            "5176.main_agent.model_list.0",
            "main_agent",
            "main_agent_model_list_clk",
            param
        )
        TLogger.info(TAG, "updatePickedModel, modelItem: ${modelItem.modelName}")
        val value = JSONObject()
        value["modelName"] = modelItem.modelName as Any?
        val valueString = value.toJSONString()
        val body: Map<String?, Any?> = mapOf(
            "configKey" to "model_select_config",
            "configValue" to valueString
        )

        ApiCaller.getInstance().callApiAsync(
            URLConst.URL_GENERAL_CONFIG_UPDATE, "POST",
            JSON.toJSONString(body),
            object : ApiCaller.ApiCallback<GeneralConfigResponse>() {
                override fun onResponse(response: GeneralConfigResponse) {
                    if (!response.success) {
                        KAliyunUI.showToast("设置失败，请重试")
                        return
                    }
                    // Every item whose modelName matches gets picked and all others are cleared,
                    // so the JSON persisted below carries the new choice for the next initModel
                    // read.
                    val models = chatModel?.params
                    models?.forEach {
                        it.picked = it.modelName == modelItem.modelName
                    }
                    pickedModel = modelItem
                    val jsonString = JSON.toJSONString(chatModel)
                    MainChatSp.prefs.edit().putString(MainChatSp.buildUserKey(SP_KEY_CHAT_MODEL), jsonString).apply()
                    KAliyunUI.showToast("设置成功")
                }

                // Local state stays unchanged on a network failure, the same as for an
                // unsuccessful response.
                override fun onFailure(call: Call?, e: Exception?) {
                    KAliyunUI.showToast("设置失败，请重试")
                }
            })
    }

    private suspend fun fetchModels(): ChatModel? {
        return suspendCancellableCoroutine { continuation ->
            val params = hashMapOf("configType" to "MAIN_CHAT", "interactionScene" to "all_chat")
            ApiCaller.getInstance().callApiAsync(
                URLConst.API_MAIN_CHAT_MODELS,
                "POST",
                JSON.toJSONString(params),
                object : ApiCaller.ApiCallback<BaseData<List<ChatModel>>>() {
                    override fun onResponse(response: BaseData<List<ChatModel>>?) {
                        super.onResponse(response)
                        // Only the first ChatModel of the response is used; it is cached before
                        // resuming so a later initModel can start from it.
                        val data = response?.data?.firstOrNull()
                        if (data != null) {
                            val jsonString = JSON.toJSONString(data)
                            MainChatSp.prefs.edit().putString(MainChatSp.buildUserKey(SP_KEY_CHAT_MODEL),jsonString).apply()
                        }
                        continuation.resume(data)
                    }

                    // Resuming with null makes initModel keep the model it already had.
                    override fun onFailure(call: Call?, e: Exception?) {
                        super.onFailure(call, e)
                        continuation.resume(null)
                    }
                }
            )
        }
    }

    /**
     * Storing the version that processChatModel saw keeps shouldShowTips false on later loads with
     * that same version.
     */
    fun updateModelVersion(version: String?) {
        MainChatSp.prefs.edit().putString(MainChatSp.buildUserKey(SP_KEY_MODEL_VERSION), version).apply()
    }
}
