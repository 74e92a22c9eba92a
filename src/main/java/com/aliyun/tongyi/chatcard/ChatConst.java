package com.aliyun.tongyi.chatcard;

import com.aliyun.tongyi.network.NetworkConst;

public class ChatConst {

    /**
     * Built once when the class loads from the NetworkConst bases, so a base changed later at
     * runtime is not reflected in these URLs.
     */
    public static final String URL_SESSION_OVERVIEW = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/session/overview";
    public static final String URL_QUERY_SESSION_LIST_V2 = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/session/list";

    /**
     * This URL already carries a query string, so further parameters must be joined with '&'; the
     * other page URLs here have no query and take '?'.
     */
    public static final String URL_AGENT_CHAT = NetworkConst.BASE_H5_NEXT_URL + "/app/tongyi-fe/tongyi-hybrid-next/agent-chat?pha=true";
    public static final String URL_DEEP_THINK_AGENT = NetworkConst.BASE_H5_NEXT_URL + "/app/tongyi-fe/tongyi-hybrid-next/deep-thinking-agent";


    public static final String LONG_PRESS_MARKDOWN_URL = NetworkConst.BASE_H5_NEXT_URL + "/app/tongyi-fe/tongyi-hybrid-next/longpress-markdown";
    public static final String DEEP_RESEARCH_DETAIL_URL = NetworkConst.BASE_H5_NEXT_URL + "/app/tongyi-fe/tongyi-hybrid-next/research-detail";
    public static final String PARAM_AGENT_ID = "agentId";

    /**
     * The key sent is "backPage"; JUMP_AGENT_CHAT_FROM_AGENT_LIST is one value for it.
     */
    public static final String PARAM_JUMP_AGENT_CHAT_FROM = "backPage";
    public static final String JUMP_AGENT_CHAT_FROM_AGENT_LIST = "agentList";


    public static final String AGENT_GUIDE_PROMPT = "promptIfNewSession";
    public static final String AGENT_COMMON_PROMPT = "prompt";
    public static final String PARAM_SCHEME_REDIRECT_URL = "redirectUrl";
    public static final String PARAM_AGENT_TYPE  = "agentType";
    public static final String PARAM_AGENT_ANSWERID = "answerId";
    public static final String AGENT_URL_PARAM_HAS_BG = "hasBgImg";

    /**
     * The label of the text that the chat's copy action puts on the clipboard.
     */
    public static final String LABEL = "text";
}
