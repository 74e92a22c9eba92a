/*
 * Holds the discovery page's endpoint and page URLs as static string constants. Each one joins a
 * fixed path onto a shared base from NetworkConst or Constants, so changing a base moves every URL
 * built on it. The values are computed when the class initializes and are not changed afterwards.
 */
package com.aliyun.tongyi.discovery.old;

import com.aliyun.tongyi.network.NetworkConst;
import com.aliyun.tongyi.Constants;

/**
 * 发现页常量 URL
 */
public class DiscoveryConst {
    public static final String API_AGENT_CONFIG = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/config/get";//智能体配置信息
    public static final String API_AGENT_LIST = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/browse/category/list/v2";//智能体分类列表V2版本

    /**
     * Builds on the PHA base rather than the mobile API base, and already carries its query flags,
     * so any extra parameter must be joined with "&", not "?".
     */
    public static final String PAGE_DISCOVER = Constants.BASE_PHA_URL + "/discover?pha=false&useForcedDark=true&wh_ttid=native&hideNavBar=true";//发现页
    public static final String URL_INSPIRATION_SQUARE_LIST = NetworkConst.BASE_MOBILE_URL_V2 + "/content/work/square/list";//灵感广场列表
    public static final String URL_INSPIRATION_RECOMMEND_LIST = NetworkConst.BASE_MOBILE_URL_V2 + "/content/work/recommend/list";//灵感推荐列表
    public static final String URL_INSPIRATION_SQUARE_DETAIL = NetworkConst.BASE_MOBILE_URL_V2 + "/content/work/square/detail";//灵感广场详情
    public static final String URL_INSPIRATION_RECOMMEND_DETAIL = NetworkConst.BASE_MOBILE_URL_V2 + "/content/work/recommend/detail";//灵感推荐详情
    public static final String URL_INSPIRATION_DELETE_PUBLISH = NetworkConst.BASE_MOBILE_URL_V2 + "/content/work/history/publish/delete";//灵感删除已发布列表
    public static final String URL_INSPIRATION_SQUARE_LIKE = NetworkConst.BASE_MOBILE_URL_V2 + "/content/work/square/like";//灵感广场列表点赞
    /**
     * The only URL here built on the H5 web base. It ends in "?", so a query string is appended
     * straight after it with no separator.
     */
    public static final String URL_INSPIRATION_SQUARE_DETAIL_H5 = NetworkConst.BASE_H5_URL + "/app/tongyi/tongyi-hybrid/linggan/details?";

    /**
     * Unlike the content/work inspiration endpoints above, these three sit under the dialog/rec
     * path.
     */
    public static final String URL_INSPIRATION_GENERATE_TITLE = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/rec/generateTitle";//AI生成标题
    public static final String URL_INSPIRATION_GENERATE_IMG_LINK = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/rec/posterList";
    public static final String URL_INSPIRATION_SUBMIT = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/rec/submit";

    public static final String URL_AGENT_NEW_BANNER = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/browse/newbanner";
    /**
     * The banner fetch and like endpoints share the content/banner prefix. The new-banner endpoint
     * above uses the agent browse path instead.
     */
    public static final String URL_AGENT_LIST_BANNER = NetworkConst.BASE_MOBILE_URL_V2 + "/content/banner/get";
    public static final String URL_AGENT_LIST_BANNER_LIKE = NetworkConst.BASE_MOBILE_URL_V2 + "/content/banner/like";
    public static final String URL_AGENT_RECENTLY_USED = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/browse/recentlyUsed";//最近使用的
    public static final String URL_AGENT_CURATED = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/browse/curated";//精选智能体列表
    public static final String URL_AGENT_RECOMMEND_UPLOAD = NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/rec/uploadData";//上报推荐数据
    public static final String URL_SQUARE_SHARE_CREATE = NetworkConst.BASE_MOBILE_URL_V2 + "/content/work/square/share/create";
}
