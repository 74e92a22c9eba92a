package com.aliyun.tongyi

import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.network.NetworkConst

/**
 * API addresses that differ for a guest: a guest's requests go to the guest paths, a signed-in
 * user's to the ordinary ones. Read on each use, so a login or logout switches them at once.
 */
object GuestCompatConstants {
    @JvmField
    val URL_GUEST_INIT = NetworkConst.BASE_MOBILE_URL_V2 + "/guest/init"

    private fun compat(path: String): String =
        NetworkConst.BASE_MOBILE_URL_V2 + (if (LoginManager.isGuestMode()) "/guest" else "") + path

    @JvmStatic
    val agentChatConfig: String
        get() = compat("/agent/chat/config")

    /** The chat request, answered as an event stream. */
    @JvmStatic
    val urlConversationV2: String
        get() = compat("/dialog/conversation")

    /** The spoken reading of an answer, answered as an event stream of audio. */
    @JvmStatic
    val urlVoiceBroadcastPlay: String
        get() = compat("/voice/broadcast/play")

    /**
     * The state of a long answer task (image, video, podcast ...), polled until it ends:
     * Constants.API_ANSWER_TASK_STATE's path.
     */
    @JvmStatic
    val urlAnswerTaskState: String
        get() = compat("/dialog/conversation/async/answer/getTaskState")

    /** The new user's first guide (greeting, character and prompts): Constants.URL_GUIDE_COLD_CHAT's path. */
    @JvmStatic
    val urlGuideColdChat: String
        get() = compat("/dialog/guide/debut")

    /**
     * The greeting topics of the main chat's guide. The first commit gives no path under this
     * name: guessed as Constants.URL_GUIDE_TOPIC_CHAT_250703's path (the welcome guide).
     */
    @JvmStatic
    val urlGuideGreet: String
        get() = compat("/dialog/guide/welcome")

    /** The exposure report of the guide's topics: Constants.URL_GUIDE_TOPIC_EXP's path. */
    @JvmStatic
    val urlGuideTopicExp: String
        get() = compat("/dialog/immerse/topic/exposure")
}
