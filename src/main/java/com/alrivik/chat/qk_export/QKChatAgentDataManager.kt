/*
 * Maps ChatAgentDataManager calls onto the agents manager. Each call builds a BizId from the
 * business id and agent id, looks up that agent's manager and forwards the request or preload to
 * it. Results come back through a callback and are reduced to one success flag before they reach
 * the caller's finish callback.
 */
package com.alrivik.chat.qk_export

import com.alrivik.chat.config.BizId
import com.alrivik.chat.config.ConfigResult
import com.alrivik.chat.config.LoadResourceResult
import com.alrivik.chat.config.getAgentsManager

object QKChatAgentDataManager : ChatAgentDataManager {
    private fun onConfigResult(finish: ((Boolean) -> Unit), result: ConfigResult) {
        finish.invoke(result.isSuccess())
    }

    private fun onLoadResourceResult(finish: ((Boolean) -> Unit), result: LoadResourceResult) {
        finish.invoke(result.isSuccess())
    }

    override fun fetchConfig(bizId: String, agentId: String, request: DataRequest, finish: (Boolean) -> Unit) {
        getAgentsManager().getAgentManager(BizId(bizId, agentId)).fetchConfig(request) { result ->
            onConfigResult(finish, result)
        }
    }

    override fun preload(bizId: String, agentId: String, finish: (Boolean) -> Unit) {
        getAgentsManager().getAgentManager(BizId(bizId, agentId)).preloadAgentBaseResources { result ->
            onLoadResourceResult(finish, result)
        }
    }
}
