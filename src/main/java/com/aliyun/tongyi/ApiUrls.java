/*
 * Holds only string constants, each joining a path to one of NetworkConst's three hosts:
 * BASE_MOBILE_URL_V2 for most entries, BASE_H5_URL for the register, login and logout pages, and
 * BASE_MOBILE_URL for the message detail. Each value is built once, when it is initialized, so
 * later changes to NetworkConst's fields do not reach it.
 */
package com.aliyun.tongyi;

import com.aliyun.tongyi.network.NetworkConst;

/**
 * Addresses of the app's APIs and pages, built on the hosts that NetworkConst picks for the
 * current environment, in the way Constants builds its own.
 */
public class ApiUrls {
    /**
     * Exposed so other code can append its own paths to the first mobile host.
     */
    public static final String BASE_MOBILE_URL = NetworkConst.BASE_MOBILE_URL;

    // 账号与初始化
    public static final String URL_INIT_INFO = NetworkConst.BASE_MOBILE_URL_V2 + "/user/init";
    public static final String URL_ACCOUNT_INFO_V2 = NetworkConst.BASE_MOBILE_URL_V2 + "/user/account/info";
    /**
     * Register and the login pages below use the H5 host, not the V2 one.
     */
    public static final String URL_NEW_REGISTER = NetworkConst.BASE_H5_URL + "/app/tongyi/register";

    // 事件上报
    public static final String API_EVENT_TRACK = NetworkConst.BASE_MOBILE_URL_V2 + "/event/track";

    // 推荐：引导问题、资讯、书籍、板块和首页助手
    public static final String URL_GUIDE_NEW = NetworkConst.BASE_MOBILE_URL_V2 + "/recommend/guide";
    public static final String URL_NEWS_RECOMMEND = NetworkConst.BASE_MOBILE_URL_V2 + "/recommend/news";
    /** The version of the news cards that the news recommendation asks for. */
    public static final String RECOMMEND_NEWS_CARD_V2 = "v2";
    /**
     * The detail, play and subscribe paths extend their list path, e.g. /recommend/news becomes
     * /recommend/news/detail.
     */
    public static final String URL_NEWS_RECOMMEND_DETAIL = NetworkConst.BASE_MOBILE_URL_V2 + "/recommend/news/detail";
    public static final String URL_BOOK_RECOMMEND_DETAIL = NetworkConst.BASE_MOBILE_URL_V2 + "/recommend/book/detail";
    public static final String URL_BOOK_PLAY = NetworkConst.BASE_MOBILE_URL_V2 + "/recommend/book/play";
    public static final String URL_SECTOR_RECOMMEND = NetworkConst.BASE_MOBILE_URL_V2 + "/recommend/sector";
    public static final String URL_SECTOR_SUBSCRIBE = NetworkConst.BASE_MOBILE_URL_V2 + "/recommend/sector/subscribe";
    public static final String URL_SECTOR_UNSUBSCRIBE = NetworkConst.BASE_MOBILE_URL_V2 + "/recommend/sector/unsubscribe";
    // 登录页：网页登录，登录完成后跳转到成功页
    public static final String BASE_LOGIN_URL = NetworkConst.BASE_H5_URL + "/app/tongyi/login";
    /**
     * Its path begins with BASE_LOGIN_URL's, so a prefix test on BASE_LOGIN_URL also matches this
     * page.
     */
    public static final String SUCCESS_LOGIN_URL = NetworkConst.BASE_H5_URL + "/app/tongyi/login/success";
    /**
     * The page on the H5 host; URL_LOG_OUT below is the V2 call.
     */
    public static final String BASE_LOGOUT_URL = NetworkConst.BASE_H5_URL + "/app/tongyi/logout";
    // 退出登录
    public static final String URL_LOG_OUT = NetworkConst.BASE_MOBILE_URL_V2 + "/user/logout";
    // 个人中心：我的智能体
    public static final String URL_MINE_AGENTS = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/browse/mine";
    // 消息详情页（接消息 id）
    public static final String URL_MSG_DETAIL = NetworkConst.BASE_MOBILE_URL + "/message/detail?messageId=";
    // 个人中心：我的作品（列表按 lastSortId 翻页）与作品总数
    public static final String URL_CREATION_LIST = NetworkConst.BASE_MOBILE_URL_V2 + "/creation/work/list";
    /**
     * The count of the works that URL_CREATION_LIST pages through.
     */
    public static final String URL_CREATION_ALL_SIZE = NetworkConst.BASE_MOBILE_URL_V2 + "/creation/work/count";
    public static final String URL_GET_INDEX_TOP_ASSISTANT = NetworkConst.BASE_MOBILE_URL_V2 + "/assistant/index/top";
}
