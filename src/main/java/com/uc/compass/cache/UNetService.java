/*
 * Prefetches and preconnects HTTP(S) URLs through the UNet network stack, exposed as a lazily
 * created singleton. The prefetch path builds one request, adding caller headers, user agent,
 * extra info and flags taken from prefetchPolicy bits. It then either fires it at once or wraps it
 * in a runnable that adds browser-style navigation headers and, if enabled, the page's cookies.
 * When cookies are used, the request waits until the WebView engine reports its init state, so
 * that CookieManager can be read.
 */
package com.uc.compass.cache;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpRequestInfo;
import com.uc.base.net.unet.impl.UnetManager;
import com.uc.compass.base.HttpUtil;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.export.module.INetworkService;
import com.uc.webview.export.CookieManager;
import com.uc.webview.export.extension.U4Engine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UNetService implements INetworkService {
    /**
     * Accept and Accept-Language values are added only on the needUseCookie path, so that the
     * prefetch looks like a browser navigation.
     */
    private static final String ACCEPTSTR = "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;";
    private static final String ACCEPTLANGSTR = "zh-CN,zh;q=0.9,en-CN;q=0.8,en-US;q=0.7,en;q=0.6;";
    private static final String TAG;

    static {
        ReportUtil.addClassCallTime(1048551969);
        ReportUtil.addClassCallTime(306715970);
        TAG = UNetService.class.getSimpleName();
    }

    /**
     * The holder idiom creates the singleton on the first getInstance call, and class loading
     * makes that creation thread-safe.
     */
    private static final class Holder {
        private static final UNetService INSTANCE;

        static {
            ReportUtil.addClassCallTime(297451186);
            INSTANCE = new UNetService();
        }
    }

    public static UNetService getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void addPreconnection(String url) {
        // The trace scope closes when the try block exits, including on the early return for
        // non-HTTP URLs.
        try (TraceEvent ignored = TraceEvent.scoped(TAG + ".addPreconnection_" + url)) {
            if (HttpUtil.isHttpScheme(url)) {
                UnetManager.getInstance().addPreconnection(url, 1);
            }
        }
    }

    @Override
    public String getName() {
        return "UNetService";
    }

    @Override
    public void prefetch(String url, String ua, Map<String, String> headers) {
        // Passes no extra info, no preload list, no cookie use and policy 0, so this reaches the
        // immediate build-and-prefetch branch.
        prefetch(url, ua, headers, null, null, false, 0);
    }

    @Override
    public void prefetch(String url, String ua, Map<String, String> headers, Map<String, String> extraInfoMap, List<String> preloadURLs, boolean needUseCookie, int prefetchPolicy) {
        try (TraceEvent ignored = TraceEvent.scoped(TAG + ".prefetchResource_" + url)) {
            if (!HttpUtil.isHttpScheme(url)) {
                return;
            }

            // The HTTP cache is enabled for every prefetch, which lets the response be stored for
            // later reuse.
            HttpRequestInfo.Builder builder = new HttpRequest.Builder().url(url).enableHttpCache(true);
            if (headers != null && !headers.isEmpty()) {
                // The caller's map is passed as a new HashMap, so the builder never holds the
                // caller's own map instance.
                builder.addHeaders(new HashMap<>(headers));
            }
            if (!TextUtils.isEmpty(ua)) {
                builder.addHeader("User-Agent", ua);
            }
            if (extraInfoMap != null) {
                for (Map.Entry<String, String> entry : extraInfoMap.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Entries with an empty or null key or value are dropped rather than sent as
                    // extra info.
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        builder.extraInfo(key, value);
                    }
                }
            }

            // 是否开启 UNet 异步预解析，Meta 信息种子预读 & 资源预请求
            if (check(prefetchPolicy, 1)) {
                // prefetchPolicy is a bit mask; for example, policy 5 (binary 101) sets bits 1 and
                // 4, enabling both deep prefetch and the header-check skip, while the cookie bit 2
                // stays clear.
                builder.enableDeepPrefetch(true);
            }
            // 通知 UNet Meta 信息种子预读不需要判断 Response Header 的特征，直接预拉取资源
            if (check(prefetchPolicy, 4)) {
                builder.skipDeepPrefetchResponseHeaderCheck(true);
            }

            builder.resourceType(11);

            // Without needUseCookie, no navigation headers are added and the request is sent
            // synchronously.
            if (!needUseCookie) {
                builder.build().prefetch();
                return;
            }

            // Read once here so the runnable and the branch below agree on whether cookies are
            // involved.
            boolean isEnableCookie = enableCookie(prefetchPolicy);
            // The runnable changes the same builder before building, so each run adds its headers
            // to the request set up above.
            Runnable runnable = () -> {
                builder.addHeader("Accept", ACCEPTSTR)
                        .addHeader("Accept-Language", ACCEPTLANGSTR)
                        .addHeader("Sec-Fetch-Site", "none")
                        .addHeader("Sec-Fetch-Mode", "navigate")
                        .addHeader("Sec-Fetch-User", "?1")
                        .enableCachePrefetchTransientHeaders(true)
                        .disablePrefetchForceRefresh(true);

                if (isEnableCookie) {
                    // The cookie string is read when the runnable runs, not when prefetch is
                    // called, so it reflects the cookies present after engine init.
                    builder.addHeader("Cookie", CookieManager.getInstance().getCookie(url));
                }

                builder.build().prefetch();
            };

            // webview 内核初始化后
            if (isEnableCookie) {
                // Only a broker state of 1 runs the prefetch; if the callback never sees 1, this
                // request is never sent. With needUseCookie set but cookie bit 2 clear, the else
                // branch runs at once with navigation headers and no Cookie header.
                U4Engine.addInitProcessCallback(brokerState -> {
                    if (brokerState.intValue() == 1) {
                        runnable.run();
                    }
                });
            } else {
                runnable.run();
            }
        }
    }

    // 检查 bit 位状态
    private boolean check(int value, @INetworkService.PrefetchPolicy int bitID) {
        // True if any bit of bitID is set in value; a policy of 0 makes every check false.
        return (value & bitID) != 0;
    }

    private boolean enableCookie(int value) {
        // Bit 2 of the policy decides whether the Cookie header is added and whether sending waits
        // for engine init.
        return (value & 2) != 0;
    }
}
