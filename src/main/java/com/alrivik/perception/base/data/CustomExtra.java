package com.alrivik.perception.base.data;

/** The extra part of a perception message: where (on which pages and hosts) it may be shown. */
public class CustomExtra {
    /** Where the message may show. */
    public ShowScene mShowScene;
    /** What the bubble shows (its dynamic UI data, as JSON text). */
    public String mUIData;

    /**
     * Where a message or bubble may show: page holds the page tokens it may show on, joined by
     * commas ("page_home", "page_web"; empty or "*" for any), host the page address it needs
     * (a prefix, or a regular expression when host_rule is "regular"; empty for any), and
     * navi_count_limit the navigation count it needs to stay under (-1 for no limit).
     */
    public static class ShowScene {
        public String page;
        public String host;
        public String host_rule;
        public int navi_count_limit = -1;

        public void addPage(String pageToken) {
            if (pageToken == null || pageToken.isEmpty()) {
                return;
            }
            page = page == null || page.isEmpty() ? pageToken : page + "," + pageToken;
        }
    }
}
