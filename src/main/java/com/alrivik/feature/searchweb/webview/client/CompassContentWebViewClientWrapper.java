/*
 * Extends the Compass web view client for search pages: it allows request interception when the
 * Compass pars feature is on and the attached page permits it, passes pars hits to the page, and
 * takes custom stat data from the page when one is attached. Its main work is in
 * shouldInterceptRequest, which asks the superclass first and, only if that yields nothing, serves
 * a bundled copy of a recognized framework script through ReactHardcode. Whether that copy could
 * be served is then recorded on a background thread.
 */
package com.alrivik.feature.searchweb.webview.client;

import android.text.TextUtils;

import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.webview.CompassWebViewClient;
import com.uc.sdk.ulog.ULog;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.alrivik.feature.compass.CompassController;
import com.alrivik.feature.searchweb.webview.Contract;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.Map;

public class CompassContentWebViewClientWrapper extends CompassWebViewClient implements ICompassWebView.IExtensionClient {
    private static final String TAG = "CompassContentWebViewClientWrapper";

    /**
     * May be null; every use checks it first and falls back to superclass behaviour or false.
     */
    private Contract.Compass compass;

    public CompassContentWebViewClientWrapper(Contract.Compass vanguar) {
        this.compass = vanguar;
    }

    private static void reportResourceStat(String resourceName, boolean available) {
        ReactHardcode.reportResourceStat(resourceName, available);
    }

    private void reportResourceStatAsync(String resourceName, boolean available) {
        // Stat reporting runs through ThreadManager so the request interception path does not wait
        // on it.
        ThreadManager.execute(() -> reportResourceStat(resourceName, available));
    }

    @Override
    public Map<String, String> getCustomStatData(String sceneId) {
        if(compass !=null){
            return compass.getCustomStatData(sceneId);
        }
        return super.getCustomStatData(sceneId);
    }

    @Override
    public boolean isInterceptEnabled(ICompassWebView webView, WebResourceRequest request) {
        if (CompassController.getInstance().isParsEnabled()) {
            // All three must hold: the global pars switch, the page's consent, and request headers
            // that mark a pars request; otherwise false.
            if(compass !=null && compass.canParsUsed() && CompassController.getInstance().isParsRequest(request.getRequestHeaders())){
                ULog.i(TAG, "search pars isInterceptEnabled：true");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onHitResource(ICompassWebView webView, String s, boolean hitCache, int resetFrom) {
        if(compass !=null){
            // The page is notified before the superclass handles the hit.
            compass.onParsCallBack(webView, s, hitCache,resetFrom);
        }
        super.onHitResource(webView, s, hitCache, resetFrom);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(ICompassWebView compassWebView, WebResourceRequest request) {
        WebResourceResponse response = super.shouldInterceptRequest(compassWebView, request);

        // 劫持 react, zepto 等资源
        String originUrl = request.getUrl().toString();
        if (response == null) {
            // The preference switch counts as on when it is unset, and a non-empty resource name
            // means the URL is one of the three recognized script URLs.
            if (ProcessSafeSPUtil.getBoolean("cms_sgi_web_framework_resource_switch", true)
                    && !TextUtils.isEmpty(ReactHardcode.getResourceName(originUrl))) {
                try {
                    response = ReactHardcode.createLocalResponse(originUrl);
                    reportResourceStatAsync(ReactHardcode.getResourceName(originUrl), true);
                } catch (Exception e) {
                    reportResourceStatAsync(ReactHardcode.getResourceName(originUrl), false);
                    // On failure the response stays null, so the request goes to the network as
                    // usual, and the resource is reported as unavailable.
                    response = null;
                }
            }
        }

        return response;
    }

    @Override
    public void onBeforeDestroy(ICompassWebView compassWebView) {

    }

    @Override
    public void onPause(ICompassWebView compassWebView) {

    }

    @Override
    public boolean onUrlLoading(ICompassWebView compassWebView, WebResourceRequest request) {
        return false;
    }
}
