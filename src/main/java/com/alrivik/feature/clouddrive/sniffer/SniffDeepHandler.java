/*
 * Searches a single page for a video using a WebView that is not attached to any view.
 * startDeepSniff creates the WebView, hands it to a JsT0Injector and loads the URL. On page finish
 * it runs a sniffer script, stamped with a key built from the MD5 of the URL, in all frames. JSON
 * passed to handleSniffJsonResult is accepted only if it carries that key, and the first video
 * item found is reported to IDeepSniffCallback. One reusable timeout task guards first the load
 * and then the sniff. A result, a timeout, a load error or a missing script reports to the
 * callback and tears the WebView down. Timings collected in statParams are sent through
 * SniffStatHelper at each stage.
 */
package com.alrivik.feature.clouddrive.sniffer;

import android.text.TextUtils;

import com.ucweb.common.util.string.Md5Utils;
import com.uc.webview.export.CookieManager;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.alrivik.feature.bandwidth.BandwidthInterceptHelper;
import com.alrivik.feature.webwindow.injection.JsT0Injector;
import com.alrivik.feature.webwindow.webview.OnWebViewPageListener;
import com.alrivik.feature.webwindow.webview.WebViewBuilder;
import com.alrivik.feature.webwindow.webview.WebViewCallback;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SniffDeepHandler {

    private static final String TAG = "SniffDeepHandler";
    private WebViewWrapper webView;
    private final String url;
    private Runnable timeoutTask;
    private final JsT0Injector jsInjector;
    private final IDeepSniffCallback callback;
    /**
     * Set once by startDeepSniff and never reset, so a handler sniffs at most once.
     */
    private boolean started = false;
    private int webViewId = -1;
    /**
     * Shared across every stat call, so later reports also carry host and the earlier stage
     * timings.
     */
    private final HashMap<String, String> statParams = new HashMap<>();
    /**
     * Stage costs are differences between these stamps: wait_ct is start minus creation, load_ct
     * is finish minus start, sniff_ct is result minus finish and total_ct is result minus
     * creation. Any non-positive difference is recorded as -1.
     */
    private final long createTime;
    private long pageStartTime;
    private long pageFinishTime;

    public interface IDeepSniffCallback {
        void onResult(SnifferItem result);
    }

    public SniffDeepHandler(String url, IDeepSniffCallback callback) {
        this.url = url;
        this.callback = callback;
        webViewId = hashCode();
        this.jsInjector = new JsT0Injector();
        // Stored once so that the same instance can be posted and later removed by ThreadManager.
        // release sets it to null.
        timeoutTask = this::onTimeout;
        this.createTime = System.currentTimeMillis();
        statParams.put("host", URLUtil.getHost(url));
    }

    public int getWebViewId() {
        return webViewId;
    }

    /**
     * getString and getJSONArray throw when fields are missing, and the catch turns that into
     * null. The result groups are scanned in order, and only a group whose type is VIDEO is
     * opened. Inside it the first item whose own type is VIDEO wins, and the non-null videoItem
     * stops the outer loop. Stats are sent as soon as the key matches, even when no video is
     * found.
     */
    private SnifferItem parseSnifferItem(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            String key = json.getString("sniffer_key");
            if (!TextUtils.equals(key, getSnifferKey())) {
                return null;
            }
            JSONArray results = json.getJSONArray("result");
            final long curTime = System.currentTimeMillis();
            long allCost = curTime - createTime;
            long sniffCost = curTime - pageFinishTime;
            statParams.put("sniff_ct", String.valueOf(sniffCost > 0 ? sniffCost : -1));
            statParams.put("total_ct", String.valueOf(allCost > 0 ? allCost : -1));
            statParams.put("ret_count", String.valueOf(results.length()));
            SniffStatHelper.statSniffResult(statParams);
            if (results.length() <= 0) {
                return null;
            }
            SnifferItem videoItem = null;
            for (int i = 0; i < results.length() && videoItem == null; i++) {
                JSONObject item = results.getJSONObject(i);
                SnifferItem.Type type = SnifferItem.parseType(item.getString("type"));
                if (type == SnifferItem.Type.VIDEO) {
                    JSONArray itemsArray = item.getJSONArray("items");
                    for (int j = 0; j < itemsArray.length(); j++) {
                        JSONObject videoObj = itemsArray.getJSONObject(j);
                        SnifferItem target = new SnifferItem();
                        target.type = SnifferItem.parseType(videoObj.optString("type"));
                        if (target.type == SnifferItem.Type.VIDEO) {
                            target.url = videoObj.optString("url");
                            target.title = videoObj.optString("title");
                            target.extension = videoObj.optString("brief");
                            // mimeType is filled with the cookie string CookieManager holds for
                            // the page URL.
                            target.mimeType = CookieManager.getInstance().getCookie(url);
                            target.pageUrl = url;
                            videoItem = target;
                            break;
                        }
                    }
                }
            }
            return videoItem;
        } catch (Exception e) {
            // ignore
        }
        return null;
    }

    private String getScriptContent() {
        String script = SnifferScript.getInstance().getScript();
        // 判断是不是替换
        if (StringUtils.isNotEmpty(script)) {
            // The MD5 key replaces every "#SNIFFER_KEY#" placeholder, so the script's output can
            // be matched to this handler in parseSnifferItem.
            script = script.replaceAll("#SNIFFER_KEY#", getSnifferKey());
        }
        return script;
    }

    private String getSnifferKey() {
        if (!TextUtils.isEmpty(url)) {
            return Md5Utils.getMD5(url);
        }
        return "";
    }

    private void notifyResult(SnifferItem result) {
        if (callback != null) {
            callback.onResult(result);
        }
        release();
    }

    /**
     * Release is posted on the WebView 100 ms later rather than run inline, because this is called
     * from inside the WebView's own onReceivedError.
     */
    private void notifyNoResultAndScheduleRelease() {
        if (callback != null) {
            callback.onResult(null);
        }
        webView.postDelayed(this::release, 100);
    }

    /**
     * The script is checked before any WebView exists. Without a script the null result is
     * reported and webView stays null, which startDeepSniff checks after calling this method.
     */
    private void loadSnifferPage() {
        String js = getScriptContent();
        if (StringUtils.isEmpty(js)) {
            // js must not null
            notifyResult(null);
            return;
        }
        webView = WebViewBuilder.createWebView(ContextManager.getContext(), true, webViewId);
        webView.setWebViewCallback(new WebViewCallback(webView) {
            @Override
            public WebViewClient createWebViewClient(OnWebViewPageListener listener) {
                return new WebViewClient() {

                    @Override
                    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
                        // BandwidthInterceptHelper may answer a request itself; otherwise the
                        // default handling applies.
                        WebResourceResponse interceptRes = BandwidthInterceptHelper.interceptRequest(request);
                        if (interceptRes != null) {
                            return interceptRes;
                        }
                        return super.shouldInterceptRequest(view, request);
                    }

                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                        // The load deadline is cancelled and a fresh sniff deadline is posted
                        // after the script runs. If onPageFinished fires again, the script is
                        // evaluated again and the deadline restarts.
                        ThreadManager.removeRunnable(timeoutTask);
                        pageFinishTime = System.currentTimeMillis();
                        long loadCost = pageFinishTime - pageStartTime;
                        statParams.put("load_ct", String.valueOf(loadCost > 0 ? loadCost : -1));
                        // The qualified field is needed because the parameter webView shadows the
                        // wrapper that provides evaluateJavascriptInAllFrame.
                        SniffDeepHandler.this.webView.evaluateJavascriptInAllFrame(js, null);
                        SniffStatHelper.statPageFinished(statParams);
                        ThreadManager.postDelayed(timeoutTask, SnifferHelper.getSniffTimeout());
                    }

                    @Override
                    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(webView, errorCode, description, failingUrl);
                        final long curTime = System.currentTimeMillis();
                        long errorCost = curTime - pageStartTime;
                        statParams.put("error_ct", String.valueOf(errorCost > 0 ? errorCost : -1));
                        SniffStatHelper.statPageError(statParams);
                        // A load error reports null at once instead of waiting for the timeout.
                        notifyNoResultAndScheduleRelease();
                    }
                };
            }
        });
    }


    /**
     * Fires when the load deadline or the sniff deadline expires, and reports null.
     */
    private void onTimeout() {
        notifyResult(null);
    }

    /**
     * Safe to call more than once: webView is checked for null before it is destroyed, and the
     * timeout is unscheduled first so it cannot fire after teardown.
     */
    public void release() {
        ThreadManager.removeRunnable(timeoutTask);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        timeoutTask = null;
    }

    public void handleSniffJsonResult(JSONObject json) {
        handleSniffResult(parseSnifferItem(json));
    }

    /**
     * A null result is ignored, so the pending timeout still ends the sniff with null. A non-null
     * result cancels the timeout, and notifyResult then reports it and releases the handler.
     */
    public void handleSniffResult(SnifferItem result) {
        if (result != null) {
            ThreadManager.removeRunnable(timeoutTask);
            if (callback != null) {
                notifyResult(result);
            }
        }
    }

    /**
     * Order matters: loadSnifferPage creates the WebView that the injector, loadUrl and the stats
     * below depend on.
     */
    public void startDeepSniff() {
        if (started) {
            return;
        }
        pageStartTime = System.currentTimeMillis();
        long waitCost = pageStartTime - createTime;
        statParams.put("wait_ct", String.valueOf(waitCost > 0 ? waitCost : -1));
        started = true;
        loadSnifferPage();
        // no script: the result was already reported and the handler released
        if (webView == null) {
            return;
        }
        jsInjector.inject(null, webView, url);
        webView.loadUrl(url);
        // This load deadline is replaced by the sniff deadline once onPageFinished runs.
        ThreadManager.postDelayed(2, timeoutTask, SnifferHelper.getLoadTimeout());
        SniffStatHelper.statStartSniff(statParams);
    }
}
