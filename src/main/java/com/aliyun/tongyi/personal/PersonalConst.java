package com.aliyun.tongyi.personal;

import com.aliyun.tongyi.Constants;
import com.aliyun.tongyi.network.NetworkConst;

/**
 * Addresses the personal center opens and calls.
 */
public class PersonalConst {
    /** The message center, opened through the router. */
    public static final String PAGE_MESSAGE_CENTER = Constants.BASE_PHA_URL + "/message-center?hideNavBar=true";
    /** Saves the user's nickname and avatar (POST). */
    public static final String URL_USER_INFO_MODIFY = NetworkConst.BASE_MOBILE_URL_V2 + "/user/account/modify";
    /** The recently used agents. */
    public static final String URL_AGENT_USE = Constants.BASE_PHA_URL + "/agent-recently-used?hideNavBar=true";
    /** The user's own page. */
    public static final String URL_MINE = Constants.BASE_PHA_URL + "/mine?hideNavBar=true";

    public static final String URL_MEMBER_INFO = Constants.MINE_ACCOUNT_INFO;
    public static final String URL_AGENT_RECENTLY_USED = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/browse/recentlyUsed";
    public static final String URL_MESSAGE_UNREAD_COUNT = NetworkConst.BASE_MOBILE_URL_V2 + "/message/unread/count";
    public static final String URL_CREATION_MESSAGE = NetworkConst.BASE_MOBILE_URL_V2 + "/creation/message/count";
    /** Sets or clears an agent tag (like, use ...) for the agent. */
    public static final String URL_UPDATE_AGENT_EVENT = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/tag/modify";
    /** Tells that the agent's red dot was clicked (messageType redDot, agentId). */
    public static final String URL_REPORT_RED_DOT_CLICK = NetworkConst.BASE_MOBILE_URL_V2 + "/message/redDot/click";
}
