/*
 * Maps page ids to deep-link URLs. It starts from three built-in entries, which a non-empty
 * mapping given to the constructor replaces. The map is static, so that replacement applies to
 * every instance and to all later lookups.
 */
package com.alrivik.feature.airship.router.page;

import java.util.HashMap;
import java.util.Map;

public class PageConfig {
    private static Map<String, String> pageUrls = new HashMap<>();

    static {
        pageUrls.put("2001", "http://www.deeplink-host.example?qk_tech=flutter&qk_biz=cloud_disk&qk_module=%2Fclouddrive%2Fmain&qk_params=%7B%22params%22%3A%7B%22containerType%22%3A%22airship%22%7D%2C%22statParams%22%3A%7B%22entry%22%3A%22airship%22%7D%2C%22flutter_view_mode%22%3A%7B%22immerse%22%3Atrue%7D%2C%22window_mode%22%3A%20%7B%22anim_mode%22%20%3A%20%22noanim%22%7D%7D");
        pageUrls.put("novel", "http://www.deeplink-host.example?qk_biz=novel&qk_module=bookcity&page_show_type=iflow_airship&airship_biz=F%3Aclose_for_window%7CU%3Afalse%7CH%3A30%7CT%3Afasle%7CA%3Afalse%7CW%3Awindow%7CP%3Anovel%7CEN%3Anu");
        pageUrls.put("comics", "http://www.deeplink-host.example?qk_biz=novel&qk_module=bookcity&page_show_type=iflow_airship&airship_biz=F%3Aclose_for_window%7CU%3Afalse%7CH%3A30%7CT%3Afasle%7CA%3Afalse%7CW%3Awindow%7CP%3Acomics%7CEN%3Anu");
    }

    /**
     * A null or empty mapping keeps the current map, so the built-in pages remain the fallback.
     */
    public PageConfig(Map<String, String> mapping) {
        if (mapping == null || mapping.size() == 0) {
            return;
        }
        pageUrls = mapping;
    }

    public boolean hasPage(String pageId) {
        return pageUrls.containsKey(pageId);
    }

    public String getPageUrl(String pageId) {
        return pageUrls.get(pageId);
    }

    /**
     * Returns the key set's toString form, such as "[2001, novel, comics]" in HashMap order, or an
     * empty string if no pages exist.
     */
    public String getPageIds() {
        if (pageUrls.keySet() == null || pageUrls.keySet().isEmpty()) {
            return "";
        }
        return pageUrls.keySet().toString();
    }
}
