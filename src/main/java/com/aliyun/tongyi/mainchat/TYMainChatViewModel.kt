/*
 * Holds the main chat screen's configuration state. `init` immediately publishes a default
 * successful `ChatConfig`. `fetchConfig` asks the server for the MAIN_CHAT text chat configuration
 * and copies two settings from the reply into global managers: home auto-play for TTS and whether
 * video chat is enabled.
 */
package com.aliyun.tongyi.mainchat

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.chatcard.bean.BaseData
import com.aliyun.tongyi.chatcard.bean.ChatConfig
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.tts.TtsSettingManager
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager
import okhttp3.Call

class TYMainChatViewModel : TYHybridChatBaseViewModel() {
    private val ONLINE_NOTE_SWITCH_EXPID = "100022"
    private val PRE_NOTE_SWITCH_EXPID = "34293"
    val showWelcomeLiveData: MutableLiveData<Boolean> = MutableLiveData(true)


    override fun init(arguments: Bundle?) {
        // `postValue` delivers on the main thread, so observers receive this default config after
        // `init` returns, independent of any later `fetchConfig` result.
        val booleanData = _chatConfig
        val baseData = BaseData<ChatConfig>()
        baseData.success = true
        baseData.data = ChatConfig()
        booleanData.postValue(baseData)
    }

    override fun fetchConfig(agentId: String, agentType: String) {
        // The request body holds only these two fixed keys; `agentId` and `agentType` are not
        // sent.
        val params: MutableMap<String, Any> = hashMapOf(
            "configType" to "MAIN_CHAT",
            "interactionScene" to "text_chat",
        )
        ApiCaller.getInstance()
            .callApiAsync(GuestCompatConstants.agentChatConfig, "POST", JSON.toJSONString(params), object : ApiCaller.ApiCallback<BaseData<ChatConfig>>() {
                override fun onResponse(response: BaseData<ChatConfig>?) {
                    // The TTS setting changes only when every link of this chain is non-null;
                    // otherwise the previous value stays.
                    response?.data?.global?.speechConfig?.apply {
                        TtsSettingManager.setHomeAutoPlayEnable(textAutoPlayEnable)
                    }
                    // Unlike the TTS setting, this call runs on every response, including a null
                    // one.
                    VoiceChatConfigManager.setEnableVideoChat(response?.data?.input?.funcList?.contains("videoChat").atLeastFalse())
                }

                // On failure neither setting is touched, so earlier values remain in effect.
                override fun onFailure(call: Call?, e: Exception?) {
                }
            })
    }

    override fun getDraft(agentId: String) {
    }

    override fun saveDraft(agentId: String, content: String) {
    }

    companion object {
        const val TAG = "TYAgentChat"
    }
}
