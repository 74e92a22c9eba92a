/*
 * Holds the keys, action names, server endpoints and page URLs used by the voice and video chat
 * code. Endpoints and pages are built by appending paths to base URLs from the network constants.
 */
package com.aliyun.tongyi.voicechat.constant;

import com.aliyun.tongyi.network.NetworkConst;
import com.aliyun.tongyi.network.URLConst;

public class VoiceChatConstant {
    /**
     * These are action identifiers, and each value differs from the others, so matching on them
     * tells timer, mute, close and finish events apart.
     */
    public static final String VOICE_CHAT_UPDATE_TIMER_STRING_ACTION = "update_timer_string_action";
    public static final String VOICE_CHAT_UPDATE_MUTE_VALUE_ACTION = "update_mute_value_action";
    public static final String VOICE_CHAT_ACTION_MUTE = "mute_action";
    public static final String VOICE_CHAT_ACTION_CLOSE = "close_action";
    public static final String VOICE_CHAT_ACTIVITY_IS_FINISH_ACTION = "activity_is_finish_action";

    /**
     * These key names cover notification details, mute, finish and timer values, and the first-use
     * and settings-tips flags.
     */
    public static final String VOICE_CHAT_DEFAULT_HEADER = "default_header";
    public static final String VOICE_CHAT_NOTIFICATION_IMAGE_URL = "notification_image_url";
    public static final String VOICE_CHAT_NOTIFICATION_NAME = "notification_name";
    public static final String VOICE_CHAT_NOTIFICATION_PAGE_NAME = "notification_page_name";
    public static final String VOICE_CHAT_IS_FINISH = "is_finish";
    public static final String VOICE_CHAT_IS_MUTE = "is_mute";
    public static final String VOICE_CHAT_TIMER_STRING = "timer_string";
    public static final String KEY_VOICE_CHAT_FIRST = "voice_chat_first";
    public static final String KEY_SHOW_VOICE_SETTING_TIPS = "show_voice_setting_tips";

    /**
     * The video chat keys use camelCase values, unlike the snake_case keys above.
     */
    public static final String VIDEO_CHAT_AGENT_ID = "agentId";
    public static final String VIDEO_CHAT_AGENT_TYPE = "agentType";
    public static final String VIDEO_CHAT_NAME = "name";
    public static final String VIDEO_CHAT_PROFILE_PICTURE_URL = "profilePictureUrl";

    public static final String KEY_SHOW_VIDEO_SETTING_TRANSLATE = "show_video_setting_translate";
    public static final String KEY_SHOW_VIDEO_SETTING_SUBTITLE = "show_video_setting_subtitle";

    /**
     * These are mobile API endpoints under the v2 base URL, for updating voice chat config and the
     * dogLeave activity.
     */
    public static final String API_VOICE_CHAT_UPDATE_CONFIG = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/vChat/updateConfig";
    public static final String API_FIND_DOG = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/activity/dogLeave";


    /**
     * These two are not final, so code can reassign them. Both query strings set pha=false and
     * useForcedDark=true, and the first also hides the nav bar.
     */
    public static String PAGE_VOICE_CHAT_CONFIG = URLConst.BASE_PHA_URL+"/voice-chat-setting?pha=false&useForcedDark=true&hideNavBar=true";
    public static String PAGE_VOICE_CHAT_HYBRID_CHAT = URLConst.BASE_HYBRID_CHAT_URL + "/voice-chat?pha=false&useForcedDark=true";
}
