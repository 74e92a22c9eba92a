/*
 * Gathers PHA constants: a UTF-8 charset, the local cache expiry and folder name, fragment and
 * header argument keys, and the URLs of hybrid pages. Some URLs are built by joining the base host
 * from NetworkConst or Constants with a path and query flags. Several fields are not final and are
 * computed once when the class loads, so later changes to their sources do not reach them.
 */
package com.aliyun.tongyi.browser.pha.config;

import com.aliyun.tongyi.network.NetworkConst;
import com.aliyun.tongyi.Constants;
import com.aliyun.tongyi.router.RouterH5Utils;

import java.nio.charset.Charset;

public class TYPhaConstants {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 90 × 24 × 60 × 60 = 7,776,000 seconds, which is 90 days. The final L makes the last step
     * long arithmetic.
     */
    public static final long DEFAULT_LOCAL_CACHE_EXPIRED_TIME = 90 * 24 * 60 * 60L;   // 默认缓存过期（90天）

    public static final String PATH_PHA_LOCAL_CACHE = "local_cache";


    public static final String FRAGMENT_PHA_PAGE_NAME = "page_name";
    public static final String FRAGMENT_PHA_PAGE_NAME_NEED_UPDATE = "need_update_page_name";
    public static final String PHA_HEADER_TITLE = "pha_header_title";
    public static final String PHA_IS_HIDE_HEADER_PARAM_ONE = "hideNavBar";
    public static final String PHA_IS_HIDE_HEADER_PARAM_TWO = "inFullScreen";
    public static final String URL_MAIN_CHAT = NetworkConst.BASE_H5_NEXT_URL + "/app/tongyi-fe/tongyi-hybrid-next/main-chat?pha=true&wh_ttid=native";
    /**
     * The same main-chat URL, with an spm argument added after the existing query.
     */
    public static final String URL_MAIN_CHAT_ADD_SPM = URL_MAIN_CHAT + "&spm=5176.28464742";
    // 实时云记入口
    public static String KEY_VOICE_RECORD_TOOL = "/voice-record-tool-next";
    public static String PHA_ENTRY_REALTIME_MEETING = KEY_VOICE_RECORD_TOOL + "?pha=true&wh_ttid=native" + "&agentId=A-B34870-665d04c6";
    /**
     * Builds the entry URL on the hybrid chat host with hideNavBar=true, inFullScreen=1 and
     * androidStatusBarStyle=light added.
     */
    public static String URL_ENTRY_REALTIME_MEETING_ONLINE = Constants.BASE_HYBRID_CHAT_URL + PHA_ENTRY_REALTIME_MEETING
            + "&" + PHA_IS_HIDE_HEADER_PARAM_ONE + "=true" + "&" + PHA_IS_HIDE_HEADER_PARAM_TWO + "=1&androidStatusBarStyle=light";

    /** The agent search page; the caller appends its own query (agentType). */
    public static final String URL_SEARCH = NetworkConst.BASE_H5_NEXT_URL + "/app/tongyi-fe/tongyi-hybrid-next/search";

    /** The voice record tool's page of one meeting: the caller appends its agentId and task id. */
    public static String URL_DETAIL_REALTIME_MEETING = Constants.BASE_HYBRID_CHAT_URL + KEY_VOICE_RECORD_TOOL + "?pha=true&wh_ttid=native"
            + "&" + PHA_IS_HIDE_HEADER_PARAM_ONE + "=true" + "&" + PHA_IS_HIDE_HEADER_PARAM_TWO + "=1&androidStatusBarStyle=light";

    /**
     * Both values are read from RouterH5Utils only once, when this class loads.
     */
    public static String URL_ENTRY_MINE_RECORDS = RouterH5Utils.INSTANCE.getAudioMeetingUrl();
    public static String URL_ENTRY_MINE_AI_NOTE = RouterH5Utils.INSTANCE.getNoteUrl();

}
