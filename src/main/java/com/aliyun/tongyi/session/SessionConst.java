/*
 * Holds the full request URLs for session and chat operations: listing recently used sessions,
 * batch-deleting sessions or chats, searching chats, paging session tasks and marking them read,
 * and fetching one session's detail.
 */
package com.aliyun.tongyi.session;

import com.aliyun.tongyi.network.NetworkConst;

/**
 * Every endpoint is fixed once from NetworkConst.BASE_MOBILE_URL_V2, so a later change to that base
 * does not reach these URLs.
 */
public class SessionConst {

    public static final String URL_SESSION_RECENTLY_USED = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/session/page/list/v1";

    public static final String URL_SESSION_BATCH_DELETE = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/session/batch/delete";

    public static final String URL_CHAT_BATCH_DELETE = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/chat/batch/delete";

    public static final String URL_CHAT_SEARCH = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/chat/search";

    /**
     * Paging tasks and marking them read are separate calls that share the /dialog/session/task
     * path prefix.
     */
    public static final String API_SESSION_TASK = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/session/task/page";

    public static final String API_SESSION_TASK_READ = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/session/task/read";

    public static final String URL_QUERY_SESSION_DETAIL_V2 = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/session/detail";

}
