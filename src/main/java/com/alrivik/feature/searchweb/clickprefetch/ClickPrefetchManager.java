/*
 * Decides whether a page about to be opened from a search web view should be prefetched, and
 * starts that prefetch. Messages enter through handleMessage: id 7 reloads the configs, while ids
 * 25 (navigation) and 28 (hit test) carry a map with the destination URL, the document URL and the
 * web view id. The flow then runs prefetchLink, then tryPrefetch, which records timing in
 * ClickPrefetchStatHelper and applies the allow rules, then doPrefetch, which hands a
 * PrefetchParam to PrefetchHelper. The single instance keeps lastHitUrl as its only state; it is
 * shared between hit-test and navigation messages so that the same link is not prefetched twice.
 */
package com.alrivik.feature.searchweb.clickprefetch;

import android.text.TextUtils;

import com.alrivik.feature.searchweb.clickprefetch.model.ClickPrefetchCmsModel;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.alrivik.feature.useragent.UserAgentManager;
import com.alrivik.feature.useragent.model.UaCmsModel;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.util.PrefetchHelper;
import com.alrivik.feature.webwindow.util.PrefetchParam;
import com.alrivik.feature.webwindow.util.UcParamHelper;
import com.alrivik.util.QuarkUrlUtil;
import com.alrivik.webcore.WebCoreManager;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import java.util.HashMap;

public class ClickPrefetchManager {
    private static final String TAG = "ClickPrefetchManager";
    private static final int MSG_RESET_CONFIG = 7;
    private static final int MSG_NAVIGATION = 25;
    private static final int MSG_HIT_TEST = 28;
    /**
     * Holds the destination of the latest hit-test prefetch. A navigation message with the same
     * URL consumes it and resets it to empty, so only one navigation per hit test is skipped.
     */
    private String lastHitUrl = "";

    private ClickPrefetchManager() {
    }

    /**
     * The instance is created once, when this holder class is first loaded on the first
     * getInstance call.
     */
    private static final class InstanceHolder {
        private static final ClickPrefetchManager instance = new ClickPrefetchManager();

        static ClickPrefetchManager getInstance() {
            return instance;
        }
    }

    public static ClickPrefetchManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Any non-network URL is rejected first. With the whitelist switch on, only whitelisted URLs
     * pass. With it off, every URL passes unless it is blacklisted.
     */
    private boolean isPrefetchAllowed(String destUrl){
        if(!URLUtil.isNetworkUrl(destUrl)){
            return false;
        }
        boolean isUseWhite = ClickPrefetchCmsModel.getInstance().isWhiteSwitchOn();
        if (isUseWhite) {
            return ClickPrefetchCmsModel.getInstance().isWhiteListed(destUrl);
        } else {
            return !ClickPrefetchCmsModel.getInstance().isBlackListed(destUrl);
        }
    }

    /**
     * The entry type, "hit" or "nav", names the message that triggered the prefetch and is passed
     * on to the stats.
     */
    private void prefetchLink(String destUrl, String fromUrl, String webViewId, String entryType) {
        UrlLoadParam urlLoadParam = new UrlLoadParam();
        urlLoadParam.url = destUrl;
        urlLoadParam.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH_WEBVIEW;
        urlLoadParam.webViewId = webViewId;
        // Only a qk_open_new parameter equal to "1" forces a new window. For example,
        // "...?qk_open_new=1" gives true, while a missing parameter or "0" gives false.
        boolean forceNewWindow = "1".equals(QuarkUrlUtil.getParamFromUrl(destUrl, "qk_open_new"));
        SGILog.log(" a.link or href, check need open new, value = " + forceNewWindow);
        urlLoadParam.openNew = forceNewWindow;
        tryPrefetch(fromUrl, urlLoadParam, entryType);
    }

    private void doPrefetch(String fromUrl, UrlLoadParam urlLoadParam, String entryType) {
        if (urlLoadParam == null) {
            return;
        }
        // The URL actually fetched is the one with the extra parameters added, and the cache key
        // is derived from that URL, not from the raw destination.
        String destUrl = UcParamHelper.getUrlWithUcParam(urlLoadParam, true, true);
        String cachedKey = PrefetchHelper.getCacheKey(destUrl, true);
        // When the UA config forbids this URL, UA type 1 is used; otherwise the current UA type is
        // used.
        int uaType = UaCmsModel.getInstance().isUrlForbidden(destUrl) ? 1 : UserAgentManager.getInstance().getUAType();
        String userAgent = UserAgentManager.getInstance().getUAString(uaType);

        HashMap<String, String> header = new HashMap<>();
        // A Referer header is always sent; it is an empty string when the source URL is null or
        // empty.
        if (!TextUtils.isEmpty(fromUrl)) {
            header.put("Referer", fromUrl);
        } else {
            header.put("Referer", "");
        }

        PrefetchParam prefetchParam = new PrefetchParam();
        prefetchParam.setCacheKey(cachedKey);
        prefetchParam.setUrl(destUrl);
        prefetchParam.setUserAgent(userAgent);
        prefetchParam.setCoreType(WebCoreManager.getInstance().getCoreType());
        // The prefetch is not forced and has no callback. Deep prefetch is turned on only for URLs
        // on the deep whitelist.
        prefetchParam.setForceLoad(false);
        prefetchParam.setDeepPrefetch(ClickPrefetchCmsModel.getInstance().isDeepWhiteListed(destUrl));
        prefetchParam.setHeaders(header);
        prefetchParam.setCallback(null);
        prefetchParam.setWebViewId(urlLoadParam.webViewId);
        prefetchParam.setOpenNew(urlLoadParam.openNew);
        prefetchParam.setExtraParam(urlLoadParam.extraParam);
        PrefetchHelper.prefetch(prefetchParam);
    }

    public boolean isPrefetchEnabled() {
        return ClickPrefetchCmsModel.getInstance().isPrefetchEnabled();
    }

    /**
     * A null param or an empty URL returns before any stats are recorded. Otherwise the navigation
     * start is logged for any network URL before the allow check, and the check result is logged
     * too, so refused prefetches are still counted.
     */
    public void tryPrefetch(String fromUrl, UrlLoadParam urlLoadParam, String entryType) {
        if (urlLoadParam == null) {
            return;
        }
        String destUrl = urlLoadParam.url;
        if (TextUtils.isEmpty(destUrl)) {
            return;
        }
        ClickPrefetchStatHelper.monitorSearchBeforeNavigation(destUrl);
        boolean isPrefetchAllowed = isPrefetchAllowed(destUrl);
        ClickPrefetchStatHelper.monitorClickPrefetch(isPrefetchAllowed, destUrl, entryType);
        if (isPrefetchAllowed) {
            doPrefetch(fromUrl, urlLoadParam, entryType);
        }
    }

    public void handleMessage(int msgId, Object data) {
        if (msgId == MSG_RESET_CONFIG) {
            // 重新load config
            ClickPrefetchCmsModel.getInstance().reload();
            UaCmsModel.getInstance().loadConfig();
        } else if (msgId == MSG_NAVIGATION || msgId == MSG_HIT_TEST) {
            // Data that is not a map is ignored, and so is every navigation or hit-test message
            // while prefetch is disabled in the config.
            if (!(data instanceof HashMap)) {
                return;
            }
            if (!isPrefetchEnabled()) {
                return;
            }
            HashMap<String, String> map = (HashMap<String, String>) data;
            String destUrl = map.get("dest_url");
            String fromUrl = map.get("doc_url");
            String webviewId = map.get("web_view_id");
            // 1. 如果cms switch打开，hitTest消息触发预请求并记录url，onNavigation消息只有url不同时才触发预请求；
            // 2. 如果cms switch关闭，只有onNavigation消息触发预请求。
            if (ProcessSafeSPUtil.getBoolean("cms_u4_hittest_prefetch_switch", true)) {
                if (msgId == MSG_HIT_TEST) {
                    lastHitUrl = destUrl;
                    prefetchLink(destUrl, fromUrl, webviewId, "hit");
                } else if (msgId == MSG_NAVIGATION) {
                    // 当url与hitTest相同时，忽略onNavigation消息不重复预请求
                    if (!TextUtils.isEmpty(destUrl) && destUrl.equals(lastHitUrl)) {
                        lastHitUrl = "";
                        return;
                    }
                    prefetchLink(destUrl, fromUrl, webviewId, "nav");
                }
            } else {
                // With the switch off, hit-test messages are ignored entirely and lastHitUrl is
                // left untouched.
                if (msgId == MSG_NAVIGATION) {
                    prefetchLink(destUrl, fromUrl, webviewId, "nav");
                }
            }
        }
    }

}
