/*
 * Holds string constants for real-time statistics: parameter keys, arg1 names for page and bubble
 * events, and event ids. The page_home and page_web values are also looked for as substrings in a
 * scene's page text when ShowSceneMatcher checks where a scene may show.
 */
package com.alrivik.perception.base.stat;

/**
 * 实时流统计字典
 */


public class RTStatDef {

    public static final String KEY_POSITION = "position";
    public static final String KEY_BUSINESS = "business";
    public static final String KEY_HOST = "host";
    public static final String KEY_PAGE = "page";
    public static final String KEY_SCENE_ID = "scene_id";
    public static final String KEY_BUBBLE_STYLE = "style";
    //页面加载
    public static final String ARG1_PAGE_WEB_LOAD = "page_web";
    //首页展示
    public static final String ARG1_PAGE_HOME_SHOW = "page_home";
    //气泡展示
    public static final String ARG1_BUBBLE_SHOW = "bubble_show";
    //气泡点击
    public static final String ARG1_BUBBLE_CLICK = "bubble_click";


    //事件ID
    public interface EVENT_ID{
        String PAGE_WEB_LOAD = "1001";
        String BUBBLE_CLICK = "1002";
        String BUBBLE_SHOW = "1003";
        String UA_USER_CHANGE_UA = "1004";
        String PAGE_HOME = "1005";
        }
}
