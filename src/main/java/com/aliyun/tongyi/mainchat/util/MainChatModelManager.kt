/*
 * Keeps the main chat's selectable models and the user's pick, with a per-user prefs cache.
 * initModel shows the cached JSON first, then fetches from ChatRepo on a global coroutine and
 * shows the fresh list on the main thread. processChatModel sets the picked item and reports
 * whether the list version differs from the stored one. updatePickedModel saves a choice on the
 * server, or only in memory for guests. A guest's choice is sent to the server on the next fetch.
 */
package com.aliyun.tongyi.mainchat.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.mainchat.bean.ChatModel
import com.aliyun.tongyi.mainchat.bean.ChatModelItem
import com.aliyun.tongyi.messagelist.api.ChatRepo
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object MainChatModelManager {
    private const val TAG = "MainChatModelManager"

    private const val SP_KEY_CHAT_MODEL = "key_chat_model_251016"

    private const val SP_KEY_MODEL_VERSION = "key_model_version_251016"

    /**
     * Last list loaded from the cache or the network; the picked flags on its params items back
     * pickedModel.
     */
    var chatModel: ChatModel? = null
        private set

    /**
     * 游客模式下，偏好的模型
     */
    private var guestModePreferModelName: String? = null

    /**
     * Currently selected model
     * */
    var pickedModel: ChatModelItem? = null
        private set

    /**
     * Starts true and turns false once the fetch in initModel ends, even when it returned nothing.
     */
    var isLoading = true
        private set

    /**
     * guestModePreferModelName is not cleared here, so a guest choice still reaches the next
     * fetch.
     */
    fun resetWhenInit() {
        chatModel = null
        pickedModel = null
        isLoading = true
    }

    /**
     * The callback can run twice, once from the cache and once after the fetch. Its third argument
     * is always true, and its fourth is the version-changed flag from processChatModel.
     */
    fun initModel(callback: (ChatModel?, picked: ChatModelItem?, showTips: Boolean, hasUpdate: Boolean) -> Unit) {
        val jsonString = MainChatSp.prefs.getString(MainChatSp.buildUserKey(SP_KEY_CHAT_MODEL), "")
        TLogger.info(TAG, "cachedModel, jsonString: $jsonString")
        if (jsonString?.isNotEmpty() == true) {
            val cachedModel = JSON.parseObject(jsonString, ChatModel::class.java)
            chatModel = cachedModel
            val showTips = processChatModel(chatModel)
            callback(chatModel, pickedModel, true, showTips)
        }
        // Only a non-null fetch result replaces the list; when the fetch returns null, the cached
        // list stays.
        GlobalScope.launch {
            val newModel = fetchModels()
            withContext(Dispatchers.Main) {
                if (newModel != null) {
                    chatModel = newModel
                    val showTips = processChatModel(chatModel)
                    callback(chatModel, pickedModel, true, showTips)
                } else {
                    TLogger.info(TAG, "fetchModels, newModel is null")
                }
                isLoading = false
            }
        }
    }

    /**
     * Uses the first item flagged picked, or else flags the first item; with null or empty params,
     * pickedModel ends null. Returns true only for a non-empty version unequal to the stored one:
     * stored "" and version "3" give true until updateModelVersion stores "3".
     */
    private fun processChatModel(chatModel: ChatModel?): Boolean {
        pickedModel = chatModel?.params?.firstOrNull { it.picked == true }
        if (pickedModel == null) {
            pickedModel = chatModel?.params?.firstOrNull()?.apply {
                picked = true
            }
            TLogger.info(TAG, "processChatModel, 默认选中第一个: ${pickedModel?.modelName}")
        } else {
            TLogger.info(TAG, "processChatModel, pickedModel: ${pickedModel?.modelName}")
        }
        if (LoginManager.isGuestMode()) {
            guestModePreferModelName = pickedModel?.modelName
        }
        var hasUpdate = false
        if (chatModel?.version.isNullOrEmpty().not()) {
            val cacheVersion = MainChatSp.prefs.getString(MainChatSp.buildUserKey(SP_KEY_MODEL_VERSION), "")
            TLogger.debug(TAG, "cacheVersion: $cacheVersion, chatModel.version: ${chatModel?.version}")
            hasUpdate = cacheVersion != chatModel?.version
        }
        return hasUpdate
    }

    /**
     * For a logged-in user, "model_select_config" is updated on the server first. Local state
     * changes only when that call succeeds; otherwise a toast shows and the callback gets false.
     */
    suspend fun updatePickedModel(modelItem: ChatModelItem, callback: (Boolean) -> Unit) {
        val modelCode = modelItem.modelCode
        UTTrackerHelper.viewClickReporterSpm(
            "5176.main_agent.model_list.0",
            "main_agent",
            "main_agent_model_list_clk",
            mapOf("c1" to (modelCode ?: "")),
        )
        TLogger.info(TAG, "updatePickedModel, modelItem: ${modelItem.modelName}")

        if (LoginManager.isGuestMode()) {
            _updatePickedModel(modelItem, callback)
            guestModePreferModelName = modelItem.modelName
            return
        }
        val extInfos = JSONObject()
        extInfos.put("modelName", modelItem.modelName)
        val jsonString = extInfos.toJSONString()
        val result = ChatRepo.updateGeneralConfig("model_select_config", jsonString)
        if (result.isSuccess) {
            _updatePickedModel(modelItem, callback)
        }
        if (result.exceptionOrNull() != null) {
            withContext(Dispatchers.Main) {
                KAliyunUI.showToast("设置失败，请重试")
                callback(false)
            }
        }
    }

    /**
     * Every item with the same modelName gets the picked flag, so duplicate names are all flagged.
     * The list is then cached and the change confirmed on the main thread.
     */
    private suspend fun _updatePickedModel(modelItem: ChatModelItem, callback: (Boolean) -> Unit) {
        chatModel?.params?.forEach { item ->
            item.picked = item.modelName == modelItem.modelName
        }
        pickedModel = modelItem
        updateCacheModels(chatModel)
        withContext(Dispatchers.Main) {
            KAliyunUI.showToast("设置成功")
            callback(true)
        }
    }

    /**
     * Only the first ChatModel in the response is used. A pending guest choice overrides the
     * server's picked flags and is sent to the server. The choice is kept locally even if that
     * call fails, and it is cleared so that it applies only once.
     */
    private suspend fun fetchModels(): ChatModel? {
        val result = ChatRepo.getMainChatModels()
        if (!result.isSuccess) {
            return null
        }
        val newModel = result.getOrNull()?.firstOrNull()
        if (newModel == null) {
            return null
        }
        if (guestModePreferModelName != null) {
            TLogger.debug(TAG, "从游客切到登录，游客偏好模型 $guestModePreferModelName")
            newModel.params?.forEach { model ->
                model.picked = model.modelName == guestModePreferModelName
            }

            val extInfos = JSONObject()
            extInfos.put("modelName", guestModePreferModelName)
            val jsonString = extInfos.toJSONString()
            val syncResult = ChatRepo.updateGeneralConfig("model_select_config", jsonString)
            if (syncResult.isSuccess) {
                TLogger.debug(TAG, "同步游客偏好模型 ${guestModePreferModelName}, 接口同步成功")
            }
            if (syncResult.exceptionOrNull() != null) {
                TLogger.debug(TAG, "同步游客偏好模型 ${guestModePreferModelName}, 接口同步失败")
            }
            guestModePreferModelName = null
            updateCacheModels(newModel)
            return newModel
        } else {
            updateCacheModels(newModel)
            return newModel
        }
    }

    /**
     * Writes nothing in guest mode, so the cache under each user key only holds lists from
     * logged-in sessions.
     */
    private fun updateCacheModels(newModel: ChatModel?) {
        if (LoginManager.isGuestMode()) {
            return
        }
        val jsonString = JSON.toJSONString(newModel)
        TLogger.info(TAG, "updateCacheModels: $jsonString")
        val editor = MainChatSp.prefs.edit()
        editor.putString(MainChatSp.buildUserKey(SP_KEY_CHAT_MODEL), jsonString)
        editor.apply()
    }

    /**
     * Stores the value that processChatModel compares with, so the changed flag stops once the
     * current version is written. Does nothing in guest mode.
     */
    fun updateModelVersion(version: String?) {
        if (LoginManager.isGuestMode()) {
            return
        }
        TLogger.debug(TAG, "updateModelVersion: $version")
        val editor = MainChatSp.prefs.edit()
        editor.putString(MainChatSp.buildUserKey(SP_KEY_MODEL_VERSION), version)
        editor.apply()
    }
}
