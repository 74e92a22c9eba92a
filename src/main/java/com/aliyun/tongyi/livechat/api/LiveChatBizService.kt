/*
 * Exposes live-chat business actions. It reads the last agent voice sid from the module injector
 * and forwards address-card events to AddressCardEventManager. It also sends address update or
 * cancel commands through LiveChatManager as "eleme" "cmd" messages, resolving the manager lazily
 * on the first command.
 */
package com.aliyun.tongyi.livechat.api

import com.aliyun.tongyi.livechat.internal.LiveChatManager
import com.aliyun.tongyi.livechat.internal.business.eleme.AddressCardEventManager
import com.aliyun.tongyi.livechat.internal.getModuleInjector
import com.google.gson.JsonObject
import org.json.JSONObject

object LiveChatBizService {
    private val managerLazy = lazy { createManager() }

    private val manager: LiveChatManager
        get() {
            return managerLazy.value
        }
    private fun createManager(): LiveChatManager {
        return LiveChatManager
    }

    fun getLastVoiceSid(): String? {
        return getModuleInjector().bizInjector.voicePayInjector.getLastAgentVoiceSid()
    }

    fun dispatchAddressCardEvent(args: JSONObject): Boolean {
        return AddressCardEventManager.dispatchAddressCardEvent(args)
    }

    fun cancelAddressUpdate(extraData: JsonObject?) {
        // Both address commands set interrupt to "1"; updateAddress also nests addressData under
        // "data", and extraData is passed on as given, even when null.
        manager.sendUserBizMessageCommit2("eleme", "cmd", JsonObject().apply {
            addProperty("action", "cancel_update_address")
            addProperty("interrupt", "1")
        }, extraData)
    }

    fun updateAddress(extraData: JsonObject?, addressData: JsonObject) {
        manager.sendUserBizMessageCommit2("eleme", "cmd", JsonObject().apply {
            addProperty("action", "update_address")
            addProperty("interrupt", "1")
            add("data", addressData)
        }, extraData)
    }
}
