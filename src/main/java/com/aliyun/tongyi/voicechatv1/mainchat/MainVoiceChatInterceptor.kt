/*
 * Checks each ARouter navigation. When the path is the voice chat route and the config flag
 * selects WebRTC, it opens MainVoiceChatV2Activity and stops the route. Any other path, or a route
 * with no usable activity, continues unchanged.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.aliyun.tongyi.kit.utils.tryAsFragmentActivity
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager

@Interceptor(name = "主对话 VoiceChat 拦截器", priority = 100)
class MainVoiceChatInterceptor : IInterceptor {
    override fun init(context: Context?) {
    }

    override fun process(postcard: Postcard?, callback: InterceptorCallback?) {
        if (postcard?.path != MainVoiceChatConst.ROUTE_PATH) {
            callback?.onContinue(postcard)
            return
        }
        // Uses the postcard's own context when it is a FragmentActivity, and falls back to the top
        // recorded activity. If neither exists, the original route proceeds.
        val activity = postcard.context.tryAsFragmentActivity() ?: ActivityRecordManager.getTopActivityRecord()
        if (activity == null) {
            callback?.onContinue(postcard)
            return
        }
        if (VoiceChatConfigManager.isMainVoiceChatUseWebRtc) {
            MainVoiceChatV2Activity.launchVoiceChat(activity)
            // Interrupting here cancels the original navigation, so only the V2 screen opens.
            callback?.onInterrupt(null)
            return
        }
        callback?.onContinue(postcard)
    }
}
