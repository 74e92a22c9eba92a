/*
 * Answers click-prefetch questions from one shared instance that reads its CMS configuration
 * lazily. Every public query first calls ensureLoaded. On its first run, that method pulls the
 * multi-data config, keeps the first business item as cmsData and registers this object as a
 * change listener. After that, onMultiDataChanged replaces cmsData whenever an update arrives that
 * is not empty. The list queries walk their entries in order, choose a comparison by matchWay and
 * stop at the first entry that matches.
 */
package com.alrivik.feature.searchweb.clickprefetch.model;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.ucweb.common.util.network.URLUtil;

import java.util.List;

public class ClickPrefetchCmsModel implements MultiDataConfigListener<ClickPrefetchCmsData> {
    /**
     * Checked at the start of every method. When InstrumentAPI supports the method's key, the call
     * goes to surgeon$dispatch and its result is returned in place of the method body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set once the first load attempt ends, whether or not CMS returned data, so later queries
     * skip the fetch and the listener is registered only once.
     */
    private boolean configLoaded = false;
    /**
     * Stays null until a config with business items arrives. With null, every query returns false
     * except isWhiteSwitchOn, which returns true.
     */
    private ClickPrefetchCmsData cmsData;

    static {
        ReportUtil.addClassCallTime(1448911223);
        ReportUtil.addClassCallTime(372197294);
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the single instance, once, on
     * the first getInstance call.
     */
    private static class InstanceHolder {
        static ClickPrefetchCmsModel instance;

        static {
            ReportUtil.addClassCallTime(451859974);
            instance = new ClickPrefetchCmsModel();
        }
    }

    public static ClickPrefetchCmsModel getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ClickPrefetchCmsModel) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    private ClickPrefetchCmsModel() {
        // No-op
    }

    /**
     * Synchronized so that concurrent first queries fetch and register only once. After
     * configLoaded is set, every call returns at once.
     */
    private synchronized void ensureLoaded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (configLoaded) {
            return;
        }
        CMSData<ClickPrefetchCmsData> data = CMSService.getInstance()
                .getMultiDataConfig("cms_quark_search_click_prefetch_config_v2", ClickPrefetchCmsData.class);
        // A null or empty list leaves cmsData unchanged. Only the first business item is used.
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            cmsData = data.getBizDataList().get(0);
        }
        registerConfigListener();
        configLoaded = true;
    }

    /**
     * 设置配置变化监听
     */
    private void registerConfigListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        CMSService.getInstance().addMultiDataConfigListener("cms_quark_search_click_prefetch_config_v2", true, this);
    }

    /**
     * Walks the white list like isWhiteListed, but returns the deepSwitch of the first matching
     * entry. Example: entry A (way "2", url "news", deepSwitch "0") comes before entry B (way "3",
     * url "news", deepSwitch "1"). The URL "newsfeed" matches A first and yields false, so B is
     * never reached.
     */
    public boolean isDeepWhiteListed(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, url});
        }
        ensureLoaded();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        ClickPrefetchCmsData data = this.cmsData;
        if (data == null) {
            return false;
        }
        List<ClickPrefetchCmsData.UrlData> whiteList = data.prefetchWhiteList;
        if (whiteList != null) {
            for (ClickPrefetchCmsData.UrlData urlData : whiteList) {
                if (urlData == null) {
                    continue;
                }
                // Way "3" is a prefix test and "2" a substring test. Way "1" compares the host
                // from URLUtil.getHost with url. Any other value, null included, needs the whole
                // URL to equal url.
                if (TextUtils.equals("3", urlData.matchWay)) {
                    if (url.startsWith(urlData.url)) {
                        return TextUtils.equals(urlData.deepSwitch, "1");
                    }
                } else if (TextUtils.equals("2", urlData.matchWay)) {
                    if (url.contains(urlData.url)) {
                        return TextUtils.equals(urlData.deepSwitch, "1");
                    }
                } else if (TextUtils.equals("1", urlData.matchWay)) {
                    if (TextUtils.equals(URLUtil.getHost(url), urlData.url)) {
                        return TextUtils.equals(urlData.deepSwitch, "1");
                    }
                } else {
                    if (TextUtils.equals(url, urlData.url)) {
                        return TextUtils.equals(urlData.deepSwitch, "1");
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any black-list entry matches under its matchWay, using the same four
     * comparisons. An empty URL, no config or a null list gives false.
     */
    public boolean isBlackListed(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, url});
        }
        ensureLoaded();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        ClickPrefetchCmsData data = this.cmsData;
        if (data == null) {
            return false;
        }
        List<ClickPrefetchCmsData.UrlData> blackList = data.prefetchBlackList;
        if (blackList != null) {
            for (ClickPrefetchCmsData.UrlData urlData : blackList) {
                if (urlData == null) {
                    continue;
                }
                if (TextUtils.equals("3", urlData.matchWay)) {
                    if (url.startsWith(urlData.url)) {
                        return true;
                    }
                } else if (TextUtils.equals("2", urlData.matchWay)) {
                    if (url.contains(urlData.url)) {
                        return true;
                    }
                } else if (TextUtils.equals("1", urlData.matchWay)) {
                    if (TextUtils.equals(URLUtil.getHost(url), urlData.url)) {
                        return true;
                    }
                } else {
                    if (TextUtils.equals(url, urlData.url)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same walk as isBlackListed, over the white list. For example, an entry with way "2" and url
     * "/video/" matches every URL that contains that text, whatever its host.
     */
    public boolean isWhiteListed(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, url});
        }
        ensureLoaded();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        ClickPrefetchCmsData data = this.cmsData;
        if (data == null) {
            return false;
        }
        List<ClickPrefetchCmsData.UrlData> whiteList = data.prefetchWhiteList;
        if (whiteList != null) {
            for (ClickPrefetchCmsData.UrlData urlData : whiteList) {
                if (urlData == null) {
                    continue;
                }
                if (TextUtils.equals("3", urlData.matchWay)) {
                    if (url.startsWith(urlData.url)) {
                        return true;
                    }
                } else if (TextUtils.equals("2", urlData.matchWay)) {
                    if (url.contains(urlData.url)) {
                        return true;
                    }
                } else if (TextUtils.equals("1", urlData.matchWay)) {
                    if (TextUtils.equals(URLUtil.getHost(url), urlData.url)) {
                        return true;
                    }
                } else {
                    if (TextUtils.equals(url, urlData.url)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only calls ensureLoaded, so it reaches CMS only while no load has completed. After that, new
     * values come solely through onMultiDataChanged.
     */
    public void reload() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        ensureLoaded();
    }

    /**
     * Prefetch is on only when prefetchSwitch is exactly "1". A missing config or any other value
     * turns it off.
     */
    public boolean isPrefetchEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        ensureLoaded();
        ClickPrefetchCmsData data = this.cmsData;
        if (data == null) {
            return false;
        }
        return TextUtils.equals(data.prefetchSwitch, "1");
    }

    /**
     * Unlike the other queries, a missing config counts as on. When a config is present, only
     * whiteSwitch "1" is on.
     */
    public boolean isWhiteSwitchOn() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        ensureLoaded();
        ClickPrefetchCmsData data = this.cmsData;
        if (data == null) {
            return true;
        }
        return TextUtils.equals(data.whiteSwitch, "1");
    }

    @Override
    public void onMultiDataChanged(String configName, CMSMultiData<ClickPrefetchCmsData> data, boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, configName, data, b});
            return;
        }
        // Updates that are null or carry no business items are ignored, so the last config stays
        // in effect. configName and the boolean flag are not read.
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            cmsData = data.getBizDataList().get(0);
        }
    }
}
