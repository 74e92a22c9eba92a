/*
 * Rewrites outgoing web requests whose root domain contains a blacklisted fragment, unless the
 * device brand or a URL keyword is whitelisted, and reports each match after a delay. onMount
 * loads the block rules and registers the network delegate with the kernel. The delegate reloads
 * the rules lazily if they were not available yet. The rules object is cached in a field shared by
 * onMount and the delegate.
 */
package com.alrivik.feature.webwindow.nezha.service.quickappblock;

import android.os.Build;
import android.text.TextUtils;

import com.uc.nezha.NeZha;
import com.uc.nezha.base.delegate.interfaces.NetworkDelegate;
import com.uc.nezha.service.AbstractKernelService;
import com.uc.sdk.cms.CMSService;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.INetworkDelegate;
import com.alrivik.config.RuntimeSettings;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.List;
import java.util.Map;

public class QuickAppBlockService extends AbstractKernelService {
    /**
     * Request header whose value is attached to each block report.
     */
    public static final String KEY_REQUEST_DATA_REFERER = "Referer";
    private static final String LOG_TAG = "#QuickAppBlockService#";
    /**
     * Value that turns the CMS switch on. It is also the default, so the switch counts as on when
     * the CMS has no value for it.
     */
    private static final String DEFAULT_SWITCH_VALUE = "1";
    /**
     * Replacement URL used when the block rules give no wrongUrl or an empty one.
     */
    private static final String FALLBACK_URL = "https://quickapp-block.example";
    /**
     * Cached rules, set in onMount and refilled on a request if still null, then reused for every
     * later request.
     */
    private QuickAppBlockData blockData;

    /**
     * True only when the CMS parameter equals the switch value exactly; any other string, such as
     * "0" or " 1", reads as off.
     */
    public static boolean isQuickAppBlockEnabled() {
        return DEFAULT_SWITCH_VALUE.equals(CMSService.getInstance().getParamConfig("quick_app_block_switch", DEFAULT_SWITCH_VALUE));
    }

    private final NetworkDelegate networkDelegate = new NetworkDelegate() {
        @Override
        public void onError(WebView webView, String originUrl, int errorCode, Map<String, String> headers) {
        }

        @Override
        public void onCompleted(WebView webView, String url, Map<String, String> headers) {
        }

        @Override
        public void onBeforeSendRequest(WebView webView, INetworkDelegate.IRequestData requestData) {
            // Rules may not have been ready at mount time, so each request retries the load until
            // it returns a value.
            if (blockData == null) {
                blockData = QuickAppBlockDataModel.getInstance().getBlockData();
            }
            // With no rules the request passes untouched.
            if (blockData == null) {
                return;
            }
            List<String> blackUrlList = blockData.quickAppUrlBlacklist;
            List<String> quickAppBrandWhitelist = blockData.quickAppBrandWhitelist;
            List<String> allowKeyWordList = blockData.quickAppUrlKeyWordWhitelist;
            // A null list or URL throws inside this block; the catch swallows it, and any request
            // not yet rewritten goes out as sent.
            try {
                String url = requestData.getUrl();
                // Matching uses the value from getRootDomain, by substring: if it returns xyz.com,
                // a blacklist entry "xyz" matches it.
                String rootDomain = URLUtil.getRootDomain(url);
                // every matching blacklist entry is handled and reported on its own
                for (String string : blackUrlList) {
                    if (rootDomain.contains(string)) {
                        // A whitelisted match keeps its URL but is still reported, with letGo
                        // true.
                        boolean letGo = isWhitelisted(quickAppBrandWhitelist, allowKeyWordList, requestData.getUrl());
                        if (!letGo) {
                            // The request is redirected in place by replacing its URL; the rules'
                            // wrongUrl wins when non-empty.
                            requestData.setUrl(TextUtils.isEmpty(blockData.wrongUrl) ? FALLBACK_URL : blockData.wrongUrl);
                        }
                        // Reporting is deferred by 2000 ms through ThreadManager and carries the
                        // URL captured before any rewrite.
                        ThreadManager.postDelayed(() ->
                                        reportBlockStat(url,
                                                letGo,
                                                requestData),
                                2000);
                    }
                }
            } catch (Exception e) {
                // errors here must not break the request
            }
        }

        // The brand whitelist is checked first, comparing Build.BRAND ignoring case, so on a
        // device whose brand is XYZ an entry "xyz" lets every blocked domain through. Otherwise
        // any keyword found anywhere in the full URL lets it through. Empty lists never whitelist.
        private boolean isWhitelisted(List<String> quickAppBrandWhitelist, List<String> allowKeyWordList, String url) {
            for (String quickAppBrand : quickAppBrandWhitelist) {
                if (StringUtils.equalsIgnoreCase(Build.BRAND, quickAppBrand)) {
                    return true;
                }
            }
            for (String kw : allowKeyWordList) {
                if (url.contains(kw)) {
                    return true;
                }
            }
            return false;
        }

        // Sends the tag, the URL, the letGo flag, the foreground state as read when the delayed
        // report runs, and the Referer header. The referer is empty when the request has no header
        // map and null when the map lacks that key.
        private void reportBlockStat(String url, boolean letGo, INetworkDelegate.IRequestData requestData) {
            QuickAppBlockStatHelper.statBlockUrl(LOG_TAG
                    , url
                    , letGo
                    , RuntimeSettings.sIsForeground
                    , requestData.getHeaders() != null ?
                            requestData.getHeaders().get(KEY_REQUEST_DATA_REFERER)
                            : "");
        }

        @Override
        public void onResponseReceived(WebView webView, INetworkDelegate.IResponseData requestData) {
        }
    };

    @Override
    public void onMount() {
        // Loads the rules before registering the delegate; a null result is retried on each
        // request.
        blockData = QuickAppBlockDataModel.getInstance().getBlockData();
        NeZha.registerDelegate(networkDelegate, NetworkDelegate.class);
    }

}
