/*
 * Keeps two in-memory lists of URL matchers, one filled from manifests' app URLs and one from
 * their match URLs, and answers which bundle name a URL belongs to, which URLs a bundle has, and
 * whether a URL is enabled. Manifests feed it through onAddManifest, and onRemoveManifest drops
 * every matcher carrying that manifest's name. Each lookup scans the lists in insertion order and
 * returns the first UrlMatch whose match accepts the URL. Matchers are either plain prefix tests
 * or scheme, host and path comparisons, built through UrlMatcherBuilder. A single shared instance
 * is reached through instance().
 */
package com.uc.compass.manifest;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.CommonUtil;
import com.uc.compass.base.HttpUtil;
import com.uc.compass.base.Settings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UrlMatchManager implements IManifestLifecycle {
    private static final String TAG;

    /**
     * Copy-on-write lists: every loop here iterates over a snapshot, so adds and removes from
     * other threads never disturb a running lookup. Adding the same manifest twice stores
     * duplicate entries, since nothing deduplicates on add.
     */
    private final CopyOnWriteArrayList<UrlMatch> mAppUrls = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<UrlMatch> mUrls = new CopyOnWriteArrayList<>();

    static {
        ReportUtil.addClassCallTime(97540597);
        ReportUtil.addClassCallTime(1230434781);
        TAG = UrlMatchManager.class.getSimpleName();
    }

    /**
     * Holder's static initializer runs on the first instance() call, so the singleton is created
     * lazily and only once under the JVM's class-initialization guarantee.
     */
    public static class Holder {
        static UrlMatchManager sInstance;

        static {
            ReportUtil.addClassCallTime(436540614);
            sInstance = new UrlMatchManager();
        }
    }

    public static UrlMatchManager instance() {
        return Holder.sInstance;
    }

    /**
     * Adds to the caller's set the url of each matcher whose name equals the given name, skipping
     * empty urls. The set merges duplicates across both lists.
     */
    private void collectUrlsFromList(@NonNull List<UrlMatch> list, @NonNull String name, @NonNull HashSet<String> urls) {
        for (UrlMatch match : list) {
            if (name.equals(match.name)) {
                if (!TextUtils.isEmpty(match.url)) {
                    urls.add(match.url);
                }
            }
        }
    }

    /**
     * Null lists, empty lists and null elements are ignored. The matchers are stored as given,
     * with their own prefix or exact mode.
     */
    public void addAppUrls(List<UrlMatch> value) {
        new StringBuilder().append("addAppUrls, value=").append(value);
        if (value != null && !value.isEmpty()) {
            for (int i = 0; i < value.size(); i++) {
                UrlMatch match = value.get(i);
                if (match != null) {
                    mAppUrls.add(match);
                }
            }
        }
    }

    public void addMatchUrls(List<String> urls, String name) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        List<UrlMatch> list = new UrlMatcherBuilder()
                .urls(urls)
                .match("prefix")
                .name(name)
                .buildList();
        if (list != null && !list.isEmpty()) {
            this.addUrls(list);
        }
    }

    public void addUrls(List<UrlMatch> value) {
        new StringBuilder().append("addUrls, value=").append(value);
        if (value != null && !value.isEmpty()) {
            for (int i = 0; i < value.size(); i++) {
                UrlMatch match = value.get(i);
                if (match != null) {
                    mUrls.add(match);
                }
            }
        }
    }

    /**
     * Returns the union of urls registered under bundleName in both lists, deduplicated through a
     * HashSet, so the order is not stable. An empty or null name yields null rather than an empty
     * list.
     */
    public List<String> getBundleMatchUrls(String bundleName) {
        new StringBuilder().append("getBundleUrls, name=").append(bundleName);
        if (!TextUtils.isEmpty(bundleName)) {
            HashSet<String> urls = new HashSet<String>();
            this.collectUrlsFromList(mUrls, bundleName, urls);
            this.collectUrlsFromList(mAppUrls, bundleName, urls);
            new StringBuilder().append("getBundleUrls, name=").append(bundleName).append(", urls=").append(urls);
            return new ArrayList<String>(urls);
        }
        return null;
    }

    /**
     * Match URLs take priority: the app list is consulted only when no entry in mUrls accepts the
     * URL. Within a list, the earliest added matcher wins. Null means no match.
     */
    public String getBundleNameByUrl(String url) {
        String bundleName;
        for (UrlMatch match : mUrls) {
            if (match.match(url)) {
                bundleName = match.name;
                return bundleName;
            }
        }

        for (UrlMatch match : mAppUrls) {
            if (match.match(url)) {
                bundleName = match.name;
                return bundleName;
            }
        }

        return null;
    }

    public String getBundleNameFromAppUrls(String url) {
        for (UrlMatch match : mAppUrls) {
            if (match.match(url)) {
                return match.name;
            }
        }

        return null;
    }

    public String getBundleNameFromMatchUrls(String url) {
        for (UrlMatch match : mUrls) {
            if (match.match(url)) {
                return match.name;
            }
        }

        return null;
    }

    /**
     * Unlike isEnabled, this applies no scheme check, so any URL accepted by an app matcher
     * counts.
     */
    public boolean isAppEnabled(String url) {
        new StringBuilder().append("isAppEnabled, url=").append(url);
        for (UrlMatch match : mAppUrls) {
            if (match.match(url)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only URLs that HttpUtil.isHttpScheme accepts are reduced with CommonUtil.getPathUrl and
     * looked up in the "cps_app_blacklist" setting. All other URLs are reported as not disabled.
     */
    public boolean isDisabledAppUrl(String url) {
        new StringBuilder().append("isDisabledAppUrl, url=").append(url);
        if (HttpUtil.isHttpScheme(url)) {
            url = CommonUtil.getPathUrl(url);
            return Settings.getInstance().isMatched("cps_app_blacklist", url);
        }

        return false;
    }

    /**
     * A URL must pass HttpUtil.isHttpScheme and then match an entry in mUrls. App URLs are not
     * consulted here.
     */
    public boolean isEnabled(String url) {
        new StringBuilder().append("isEnabled, url=").append(url);
        if (!HttpUtil.isHttpScheme(url)) {
            return false;
        } else {
            for (UrlMatch match : mUrls) {
                if (match.match(url)) {
                    return true;
                }
            }

            return false;
        }

    }

    @Override
    public void onAddManifest(Manifest manifest) {
        new StringBuilder().append("onAddManifest, name=").append(manifest.name).append(", appUrls=").append(manifest.appUrls);
        this.addAppUrls(manifest.getAppUrlMatchers());
        this.addMatchUrls(manifest.matchUrls, manifest.name);
    }

    @Override
    public void onRemoveManifest(Manifest manifest) {
        new StringBuilder().append("onRemoveManifest, name=").append(manifest.name).append(", appUrls=").append(manifest.appUrls);
        String name = manifest.name;
        if (!TextUtils.isEmpty(name)) {
            // Removing while iterating works because the copy-on-write iterator walks the
            // pre-removal snapshot. A manifest with an empty name removes nothing.
            for (UrlMatch match : mAppUrls) {
                if (name.equals(match.name)) {
                    mAppUrls.remove(match);
                }
            }
            for (UrlMatch match : mUrls) {
                if (name.equals(match.name)) {
                    mUrls.remove(match);
                }
            }
        }
    }

    /**
     * A single rule pairing a url pattern with a bundle name. It matches either by string prefix
     * or by equal scheme, host and path.
     */
    public static class UrlMatch implements IUrlMatch {
        private static final String TAG;
        public String name;
        public String url;
        private final boolean isPrefixMatch;

        static {
            ReportUtil.addClassCallTime(1408572221);
            ReportUtil.addClassCallTime(319541647);
            TAG = UrlMatch.class.getSimpleName();
        }

        UrlMatch(String url, String match, String name) {
            this.url = url;
            // Only the exact string "prefix" enables prefix mode. Null or any other value gives
            // the scheme, host and path comparison.
            this.isPrefixMatch = "prefix".equals(match);
            this.name = name;
        }

        boolean isUrlPathEqual(String path, String other) {
            return TextUtils.equals(path, other) ||
                    (("".equals(path)) && "/".equals(other)) ||
                    (("/".equals(path)) && "".equals(other));
        }

        @Override
        public boolean match(String url) {
            new StringBuilder().append("match, url=").append(url);
            boolean equals;
            // An empty candidate or an empty pattern never matches, in either mode.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(this.url)) {
                if (this.isPrefixMatch) {
                    equals = url.startsWith(this.url);
                } else {
                    // Only scheme, host and path are compared. Uri.getHost excludes the port, and
                    // query and fragment are not compared, so they never affect the result.
                    Uri uri1 = Uri.parse(this.url);
                    Uri uri2 = Uri.parse(CommonUtil.getPathUrl(url));
                    equals = TextUtils.equals(uri1.getScheme(), uri2.getScheme()) &&
                            TextUtils.equals(uri1.getHost(), uri2.getHost()) &&
                            this.isUrlPathEqual(uri1.getPath(), uri2.getPath());
                }

                return equals;
            } else {
                return false;
            }
        }

        @Override
        @NonNull
        public String toString() {
            return "url=" + this.url + ", name=" + this.name + ", isPrefixMatch=" + this.isPrefixMatch;
        }
    }

    public static class UrlMatcherBuilder {
        String match;
        String name;
        String url;
        List<String> urls;

        static {
            ReportUtil.addClassCallTime(1738794853);
        }

        /**
         * Uses only the single url field, returning null when it is empty.
         */
        public UrlMatch build() {
            if (!TextUtils.isEmpty(url)) {
                return new UrlMatch(url, match, name);
            }

            return null;
        }

        /**
         * Returns null when no url list was set. Otherwise it returns a list that may be empty,
         * with one matcher per non-empty string, all sharing the builder's match mode and name.
         */
        public List<UrlMatch> buildList() {
            if (urls != null) {
                ArrayList<UrlMatch> list = new ArrayList<UrlMatch>();
                for (String url : urls) {
                    if (!TextUtils.isEmpty(url)) {
                        list.add(new UrlMatch(url, match, name));
                    }
                }

                return list;
            } else {
                return null;
            }
        }

        public UrlMatcherBuilder match(String value) {
            this.match = value;
            return this;
        }

        public UrlMatcherBuilder name(String value) {
            this.name = value;
            return this;
        }

        public UrlMatcherBuilder url(String value) {
            this.url = value;
            return this;
        }

        public UrlMatcherBuilder urls(List<String> value) {
            this.urls = value;
            return this;
        }
    }

    interface IUrlMatch {
        boolean match(String url);
    }
}
