/*
 * Singleton init job that loads voice chat configuration at startup and again after login. Execute
 * initializes the config manager and then fetches on an IO coroutine scope with the current login
 * state. A login-success event on the default EventBus triggers another fetch with login set to
 * true.
 */
package com.aliyun.tongyi.init.job

import com.alibaba.android.initscheduler.IInitJob
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantListRequest
import com.aliyun.tongyi.kit.utils.CoroutineUtils
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.utils.AppEnvModeUtils
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager
import com.aliyun.tongyi.voicechat.utils.mainVoiceChatFetchConfigParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object VoiceChatInitJob : IInitJob {
    private val TAG = "VoiceChatInitJob"

    /**
     * The scope is lazy, so it is created on the first fetch.
     */
    private val ioScope: CoroutineScope by lazy {
        CoroutineUtils.createIOScope(TAG)
    }

    /**
     * Registration happens when the object is first accessed, so login events are received only
     * after something touches VoiceChatInitJob. Being an object, it registers once.
     */
    init {
        EventBus.getDefault().register(this)
    }

    private fun init() {
        VoiceChatConfigManager.init()
    }

    override fun execute(action: String?) {
        init()
        fetch(AppEnvModeUtils.isLoginned())
    }

    private fun fetch(isLogin: Boolean) {
        // Each call launches its own coroutine. A login during the startup fetch runs two fetches
        // concurrently.
        ioScope.launch {
            // 先拉取助手列表，再拉取语音聊天配置
            AssistantRepo.listV1(AssistantListRequest("init"))
            VoiceChatConfigManager.fetchConfig(mainVoiceChatFetchConfigParam, "冷启", isLogin)
        }
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        // Other event types are ignored.
        if (event.type == "aliyun_login_success") {
            fetch(true)
        }
    }
}
