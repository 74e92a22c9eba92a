/*
 * Holds the server and page addresses for the agent discovery and inspiration (content work)
 * features as string constants. Each one joins a base URL from NetworkConst or Constants with a
 * fixed path. Most use the v2 mobile API base. The discover page uses the PHA base with a built-in
 * query string, and the H5 detail address uses the H5 base.
 */
package com.aliyun.tongyi.discovery;

import com.aliyun.tongyi.Constants;

/**
 * Only static fields are declared here, so callers read the addresses directly without creating an
 * instance.
 */
public class DiscoveryConst {

    /**
     * Endpoint that fetches an agent's configuration.
     */
    public static final String API_AGENT_CONFIG = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/config/get";

    /**
     * Category-grouped agent browse list, on the v2 path rather than the plain category list.
     */
    public static final String API_AGENT_LIST = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/browse/category/list/v2";

    /**
     * The query string is already part of this constant, so any extra parameters must be added
     * with "&", not "?".
     */
    public static final String PAGE_DISCOVER = Constants.BASE_PHA_URL + "/discover?pha=false&useForcedDark=true&wh_ttid=native&hideNavBar=true";

    /**
     * The square list and the recommend list below share the /content/work prefix and differ only
     * in the last segment.
     */
    public static final String URL_INSPIRATION_SQUARE_LIST = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/content/work/square/list";

    public static final String URL_INSPIRATION_RECOMMEND_LIST = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/content/work/recommend/list";

    // 广场推荐 - 作品详情
    public static final String URL_INSPIRATION_SQUARE_DETAIL = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/content/work/square/detail";

    // 已发表 - 作品详情
    public static final String URL_INSPIRATION_RECOMMEND_DETAIL = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/content/work/recommend/detail";

    /**
     * Deletes a work from the user's publish history.
     */
    public static final String URL_INSPIRATION_DELETE_PUBLISH = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/content/work/history/publish/delete";

    /**
     * Likes a work shown in the square.
     */
    public static final String URL_INSPIRATION_SQUARE_LIKE = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/content/work/square/like";

    /**
     * Ends with "?", so callers add key=value pairs straight after it with no separator of their
     * own.
     */
    public static final String URL_INSPIRATION_SQUARE_DETAIL_H5 = com.aliyun.tongyi.network.NetworkConst.BASE_H5_URL + "/app/tongyi/tongyi-hybrid/linggan/details?";

    /**
     * Asks the server to generate a title for an inspiration work.
     */
    public static final String URL_INSPIRATION_GENERATE_TITLE = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/rec/generateTitle";

    /**
     * Fetches the poster image links offered for a work before it is submitted.
     */
    public static final String URL_INSPIRATION_GENERATE_IMG_LINK = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/rec/posterList";

    /**
     * Submits the finished work; it sits under the same /dialog/rec prefix as the title and poster
     * endpoints.
     */
    public static final String URL_INSPIRATION_SUBMIT = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/rec/submit";

    // 顶部最新伙伴
    public static final String URL_AGENT_NEW_BANNER = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/browse/newbanner";

    // tab_list接口中获取banner上浮层的API

    public static final String URL_AGENT_LIST_BANNER = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/content/banner/get";

    // tab_list接口中banner上浮层喜欢的API

    public static final String URL_AGENT_LIST_BANNER_LIKE = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/content/banner/like";

    // 智能体最近使用列表

    public static final String URL_AGENT_RECENTLY_USED = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/browse/recentlyUsed";

    // 智能体精选列表

    public static final String URL_AGENT_CURATED = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/agent/browse/curated";

    // 创作区-推荐数据上传

    public static final String URL_AGENT_RECOMMEND_UPLOAD = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/dialog/rec/uploadData";

    // 创建广场分享

    public static final String URL_SQUARE_SHARE_CREATE = com.aliyun.tongyi.network.NetworkConst.BASE_MOBILE_URL_V2 + "/content/work/square/share/create";

}
