/*
 * Holds two string constants for the chat page: a path fragment and a full URL whose path contains
 * that fragment, so a check for the fragment also matches this URL.
 */
package com.alrivik.chat.contants;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChatUrlConstant {

    /**
     * A relative path with no scheme or host, so it can be found inside any full URL that contains
     * it.
     */
    public static final String CHAT_URI_INTERCEPT_MATCH_PATH = "apps/mchat/routes/chat";

    public static final String CHAT_HISTORY_URL = "https://b.chatapp.example/apps/mchat/routes/chat?biz_id=ai_camera&uc_param_str=dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmtkp&uc_biz_str=OPT%3AWEB_MENU_DISABLE%401%7COPT%3ANIGHT_MODE_MASK%401%7COPT%3Aqk_long_clk%400%7COPT%3AFORCE_USER_SELECT%400%7COPT%3AW_PAGE_REFRESH%400%7COPT%3ADISABLE_RIGHT_BACK%401&webCompass=true&compass_params=name%3Aqkmchat&quark_ignore_history=true&$kps_info&entry=camera_shoot";

    static {
        ReportUtil.addClassCallTime(65625742);
    }
}
