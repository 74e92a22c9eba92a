package com.uc.compass.manifest;

import com.alibaba.fastjson.JSONObject;
import com.uc.compass.export.app.IManifestData;
import com.uc.compass.page.model.CompassPageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A compass app's manifest: its name, its pages (or the name of the manifest whose pages it uses,
 * pagesRef) and the urls they are matched by.
 */
public class Manifest implements IManifestData {
    /** The tag of a compass web view's view that holds the version of the manifest its page came from. */
    public static final int KEY_VIEW_TAG_MANIFEST_VERSION = com.aliyun.tongyi.R.id.compass_view_tag_manifest_version;

    public String name;
    public String pagesRef;
    /** The urls of the app's own pages (each matched by scheme, host and path) and the urls matched by prefix. */
    public List<String> appUrls;
    public List<String> matchUrls;
    /** The manifest's extension settings, read by the app event listeners. */
    public JSONObject ext;
    private final List<CompassPageInfo> mPages = new ArrayList<>();

    @Override
    public String getBundleName() {
        return name;
    }

    @Override
    public JSONObject getManifestExt() {
        return ext;
    }

    public List<UrlMatchManager.UrlMatch> getAppUrlMatchers() {
        return new UrlMatchManager.UrlMatcherBuilder().urls(appUrls).match("path").name(name).buildList();
    }

    public List<CompassPageInfo> getPages() {
        return mPages;
    }

    /** Which query parameters of a page's request must equal a prefetched request's for it to be taken. */
    public static class ParamsMatch {
        public List<String> params;
    }

    /** A page's url match: a url starting with one of its prefixes or matching one of its patterns. */
    public static class Match {
        public List<String> prefixes = new ArrayList<>();
        public List<String> patterns = new ArrayList<>();

        public boolean isMatch(String url) {
            if (url == null) {
                return false;
            }
            for (String prefix : prefixes) {
                if (prefix != null && !prefix.isEmpty() && url.startsWith(prefix)) {
                    return true;
                }
            }
            for (String pattern : patterns) {
                if (pattern != null && Pattern.compile(pattern).matcher(url).find()) {
                    return true;
                }
            }
            return false;
        }
    }
}
