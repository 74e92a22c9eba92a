/*
 * Lets a voice chat controller drive MainVoiceChatV2Activity: it can exit or finish the activity,
 * write to its debug panel, and build session update requests. Each request reads the activity's
 * current session id, last message id and selected sub-scene code at the moment it is built.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechatv1.bean.RequestSessionConfig
import com.aliyun.tongyi.voicechatv1.bean.RequestTurnDetectionConfig
import com.aliyun.tongyi.voicechatv1.bean.SayHello
import com.aliyun.tongyi.voicechatv1.bean.SessionUpdateBizPayload
import com.aliyun.tongyi.voicechatv1.bean.SessionUpdateRequest
import com.aliyun.tongyi.voicechatv1.controller.IVoiceChatControllerHost
import com.luck.picture.lib.utils.DateUtils

class ActivityControllerHost(private val activity: MainVoiceChatV2Activity) : IVoiceChatControllerHost {
    override fun exit(source: String) {
        activity.exit(source)
    }

    override fun finishHost() {
        activity.finish()
    }

    override fun debugMsg(msg: String) {
        // Posts the work to the UI thread, because callers may run on any thread and views may
        // only be changed there.
        activity.runOnUiThread {
            // Each entry starts with the current time and ends with a newline, so the panel shows
            // one line per message.
            val text = "${DateUtils.getYearDataFormat(System.currentTimeMillis())}  ${msg}\n"
            activity.binding.tvDebugPanel.append(text)
        }
    }

    override fun buildSessionUpdateRequest(isSayHello: Boolean, bizPayloadAction: String?): SessionUpdateRequest {
        // The greeting is turned off for the phone-tutor chat card first loop session, so
        // isSayHello true still sends SayHello(false) there.
        val sayHelloFlag = !activity.isFromPhoneTutorClickChatCardFirstLoopSession() && isSayHello
        // Turn detection is always on, and the input uses two audio channels.
        return SessionUpdateRequest(
            RequestSessionConfig(
                turnDetection = RequestTurnDetectionConfig(true),
                sayHello = SayHello(sayHelloFlag),
                inputAudioChannels = 2
            ),
            SessionUpdateBizPayload(
                null,
                activity.sessionContext.sessionId,
                activity.sessionContext.lastMsgId,
                activity.voiceChatState.subSceneState.selectedSubBizSceneBeanCode,
                bizPayloadAction
            )
        )
    }
}
