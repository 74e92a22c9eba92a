/*
 * Supplies the search result pages' domain and request paths from the first item of a remote
 * config entry, each field falling back to its default when the item or the field is missing or
 * empty. It also answers host checks against the config's lists: whether a URL is on the search
 * domain, on the black list, or on a domain to rewrite to the main one. The config is read once,
 * lazily, by loadConfig on the first call that needs it, and a listener registered then keeps
 * mData current. Hosts come from java.net.URI and are compared exactly, so subdomains never match.
 */
package com.alrivik.feature.searchweb.window.sgi.domain;

import android.text.TextUtils;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.collection.CollectionUtil;

/**
 * The search result pages' domains, from the CMS entry "cms_search_domain_config" (its first item);
 * without one, the default search host.
 */
public class DomainManager implements MultiDataConfigListener<SearchDomainData> {
    public static final String CMS_KEY = "cms_search_domain_config";
    /**
     * The defaults used per field when the config gives none.
     */
    public static final String DEFAULT_MAIN_DOMAIN = "m.search.example";
    public static final String DEFAULT_MAIN_REQ_PATH = "/s";
    public static final String DEFAULT_REAL_REQ_PATH = "/ai/s";
    public static final String DEFAULT_VERTICAL_REAL_REQ_PATH = "/ai/vsearch";

    /**
     * The config's first item, or null; an update with no items leaves the previous one in place.
     */
    private SearchDomainData mData;
    /**
     * Set before reading, so the read and the listener registration happen only once, even when
     * the config is absent.
     */
    private boolean mLoaded;

    private static class InstanceHolder {
        static final DomainManager INSTANCE = new DomainManager();
    }

    public static DomainManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Synchronized so concurrent first callers cannot both read the config and register the
     * listener.
     */
    private synchronized void loadConfig() {
        if (mLoaded) {
            return;
        }
        mLoaded = true;
        CMSMultiData<SearchDomainData> data = CMSService.getInstance().getMultiDataConfig(CMS_KEY, SearchDomainData.class);
        if (data != null && !CollectionUtil.isEmpty(data.getBizDataList())) {
            mData = data.getBizDataList().get(0);
        }
        CMSService.getInstance().addMultiDataConfigListener(CMS_KEY, false, this);
    }

    public String getMainDomain() {
        loadConfig();
        SearchDomainData data = mData;
        // For example, an item with an empty mainDomain still yields the default domain.
        return data != null && !TextUtils.isEmpty(data.mainDomain) ? data.mainDomain : DEFAULT_MAIN_DOMAIN;
    }

    /** The path of the search result page that the search engine's links use. */
    public String getMainReqPath() {
        loadConfig();
        SearchDomainData data = mData;
        return data != null && !TextUtils.isEmpty(data.mainReqPath) ? data.mainReqPath : DEFAULT_MAIN_REQ_PATH;
    }

    /** The path that the result window itself loads (the AI result page). */
    public String getRealReqPath() {
        loadConfig();
        SearchDomainData data = mData;
        return data != null && !TextUtils.isEmpty(data.preRenderPath) ? data.preRenderPath : DEFAULT_REAL_REQ_PATH;
    }

    public String getVerticalRealReqPath() {
        // Always the default; the config is not consulted.
        return DEFAULT_VERTICAL_REAL_REQ_PATH;
    }

    /** The URL's host is the main domain or one of the domains turned into it. */
    public boolean isSearchDomain(String url) {
        String host = hostOf(url);
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // getMainDomain runs loadConfig before mData is read here; a host like "a.x.com" does not
        // match a listed "x.com".
        return host.equals(getMainDomain()) || inList(host, mData != null ? mData.transformDomainList : null);
    }

    public boolean isBlackDomain(String url) {
        loadConfig();
        String host = hostOf(url);
        // An empty or unparsable URL has no host and is never black-listed.
        return !TextUtils.isEmpty(host) && inList(host, mData != null ? mData.blackDomainList : null);
    }

    /** The URL with its host replaced by the given domain. */
    public String replaceDomain(String url, String newDomain) {
        String host = hostOf(url);
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(newDomain)) {
            return url;
        }
        int at = url.indexOf(host);
        return url.substring(0, at) + newDomain + url.substring(at + host.length());
    }

    /** A URL on one of the domains to transform goes to the main domain; others stay. */
    public String transformDomain(String url) {
        loadConfig();
        String host = hostOf(url);
        // The URL is returned unchanged unless its host is on the transform list.
        if (TextUtils.isEmpty(host) || mData == null || !inList(host, mData.transformDomainList)) {
            return url;
        }
        return replaceDomain(url, getMainDomain());
    }

    private static boolean inList(String host, java.util.List<SearchDomainConfig> list) {
        if (list == null) {
            return false;
        }
        for (SearchDomainConfig config : list) {
            // Null entries and entries without a domain never match.
            if (config != null && host.equals(config.domain)) {
                return true;
            }
        }
        return false;
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            // Null for a relative URL or one without an authority, and also when parsing throws.
            return new java.net.URI(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<SearchDomainData> data, boolean fromCache) {
        // Only a non-empty update replaces mData; an empty or null one keeps the previous domains.
        if (data != null && !CollectionUtil.isEmpty(data.getBizDataList())) {
            mData = data.getBizDataList().get(0);
        }
    }
}
