/*
 * Holds agent chat settings: a remote switch for the new agent URL, and each agent's last chosen
 * model, kept in shared preferences under a key built from the agent id.
 */
package com.aliyun.tongyi.chatcard

import com.aliyun.tongyi.chatcard.bean.NavBarChatModel
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils

/**
 * TYAgentChat相关配置
 *
 */
object TYAgentChatConfigHelper {

    var currentModel: NavBarChatModel? = null

    fun useNewAgentUrl(): Boolean {
        // Any value other than exactly "true" leaves the switch off.
        return OrangeCenter.getConfig("qwen_agnet_config", "useNewUrl", "false") == "true"
    }

    private fun getModelCacheKey(agentId: String): String {
        return "agent_chat_model_${agentId}"
    }

    fun getSelectedModel(agentId: String, models: List<NavBarChatModel>): NavBarChatModel {
        if (models.isEmpty()) throw IllegalArgumentException("models isEmpty, 请在外部判断 > 0")
        val key = getModelCacheKey(agentId)
        val currentModelName: String? = SharedPreferencesUtils.getString(key)
        // A missing or unmatched stored name falls back to the first model, e.g. stored "x" with
        // models [a, b] returns a.
        return models.firstOrNull { it.model == currentModelName } ?: models.first()
    }

    fun saveSelectedModel(agentId: String, model: NavBarChatModel) {
        val key = getModelCacheKey(agentId)
        SharedPreferencesUtils.setString(key, model.model)
    }
}
