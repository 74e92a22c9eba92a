/*
 * Keeps per-agent chat settings in SharedPreferences and makes the network calls for agent info,
 * pinning, liking, session lists and chat history. buildSpKey prefixes most preference keys with
 * the agent id, so each agent keeps its own values in one preference file, while the tool guide
 * flag is shared by all agents. When nothing native is stored, toolbar actions and the auto-speech
 * switch fall back to the H5 page's localStorage. The network methods are suspend functions
 * returning Result, and most are wrapped through BaseRepository helpers around a Retrofit service,
 * while the chat list goes through ApiCaller and is parsed with Gson.
 */
package com.aliyun.tongyi.agentChat.repo

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.agentChat.constant.TYAgentChatAction
import com.aliyun.tongyi.agentChat.entity.AgentInfoReqEntity
import com.aliyun.tongyi.agentChat.entity.AgentInfoRespEntity
import com.aliyun.tongyi.agentChat.entity.AgentSessionReqEntity
import com.aliyun.tongyi.agentChat.entity.AgentSessionRespEntity
import com.aliyun.tongyi.agentChat.entity.request.AgentTagParam
import com.aliyun.tongyi.agentChat.entity.request.AgentTopParam
import com.aliyun.tongyi.browser.LocalStorageHelper
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.messagelist.model.message.ChatMessage
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.NetworkConst as DomainConst
import com.aliyun.tongyi.network.beans.EmptyResponse
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.factory.BaseRepository
import com.aliyun.tongyi.network.retrofit.factory.ServiceFactory
import com.google.gson.Gson

/**
 * As a Kotlin object it is a singleton, so the Retrofit service below is created once, when the
 * object is first accessed.
 */
object TYAgentChatRepo : BaseRepository() {
    //region SharedPreferences部分逻辑
    //默认功能的key
    private const val SP_NAME_AGENT_CHAT = "tongyi_agent_chat_preference"
    /**
     * Stored per agent, and read back as false when it was never set.
     */
    private const val SP_KEY_CREATE_NEW_CONVERSATION = "create_new_conversation"
    /**
     * Unlike the other keys, this one is used without an agent prefix, so the tool guide flag is
     * global.
     */
    private const val SP_KEY_GUIDE_SHOW_TOOL = "guide_show_tool"
    private const val SP_KEY_GUIDE_SHOW = "guide_show"
    private const val SP_KEY_ENABLE_AUTO_SPEECH = "enable_auto_speech"

    fun saveCreateNewConversation(agentId: String, isCreate: Boolean) {
        SharedPreferencesUtils.setBoolean(SystemUtils.sApplication, SP_NAME_AGENT_CHAT, buildSpKey(agentId, SP_KEY_CREATE_NEW_CONVERSATION), isCreate)
    }

    fun isCreateNewConversation(agentId: String): Boolean {
        return SharedPreferencesUtils.getBoolean(
            SystemUtils.sApplication,
            SP_NAME_AGENT_CHAT,
            buildSpKey(agentId, SP_KEY_CREATE_NEW_CONVERSATION),
            false
        )
    }

    /**
     * This only ever writes true, and nothing here clears the flag, so once the guide has shown it
     * stays marked for that agent.
     */
    fun saveQWenGuideShow(agentId: String) {
        SharedPreferencesUtils.setBoolean(
            SystemUtils.sApplication,
            SP_NAME_AGENT_CHAT,
            buildSpKey(agentId, SP_KEY_GUIDE_SHOW),
            true
        )
    }

    fun isQwenGuideShow(agentId: String): Boolean {
        return SharedPreferencesUtils.getBoolean(
            SystemUtils.sApplication,
            SP_NAME_AGENT_CHAT,
            buildSpKey(agentId, SP_KEY_GUIDE_SHOW),
            false
        )
    }

    fun saveToolGuideShow() {
        SharedPreferencesUtils.setBoolean(
            SystemUtils.sApplication,
            SP_NAME_AGENT_CHAT,
            SP_KEY_GUIDE_SHOW_TOOL,
            true
        )
    }

    fun isToolGuideShow(): Boolean {
        return SharedPreferencesUtils.getBoolean(
            SystemUtils.sApplication,
            SP_NAME_AGENT_CHAT,
            SP_KEY_GUIDE_SHOW_TOOL,
            false
        )
    }

    /**
     * The caller's key gets the agentId prefix the same way as the fixed keys, so getToolbarAction
     * must be called with the same key to read the value back.
     */
    fun saveToolbarAction(agentId: String, key: String, value: String?) {
        SharedPreferencesUtils.setStringFromPreference(SP_NAME_AGENT_CHAT, buildSpKey(agentId, key), value)
    }

    fun getToolbarAction(agentId: String, actionKey: String): String? {
        //本地没有存储时回退读取h5的localStorage
        LocalStorageHelper.getLocalStorage(agentId, "")
        val value = SharedPreferencesUtils.getStringFromPreference(SP_NAME_AGENT_CHAT, buildSpKey(agentId, actionKey))
        // A native value wins, even an empty string, and only a missing entry (null) falls back to
        // the H5 localStorage.
        return value ?: getH5ToolbarAction(agentId, actionKey)
    }

    fun saveEnableAutoSpeech(agentId: String, enable: Boolean) {
        SharedPreferencesUtils.setBoolean(SystemUtils.sApplication, SP_NAME_AGENT_CHAT, buildSpKey(agentId, SP_KEY_ENABLE_AUTO_SPEECH), enable)
    }

    fun getEnableAutoSpeech(agentId: String): Boolean {
        // contains is checked first because getBoolean's default of false cannot tell an explicit
        // false from a missing entry, and only a missing entry falls back to H5.
        return if (SharedPreferencesUtils.contains(SystemUtils.sApplication, SP_NAME_AGENT_CHAT, buildSpKey(agentId, SP_KEY_ENABLE_AUTO_SPEECH))) {
            SharedPreferencesUtils.getBoolean(
                SystemUtils.sApplication,
                SP_NAME_AGENT_CHAT,
                buildSpKey(agentId, SP_KEY_ENABLE_AUTO_SPEECH),
                false
            )
        } else getH5EnableAutoSpeech(agentId)
    }

    private fun getH5ToolbarAction(agentId: String, actionKey: String): String? {
        return LocalStorageHelper.getLocalStorage(
            agentId,
            when (actionKey) {
                // The H5 page stores online search under isOfflineSearch, so this action's code is
                // mapped to that name, and every other action key is read under its own name.
                TYAgentChatAction.ONLINE_SEARCH.code -> {
                    "isOfflineSearch" //h5以isOfflineSearch存储联网搜索
                }
                else -> actionKey
            }
        )
    }

    //读取h5存储的自动语音开关
    private fun getH5EnableAutoSpeech(agentId: String): Boolean {
        // Only the string "1" counts as enabled, and null or any other value gives false.
        return LocalStorageHelper.getLocalStorage(
            agentId,
            "speechEnable"
        ) == "1"
    }


    /**
     * Example: agentId "a1" and key "guide_show" give "a1_guide_show".
     */
    private fun buildSpKey(agentId: String, key: String): String {
        return "${agentId}_$key"
    }
    //endregion

    private val agentChatService: TYAgentChatService =
        ServiceFactory.createService(DomainEnum.BASE_MOBILE_URL_V2, TYAgentChatService::class.java)

    /**
     * from defaults to "manage" and travels in the request entity, and the non-nullable result
     * type means a success carries an AgentInfoRespEntity.
     */
    suspend fun getAgentInfo(agentId: String, from: String? = "manage"): Result<AgentInfoRespEntity> {
        return handleApiResult {
            agentChatService.getAgentInfo(AgentInfoReqEntity(agentId, from))
        }
    }

    suspend fun reqAgentTop(param: AgentTopParam): Result<EmptyResponse?> {
        // The nullable helper is used, so a success may carry null instead of an EmptyResponse.
        return handleApiResultNullable {
            agentChatService.reqSetAgentTop(param)
        }
    }

    suspend fun reqSetAgentLike(param: AgentTagParam): Result<EmptyResponse?> {
        // Same pattern as reqAgentTop, so a success may also carry null here.
        return handleApiResultNullable {
            agentChatService.reqSetAgentLike(param)
        }
    }


    /**
     * A null nextToken is sent as an empty string, and results are requested sorted by
     * modifiedTime, up to limit entries (50 by default).
     */
    suspend fun getRecentSessionList(agentId: String, nextToken: String? = null, limit: Int = 50): Result<AgentSessionRespEntity> {
        return handleApiResult {
            agentChatService.getSessionList(
                AgentSessionReqEntity(
                    agentId,
                    limit,
                    nextToken ?: "",
                    "modifiedTime"
                )
            )
        }
    }

    suspend fun getChatList(sessionId: String): Result<List<ChatMessage>> {
        // This bypasses the Retrofit service: it posts the sessionId to the chat list endpoint and
        // asks ApiCaller for a raw fastjson JSONArray.
        return ApiCaller.getInstance()
            .callPostApi(
                DomainConst.BASE_MOBILE_URL_V2 + "/dialog/chat/list",
                mapOf("sessionId" to sessionId),
                null,
                responseType = JSONArray::class.java
            ).fold(
                onSuccess = { jsonArray ->
                    Result.success(jsonArray.map { jsonObject ->
                        Gson().fromJson((jsonObject as JSONObject).toJSONString(), ChatMessage::class.java).apply {
                            isHistory = true
                        }
                    }.toList().reversed())
                },
                onFailure = { Result.failure(it) }
            )
    }
}
