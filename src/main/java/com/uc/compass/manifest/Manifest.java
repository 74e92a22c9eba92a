package com.uc.compass.manifest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.uc.compass.export.perf.PrefetchResource;
import com.uc.compass.export.app.IManifestData;
import com.uc.compass.page.model.CompassPageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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
    /** What is fetched ahead for the app's pages, each entry for the urls its match takes. */
    public List<PreheatInfo> preheat;
    /** The hosts connected to ahead of the app's start. */
    public List<String> preconnect;
    /** What of the app is precached into the web view's cache. */
    public PrecacheConfig precacheConfig;
    public String version;
    private final transient List<CompassPageInfo> mPages = new ArrayList<>();

    /**
     * A manifest from its JSON text (name, pagesRef, appUrls, matchUrls, ext, preheat, and pages as
     * {url, type}); it is named bundleName when the text names none. Null for text that is no JSON object
     * or whose fields do not fit their types.
     */
    public static Manifest create(String content, String bundleName) {
        JSONObject json;
        try {
            json = JSON.parseObject(content);
        } catch (RuntimeException e) {
            return null;
        }
        if (json == null) {
            return null;
        }
        Manifest manifest;
        JSONArray pages;
        try {
            manifest = JSON.parseObject(content, Manifest.class);
            pages = json.getJSONArray("pages");
        } catch (RuntimeException e) {
            return null;
        }
        if (manifest.name == null || manifest.name.isEmpty()) {
            manifest.name = bundleName;
        }
        for (int i = 0; pages != null && i < pages.size(); i++) {
            // An entry that is no JSON object is skipped like a missing one.
            JSONObject page = pages.get(i) instanceof JSONObject ? pages.getJSONObject(i) : null;
            if (page != null && page.getString("url") != null) {
                CompassPageInfo info = CompassPageInfo.parseFrom(page.getString("url"), manifest.name);
                for (CompassPageInfo.PageType type : CompassPageInfo.PageType.values()) {
                    if (type.name().equalsIgnoreCase(page.getString("type"))) {
                        info.mType = type;
                    }
                }
                manifest.mPages.add(info);
            }
        }
        return manifest;
    }

    public static String getBundleName(Manifest manifest) {
        return manifest != null ? manifest.name : null;
    }

    public static String getVersion(Manifest manifest) {
        return manifest != null ? manifest.version : null;
    }

    /** The manifest's name and version for a log line. */
    public static String simpleName(Manifest manifest) {
        return manifest == null ? "null" : manifest.name + "@" + manifest.version;
    }

    /** The preheat entry whose match takes the url, or null. */
    public PreheatInfo getPreheatInfo(String url) {
        if (preheat != null) {
            for (PreheatInfo info : preheat) {
                if (info != null && info.match != null && info.match.isMatch(url)) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * What a page fetches ahead: its document, its data and gateway requests' templates (when the page
     * starts, or once it has finished: their timing), resources and bundles, and pictures decoded ahead.
     */
    public static class PreheatInfo {
        public Match match;
        @JSONField(name = "main_prefetch")
        public MainPrefetch mainPrefetch;
        @JSONField(name = "prefetch_data")
        public List<PrefetchResource> prefetchDataTemplates;
        @JSONField(name = "prefetch_resources_on_page_start")
        public List<PrefetchResource> prefetchResourcesOnPageStart;
        @JSONField(name = "prefetch_resources")
        public List<PrefetchResource> prefetchResources;
        @JSONField(name = "prefetch_bundles")
        public List<PrefetchResource> prefetchBundles;
        @JSONField(name = "predecode_images")
        public PredecodeImages predecodeImages;

        /** The data templates fetched as the page starts. */
        public List<PrefetchResource> filterDataPrefetchOnPageStart() {
            List<PrefetchResource> list = new ArrayList<>();
            for (PrefetchResource template : prefetchDataTemplates != null ? prefetchDataTemplates : new ArrayList<PrefetchResource>()) {
                if (template != null && template.isPageStartTiming()) {
                    list.add(template);
                }
            }
            return list;
        }

        /** The data templates fetched once the page has finished. */
        public List<PrefetchResource> filterDataPrefetchOnPageFinish() {
            List<PrefetchResource> list = new ArrayList<>();
            for (PrefetchResource template : prefetchDataTemplates != null ? prefetchDataTemplates : new ArrayList<PrefetchResource>()) {
                if (template != null && template.isDataOrMTop() && "page_finish".equals(template.timing)) {
                    list.add(template);
                }
            }
            return list;
        }
    }

    /** The pictures a page decodes ahead. */
    public static class PredecodeImages {
        @JSONField(name = "urls")
        public List<String> urlList;
    }

    /** The fetch ahead of a page's document: its url (a template), headers, policy bits and match. */
    public static class MainPrefetch {
        public String url;
        public Map<String, String> headers;
        /** Bit 1: prefetch; bit 2: with cookies; bit 4: deep (its sub-requests too). */
        public int policy;
        public ParamsMatch match;
        public Map<String, String> extra_info;

        public boolean enablePrefetch() {
            return (policy & 1) != 0;
        }

        public boolean enableCookie() {
            return (policy & 2) != 0;
        }

        public boolean enableDeep() {
            return (policy & 4) != 0;
        }

        @Override
        public String toString() {
            return "MainPrefetch{url=" + url + ", policy=" + policy + "}";
        }
    }

    /** What of the app is precached: its documents and its sub-resources. */
    public static class PrecacheConfig {
        @JSONField(name = "main_resource")
        public MainResourcePrecacheConfig mainResourceConfig;
        @JSONField(name = "sub_resource")
        public SubResourcePrecacheConfig subResourceConfig;
    }

    /** How a precached document is kept: once only, and for how long (seconds). */
    public static class MainResourcePrecacheConfig {
        @JSONField(name = "use_once")
        public boolean useOnce;
        @JSONField(name = "max_age")
        public int maxAge;
    }

    /** A sub-resource precached: its url and resource id. */
    public interface ISubResourceItem {
        String getUrl();

        String getName();
    }

    /** The sub-resources precached, by bundle ("*" for every bundle). */
    public static class SubResourcePrecacheConfig {
        public Map<String, List<SubResourceItem>> items;

        public List<ISubResourceItem> getItems(String bundleName) {
            List<ISubResourceItem> list = new ArrayList<>();
            if (items != null) {
                for (String key : new String[]{bundleName, "*"}) {
                    List<SubResourceItem> found = key == null ? null : items.get(key);
                    if (found != null) {
                        list.addAll(found);
                    }
                }
            }
            return list;
        }
    }

    public static class SubResourceItem implements ISubResourceItem {
        public String url;
        public String name;

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getName() {
            return name;
        }
    }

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
