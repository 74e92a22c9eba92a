/*
 * Serves as the view model for the main chat page. init publishes a fixed, successful default
 * ChatConfig. fetchConfig posts a MAIN_CHAT, text_chat request and sends the returned speech and
 * input settings to the TTS and voice-chat managers instead of storing them in the view model.
 */
package com.aliyun.tongyi.chatcard.viewmodel

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.chatcard.bean.BaseData
import com.aliyun.tongyi.chatcard.bean.ChatConfig
import com.aliyun.tongyi.kit.utils.atLeastFalse
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.tts.TtsSettingManager
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager
import okhttp3.Call

class TYMainChatViewModel : TYHybridChatBaseViewModel() {

    private val ONLINE_NOTE_SWITCH_EXPID: String = "100022"
    private val PRE_NOTE_SWITCH_EXPID: String = "34293"


    override fun init(arguments: Bundle?) {
        // 对于主聊天页，config为固定值
        _chatConfig.postValue(BaseData<ChatConfig>().apply {
            success = true
            data = ChatConfig()
        })
    }

    override fun fetchConfig(agentId: String, agentType: String) {
        val map = hashMapOf("configType" to "MAIN_CHAT","interactionScene" to "text_chat")

        ApiCaller.getInstance().callApiAsync(
            GuestCompatConstants.agentChatConfig,
            "POST",
            JSON.toJSONString(map),
            object : ApiCaller.ApiCallback<BaseData<ChatConfig>>(){
                override fun onResponse(response: BaseData<ChatConfig>?) {
                    // 主页默认是否打开自动播放
                    response?.data?.global?.speechConfig?.let {
                        TtsSettingManager.setHomeAutoPlayEnable(it.textAutoPlayEnable)
                    }
                    // This runs on every response, so a missing funcList passes null to
                    // atLeastFalse instead of skipping the update.
                    VoiceChatConfigManager.setEnableVideoChat(response?.data?.input?.funcList?.contains("videoChat").atLeastFalse())
                }

                // Failures are ignored, which leaves the earlier TTS and video-chat settings in
                // place.
                override fun onFailure(call: Call?, e: Exception?) {
                }
            }
        )
    }

    /**
     * The main chat neither loads nor saves drafts.
     */
    override fun getDraft(agentId: String) {
    }

    override fun saveDraft(agentId: String, content: String) {
    }

    companion object {
        const val TAG = "TYAgentChat"
    }
}
