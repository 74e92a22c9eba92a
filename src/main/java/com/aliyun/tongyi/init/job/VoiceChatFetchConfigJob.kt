/*
 * Fetches the voice chat config at startup using the current login state. It fetches again with
 * login set to true whenever a login-success event arrives on the default EventBus.
 */
package com.aliyun.tongyi.init.job

import com.alibaba.android.initscheduler.IInitJob
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.utils.AppEnvModeUtils
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager
import com.aliyun.tongyi.voicechat.utils.mainVoiceChatFetchConfigParam

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object VoiceChatFetchConfigJob : IInitJob {

    init {
        // Registration runs once, when the object is first accessed, so events are only received
        // after that point.
        EventBus.getDefault().register(this)
    }

    override fun execute(action: String?) {
        fetch(AppEnvModeUtils.isLoginned())
    }

    private fun fetch(isLogin: Boolean) {
        VoiceChatConfigManager.fetchConfig(mainVoiceChatFetchConfigParam, "冷启", isLogin)
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        if (event.type == "aliyun_login_success") {
            fetch(true)
        }
    }
}
