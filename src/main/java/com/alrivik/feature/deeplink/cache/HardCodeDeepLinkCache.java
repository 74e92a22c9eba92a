/*
 * Seeds a deeplink cache with a fixed table of spoken-style labels, each mapped to an in-app
 * deeplink. labelGroups and deepLinkUrls are parallel arrays: group i holds one or more synonym
 * labels, and every label in it becomes its own DeeplinkBean pointing at deepLinkUrls[i].
 * fillDeepLinks writes only into a cache that is still empty, so calling it again on a seeded
 * cache adds nothing.
 */
package com.alrivik.feature.deeplink.cache;

public class HardCodeDeepLinkCache {

    // Each label group maps to the deeplink at the same index in deepLinkUrls
    private static String[][] labelGroups = {
            {"打开夜间模式"},
            {"关闭夜间模式"},
            {"设置壁纸"},
            {"上一页"},
            {"下一页"},
            {"返回首页", "回到首页"},
            {"打开书签", "我的书签"},
            {"打开历史", "历史记录"},
            {"清理缓存"},
            {"打开设置"},
            {"工具箱"},
            {"新建网页"},
            {"翻译网页"},
            {"开启无痕浏览"},
            {"关闭无痕浏览"},
            {"刷新"},
            {"添加书签"},
            {"打开百度", "百度"},
            {"打开微博", "微博"},
            {"打开哔哩哔哩", "哔哩哔哩"}
    };

    /**
     * Must keep the same order and length as labelGroups; a group with no URL at its index would
     * throw ArrayIndexOutOfBoundsException in fillDeepLinks, and a reordered entry quietly maps
     * labels to the wrong action.
     */
    private static String[] deepLinkUrls = {
            "http://www.app-link.example/?qk_biz=setting&qk_module=night_mode&qk_params=%7B%22status%22%3A%22open%22%7D",
            "http://www.app-link.example/?qk_biz=setting&qk_module=night_mode&qk_params=%7B%22status%22%3A%22close%22%7D",
            "http://www.app-link.example?qk_biz=setting&qk_module=wallpaper",
            "http://www.app-link.example?qk_biz=browser&qk_module=prev_page",
            "http://www.app-link.example?qk_biz=browser&qk_module=next_page",
            "http://www.app-link.example?qk_biz=browser&qk_module=back_to_home",
            "http://www.app-link.example?qk_biz=bookmark_history&qk_module=bookmark",
            "http://www.app-link.example?qk_biz=bookmark_history&qk_module=history",
            "http://www.app-link.example?qk_biz=setting&qk_module=cache",
            "http://www.app-link.example?qk_biz=setting&qk_module=setting",
            "http://www.app-link.example?qk_biz=main_menu&qk_module=tool_box",
            "http://www.app-link.example?qk_biz=window_manager&qk_module=new_window",
            "http://www.app-link.example?qk_biz=main_menu&qk_module=translation",
            "http://www.app-link.example/?qk_biz=main_menu&qk_module=traceless&qk_params=%7B%22action%22%3A%22open%22%7D",
            "http://www.app-link.example/?qk_biz=main_menu&qk_module=traceless&qk_params=%7B%22action%22%3A%22close%22%7D",
            "http://www.app-link.example/?qk_biz=browser&qk_module=refresh",
            "http://www.app-link.example?qk_biz=browser&qk_module=add_bookmark",
            "http://www.app-link.example/?qk_biz=browser&qk_module=website&qk_params=%7B%22site%22%3A%22https%3A%5C%2F%5C%2Fwww.baidu.com%22%7D",
            "http://www.app-link.example/?qk_biz=browser&qk_module=website&qk_params=%7B%22site%22%3A%22https%3A%5C%2F%5C%2Fweibo.com%22%7D",
            "http://www.app-link.example/?qk_biz=browser&qk_module=website&qk_params=%7B%22site%22%3A%22https%3A%5C%2F%5C%2Fwww.bilibili.com%5C%2F%22%7D"
    };

    // Fills an empty cache with the built-in label-to-deeplink entries
    public static void fillDeepLinks(DeepLinkCache deeplinkCache) {
        if (deeplinkCache != null) {
            // A single existing bean skips seeding entirely, so the built-in entries are never
            // merged into a partly filled list.
            if (deeplinkCache.getDeeplinkBeans().size() == 0) {
                for (int labelIndex = 0; labelIndex < labelGroups.length; ++labelIndex) {
                    String[] group = labelGroups[labelIndex];
                    for (int subLabelIndex = 0; subLabelIndex < group.length; ++subLabelIndex) {
                        DeeplinkBean bean = new DeeplinkBean();
                        bean.setKey(labelGroups[labelIndex][subLabelIndex]);
                        // All labels of a group share one link: group 5 has two labels and yields
                        // two beans, each with deepLinkUrls[5], so the 20 groups give 26 beans in
                        // all.
                        bean.setLink(deepLinkUrls[labelIndex]);
                        deeplinkCache.getDeeplinkBeans().add(bean);
                    }
                }
            }
        }
    }
}
