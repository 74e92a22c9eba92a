/*
 * Base view model for a hybrid agent chat screen that publishes chat configuration, speech state
 * and a saved input draft as LiveData for the screen to observe. The config is posted first from
 * the screen's Bundle arguments in init, then replaced by fetchConfig with the server response or
 * a failure result. Draft methods run on the IO dispatcher against AgentConversationUtils, keyed
 * by agent id, and report back only through postValue. Subclasses can override init, fetchConfig,
 * saveDraft and getDraft and post to the protected config stream themselves.
 */
package com.aliyun.tongyi.chatcard.viewmodel

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.base.TYBaseViewModel
import com.aliyun.tongyi.beans.AgentCacheBean
import com.aliyun.tongyi.beans.SessionLogData
import com.aliyun.tongyi.chatcard.StickyLiveData
import com.aliyun.tongyi.chatcard.TYChatItem
import com.aliyun.tongyi.chatcard.bean.BaseData
import com.aliyun.tongyi.chatcard.bean.ChatConfig
import com.aliyun.tongyi.chatcard.bean.Global
import com.aliyun.tongyi.chatcard.bean.Input
import com.aliyun.tongyi.chatcard.bean.NavBar
import com.aliyun.tongyi.chatcard.bean.Theme
import com.aliyun.tongyi.kit.lifecycle.SingleLiveData
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.utils.AgentConversationUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call

open class TYHybridChatBaseViewModel: TYBaseViewModel() {

    val data: StickyLiveData<TYChatItem> = StickyLiveData<TYChatItem>()

    var isBinding: Boolean = false

    var currentSessionBean: SessionLogData? = null

    private val _isSpeechOpen: SingleLiveData<Boolean> by lazy {
        SingleLiveData<Boolean>()
    }

    val isSpeechOpen: LiveData<Boolean> = _isSpeechOpen

    /**
     * Protected so subclasses can post their own config results; the public chatConfig below reads
     * it at construction, so the lazy value is created together with the view model.
     */
    protected val _chatConfig: SingleLiveData<BaseData<ChatConfig>> by lazy {
        SingleLiveData<BaseData<ChatConfig>>()
    }

    val chatConfig: LiveData<BaseData<ChatConfig>> = _chatConfig

    private val _draftContent: SingleLiveData<String> by lazy { SingleLiveData<String>() }

    val draftContent: LiveData<String> = _draftContent


    /**
     * Posts a config built only from the Bundle: any missing key, or a null Bundle, yields empty
     * strings, and the nav bar starts with no buttons.
     */
    open fun init(arguments: Bundle?) {
        TLogger.debug("TYAgentChat", "Base init post chatConfig")
        _chatConfig.postValue(BaseData<ChatConfig>().apply {
            success = true
            data = ChatConfig().apply {
                navBar = NavBar().apply {
                    title = arguments?.getString(PARAM_TITLE) ?: ""
                    subTitle = arguments?.getString(PARAM_SUB_TITLE) ?: ""
                    btns = mutableListOf()
                }
                global = Global().apply {
                    theme = Theme().also {
                        it.themeColor = arguments?.getString(PARAM_THEME_COLOR) ?: ""
                        it.bgImg = arguments?.getString(PARAM_BG_IMG) ?: ""
                    }
                }
            }
        })
    }

    /**
     * With an empty agentId, no request is made: a fixed local config with input functions and
     * share/speech buttons is posted and the method returns.
     */
    open fun fetchConfig(agentId: String, agentType: String) {
        if (agentId.isEmpty()) {
            TLogger.debug("TYAgentChat", "agentId isEmpty post chatConfig")
            _chatConfig.postValue(BaseData<ChatConfig>().apply {
                success = true
                data = ChatConfig().apply {
                    input = Input().apply {
                        placeholder = "有问题尽管问我"
                        funcList = arrayListOf("image", "file", "voiceChat")
                    }
                    navBar = NavBar().apply {
                        title = "Debug"
                        subTitle = "@Debug"
                        btns = arrayListOf("share", "speech")
                    }
                    global = Global().apply {
                        theme = Theme().also {
                            it.themeColor = "#FF4A616F"
                        }
                    }
                }
            })
            return
        }
        // Request body is a JSON object with bizId and configType taken from the two arguments.
        val map = HashMap<String, String>()
        map["bizId"] = agentId
        map["configType"] = agentType
        ApiCaller.getInstance().callApiAsync(
            GuestCompatConstants.agentChatConfig, "POST",
            JSON.toJSONString(map),
            object : ApiCaller.ApiCallback<BaseData<ChatConfig>>() {
                override fun onResponse(response: BaseData<ChatConfig>?) {
                    super.onResponse(response)
                    TLogger.debug("TYAgentChat", "chatConfig-success:" + JSON.toJSONString(response))
                    // The response is posted as received, so observers may get null or a result
                    // whose success flag is false.
                    _chatConfig.postValue(response)
                    // Sample rate may be null at any level of the chain; it is passed through
                    // unchanged to the voice broadcast settings.
                    val sampleRate = response?.data?.global?.speech?.sampleRate
                    VoiceBroadcastUtils.setAgentSampleRate(sampleRate)
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    TLogger.info("TYAgentChat", "chatConfig-fail:" + call + ",e:" + e)
                    // Failure is reported as a config result with success false and the exception
                    // message, and the agent sample rate is reset to null.
                    _chatConfig.postValue(BaseData<ChatConfig>().apply {
                        success = false
                        errorMsg = e?.message
                    })
                    VoiceBroadcastUtils.setAgentSampleRate(null)
                }
            }
        )
    }

    /**
     * Uses value rather than postValue, so it must be called on the main thread; 0 means closed
     * and any other number, such as 1 or -1, means open.
     */
    fun updateSpeechState(state: Int = 0) {
        _isSpeechOpen.value = state != 0
    }

    /**
     * Empty content returns at once, so clearing the input never overwrites a stored draft; use
     * clearDraft for that.
     */
    open fun saveDraft(agentId: String, content: String) {
        if(content.isEmpty()) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val bean = AgentConversationUtils.getConversationContent(agentId)
            if (content.isNotEmpty()) {
                // A missing cache entry counts as empty text, so the save is skipped only when
                // stored and new text match, e.g. both "hi".
                if (!TextUtils.equals(bean?.chatContent ?: "", content)) {
                    AgentCacheBean().apply {
                        this.agentId = agentId
                        this.isDraft = true
                        this.chatTime = System.currentTimeMillis()
                        this.chatContent = content
                        AgentConversationUtils.saveConversationContent(this)
                    }
                }
            }
        }
    }

    /**
     * Removes the cached entry only when one exists for this agent id.
     */
    fun clearDraft(context: Context, agentId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val bean = AgentConversationUtils.getConversationContent(agentId)
            bean?.let {
                AgentConversationUtils.removeConversationContent(context, agentId)
            }
        }
    }

    /**
     * Posts the cached text only when the stored entry's agentId equals the requested one;
     * otherwise observers receive nothing.
     */
    open fun getDraft(agentId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val bean = AgentConversationUtils.getConversationContent(agentId)
            bean?.let {
                if (it.agentId == agentId) {
                    _draftContent.postValue(it.chatContent)
                }
            }
        }
    }

    companion object {
        /**
         * Bundle keys read by init for the nav bar titles and theme.
         */
        const val PARAM_TITLE = "title"
        const val PARAM_SUB_TITLE = "subTitle"
        const val PARAM_THEME_COLOR = "themeColor"
        const val PARAM_BG_IMG = "bgImg"

        const val TAG = "TYAgentChat"
    }
}
