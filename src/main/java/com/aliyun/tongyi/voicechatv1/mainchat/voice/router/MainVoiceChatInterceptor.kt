/*
 * Intercepts ARouter navigation to the /app/voice_chat path. Launch settings are read from the
 * postcard extras through VoiceChatRouterUtil.bundleToParam. If WebRTC mode, a sub business scene
 * or the digital human AB flag applies, it opens MainVoiceChatV2Activity directly and interrupts
 * the route; otherwise navigation continues unchanged.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.voice.router

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.aliyun.tongyi.kit.utils.tryAsFragmentActivity
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager
import com.aliyun.tongyi.voicechatv1.mainchat.MainVoiceChatV2Activity

@Interceptor(name = "主对话 VoiceChat 拦截器", priority = 100)
class MainVoiceChatInterceptor : IInterceptor {
    override fun process(
        postcard: Postcard?,
        callback: InterceptorCallback?
    ) {
        if (postcard == null || postcard.path != "/app/voice_chat") {
            callback?.onContinue(postcard)
            return
        }
        val initParam = VoiceChatRouterUtil.bundleToParam(postcard.extras)
        val activity = postcard.context.tryAsFragmentActivity()
            ?: ActivityRecordManager.topActivityRecord

        // With no activity to launch from, the route proceeds normally instead of being dropped.
        if (activity == null) {
            callback?.onContinue(postcard)
            return
        }

        // Any one condition is enough; for example, a non-empty subBizScene alone chooses the V2
        // activity even when both config flags are off.
        if (VoiceChatConfigManager.isMainVoiceChatUseWebRtc
            || !initParam.subBizScene.isNullOrEmpty()
            || VoiceChatConfigManager.isEnableDigitalHumanAB()) {
            MainVoiceChatV2Activity.launchVoiceChat(activity, initParam)
            // Interrupting ends the interceptor chain, so the default route target is not opened
            // as well.
            callback?.onInterrupt(null)
        } else {
            callback?.onContinue(postcard)
        }
    }

    override fun init(context: Context?) {
    }
}
