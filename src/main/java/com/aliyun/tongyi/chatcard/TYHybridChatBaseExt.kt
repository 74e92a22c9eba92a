/*
 * Turns requests for mood chat, voice, video and translation features into screen launches or
 * route navigation. Most entry points first check preconditions, such as an Activity context, a
 * non-empty parameter string, an agentId that is present and not "0", or a logged-in user, and
 * return quietly when one fails. Parameters arrive as JSON strings parsed into
 * VoiceAgentParamBean. executeOpenTranslateWithInputFunction builds such JSON itself from a
 * function type and hands it to the two translate launchers. Flags from VoiceChatConfigManager
 * choose between alternative voice screens.
 */
package com.aliyun.tongyi.chatcard

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.DigitalHumanChatActivity
import com.aliyun.tongyi.VoiceChatNewActivity
import com.aliyun.tongyi.voicechat.TYTranslateActivity
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentParamBean
import com.aliyun.tongyi.voicechatv1.MainAVChatSelectDialog
import com.aliyun.tongyi.voicechatv1.agent.AgentVoiceChatActivity
import com.aliyun.tongyi.voicechatv1.agent.VoiceChatAgentParam
import com.aliyun.tongyi.voicechatv1.mainchat.MainVoiceChatLauncher

object TYHybridChatBaseExt {

    fun executeOpenMoodChat(context: Context?) {
        // The flag is stored before navigating, so only the first visit gets the welcome-animation
        // URLs and every later call opens the plain route.
        if (!SharedPreferencesUtils.getBoolean("moodChatFirstEnter")) {
            SharedPreferencesUtils.setBoolean("moodChatFirstEnter", true)
            // 播放欢迎的动效
            RouterUtils.routerNavigator(context, "tongyi://page/moodChat?launchVideoUrl=${"https://video.example/mood_chat_launch.mp4"}&launchImageUrl=${"https://img.example/mood_chat_launch.jpg"}")
        } else {
            RouterUtils.routerNavigator(context, "tongyi://page/moodChat")
        }
    }

    /**
     * 打开本地的语音
     * @param context Context
     * @param params String?
     * @param inputAudioFormat String
     */
    fun executeOpenVoiceChat(
        context: Context?, params: String?, inputAudioFormat: String?) {
        // Launching needs an Activity, so any other Context, including null, is ignored.
        if (context !is Activity) {
            return
        }
        var agentId: String? = null
        // If parsing yields null, agentId stays null and control falls through to the
        // main-navigation branch.
        val voiceAgentParam = JsonUtil.fromJson(params, VoiceAgentParamBean::class.java)
        if (voiceAgentParam != null) {
            agentId = voiceAgentParam.agentId
        }
        // 跳转都角色语音
        if (!TextUtils.isEmpty(agentId)) {
            // A non-empty agentId can only come from a parsed bean, so voiceAgentParam is non-null
            // here; the recording format is set before either launch path reads the bean.
            voiceAgentParam!!.setInputRecordFormat(inputAudioFormat)
            // The WebRTC flag picks AgentVoiceChatActivity, which receives the session, parent
            // message and a name and picture param; otherwise the whole bean goes to
            // VoiceChatNewActivity.
            if (VoiceChatConfigManager.isAgentVoiceChatUseWebRtc()) {
                AgentVoiceChatActivity.launchVoiceChat(
                    context,
                    voiceAgentParam.sessionId,
                    voiceAgentParam.parentMsgId,
                    VoiceChatAgentParam(
                        voiceAgentParam.agentId,
                        voiceAgentParam.getName(),
                        voiceAgentParam.getProfilePictureUrl()
                    )
                )

            } else
                VoiceChatNewActivity.launchVoiceChat(context, voiceAgentParam)
        } else {
            // 跳主导航的语音
            if (VoiceChatConfigManager.isEnableVideoChat() && context is FragmentActivity) {
                // The dialog needs a FragmentActivity, so a plain Activity falls back to the
                // direct launcher even when video chat is enabled.
                MainAVChatSelectDialog.show(context)
            } else {
                MainVoiceChatLauncher.launchVoiceActivity("executeOpenVoiceChat", context)
            }

        }
    }

    /**
     * 打开视频聊天
     * @param context Context
     * @param params String?
     */
    fun executeOpenVideoChat(context: Context?, params: String?) {
        if (context !is Activity) {
            return
        }
        // Null or empty params end here, before any parsing.
        val agentId = params ?: return
        if (agentId.isEmpty()) {
            return
        }
        // 跳转都角色语音
        val chatParam = JsonUtil.fromJson(params, VoiceAgentParamBean::class.java)
        // "0" counts as no agent, as does a null bean or a null agentId; in those cases nothing
        // opens.
        if (!TextUtils.isEmpty(chatParam?.agentId) && "0" != chatParam?.agentId) {
            DigitalHumanChatActivity.launchVideoChat(context, chatParam)
        }
    }

    /**
     * 打开本地的多语言翻译模块
     *
     * @param context
     */
    @Deprecated("Deprecated")
    fun executeOpenTranslate(context: Context?, params: String?) {
        // Guest users are sent to login and the method stops before the context check, so login
        // opens even for a non-Activity context.
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return
        }

        if (context !is Activity) {
            return
        }

        val agentId = params ?: return
        if (agentId.isEmpty()) {
            return
        }
        // Example: {"agentId":"S-AI-TRANSLATE","type":"qa"} parses with a non-empty agentId other
        // than "0", so the translate screen opens.
        val chatParam = JsonUtil.fromJson(params, VoiceAgentParamBean::class.java)
        if (chatParam != null && !TextUtils.isEmpty(chatParam.agentId) && "0" != chatParam.agentId) {
            // 跳转到多语言翻译
            TYTranslateActivity.launchTranslate(context,chatParam)
        }

    }

    /**
     * 打开本地面对面翻译模式
     *
     * @param context
     */
    @Deprecated("Deprecated")
    fun executeOpenFaceToFaceTranslate(context: Context?, params: String?) {
        // Same guards and same launchTranslate call as executeOpenTranslate; only the JSON the
        // caller builds differs.
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return
        }

        if (context !is Activity) {
            return
        }
        val agentId = params ?: return
        if (agentId.isEmpty()) {
            return
        }
        val chatParam = JsonUtil.fromJson(params, VoiceAgentParamBean::class.java)
        if (chatParam != null && !TextUtils.isEmpty(chatParam.agentId) && "0" != chatParam.agentId) {
            // 跳转到面对面翻译
            TYTranslateActivity.launchTranslate(context,chatParam)
        }
    }

    /**
     * 开启H5 翻译能力的具体实现
     *
     * @param context
     * @param funcType 翻译功能类型
     */
    fun executeOpenTranslateWithInputFunction(context: Context?, funcType: String?) {
        // A null funcType, or any value outside the four listed cases, does nothing.
        funcType?.let {
            when (funcType) {
                "translate_qa" -> {
                    val json = JSONObject().apply {
                        // Every case uses agentId S-AI-TRANSLATE so the launchers' agentId check
                        // passes; the type field varies, and the plain "translate" case leaves it
                        // out.
                        put("agentId", "S-AI-TRANSLATE")
                        put("type", "qa")
                    }

                    executeOpenTranslate(context, json.toJSONString())
                }

                "translate_meeting" -> {
                    val json = JSONObject().apply {
                        put("agentId", "S-AI-TRANSLATE")
                        put("type", "translate")
                    }

                    executeOpenTranslate(context, json.toJSONString())
                }

                "translate_face_to_face_meeting" -> {
                    val json = JSONObject().apply {
                        put("agentId", "S-AI-TRANSLATE")
                        put("type", "face_to_face_translate")
                    }

                    // Only the face-to-face type goes through executeOpenFaceToFaceTranslate; the
                    // other three use executeOpenTranslate.
                    executeOpenFaceToFaceTranslate(context, json.toJSONString())
                }

                "translate" -> {
                    val json = JSONObject().apply {
                        put("agentId", "S-AI-TRANSLATE")
                    }

                    executeOpenTranslate(context, json.toJSONString())
                }

                else -> {

                }
            }
        }
    }

}
