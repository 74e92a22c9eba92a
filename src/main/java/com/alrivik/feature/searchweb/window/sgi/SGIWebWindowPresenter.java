/*
 * Presenter for the SGI search web window, linking the base web presenter to the page's JS side.
 * Page lifecycle callbacks go to the page listener along with the web view id. Scripts and search
 * info are queued on the SGISearchPlugin, which is reached through the window's WebViewWrapper.
 * Detaching the window reports trace and stats. Share and long-screenshot triggers reach the page
 * only after the matching take-over events have set their flags, and reloadPrefetch pulls an API
 * address out of the window's extra JS to prefetch it.
 */
package com.alrivik.feature.searchweb.window.sgi;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.uc.base.jssdk.JsSdkManager;
import com.uc.webview.export.WebView;
import com.alrivik.feature.searchweb.clickprefetch.ClickPrefetchManager;
import com.alrivik.feature.searchweb.model.SearchDataInfo;
import com.alrivik.feature.searchweb.trace.TraceManager;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.searchweb.window.BaseWebWindowPresenter;
import com.alrivik.feature.searchweb.window.Contract;
import com.alrivik.feature.searchweb.window.SearchDef;
import com.alrivik.feature.searchweb.window.sgi.js.JsHelper;
import com.alrivik.feature.searchweb.window.sgi.robot.RobotTracer;
import com.alrivik.feature.searchweb.window.sgi.stat.StatHelper;
import com.alrivik.feature.searchweb.window.sigfeed.SgiFeedWebWindow;
import com.alrivik.feature.webturbo.WebTurboManager;
import com.alrivik.feature.webturbo.pagejump.IPageJumpTurbo;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.addressbar.AddressBar;
import com.alrivik.feature.webwindow.addressbar.AddressBarContract;
import com.alrivik.feature.webwindow.addressbar.AddressBarPresenter;
import com.alrivik.feature.webwindow.injection.JsT0Injector;
import com.alrivik.feature.webwindow.nezha.plugin.search.SGISearchPlugin;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

import org.json.JSONObject;

public class SGIWebWindowPresenter extends BaseWebWindowPresenter {

    /**
     * Set by onTakeOverShareEvent; once true, nothing in this class clears it, so tryTriggerShare
     * forwards every later share to the page.
     */
    private boolean takeOverShare;
    /**
     * Same pattern for long screenshots: set by onLongScreenShotEvent and read by
     * tryTriggerLongScreenShot.
     */
    private boolean longScreenShot;

    public SGIWebWindowPresenter(AbsWindowManager windowManager) {
        super(windowManager);
    }

    /**
     * Dispatches the named event with an empty JSON payload to the page of getWebViewId2; returns
     * true when the dispatch returns normally and false if anything throws.
     */
    private boolean notifyWebEvent(String eventName) {
        try {
            JSONObject jsonObject = new JSONObject();
            SGILog.log("is notified web to handle event, name = " + eventName, true);
            JsSdkManager.getInstance().dispatchEvent(getWebViewId2(), eventName, jsonObject);
            return true;
        } catch (Exception e) {
            // the web side could not be notified
        }
        return false;
    }

    /**
     * Returns null unless the view is a BaseSearchWebWindow, so callers must handle a missing bar.
     */
    private AddressBar findAddressBar() {
        final Contract.View view = getView();
        if (!(view instanceof BaseSearchWebWindow)) {
            return null;
        }
        final BaseSearchWebWindow searchWebWindow = (BaseSearchWebWindow) view;
        return searchWebWindow.getAddressBar();
    }

    /**
     * Returns false without contacting the page until the page has taken over sharing; otherwise
     * returns the result of the dispatch.
     */
    public boolean tryTriggerShare() {
        if (!takeOverShare) {
            return false;
        }
        return notifyWebEvent("QKEVT_OnTriggerShare");
    }

    /**
     * 设置 modal 值
     */
    public void setAddressBarModality(String modality) {
        SGILog.log("modality = " + modality, true);
        final AddressBar addressBar = findAddressBar();
        if (addressBar == null) {
            return;
        }
        final AddressBarContract.Presenter presenter = addressBar.getPresenter();
        // Only the concrete AddressBarPresenter has setModality; with any other presenter the
        // value is silently ignored.
        if (!(presenter instanceof AddressBarPresenter)) {
            return;
        }
        final AddressBarPresenter abPresenter = (AddressBarPresenter) presenter;
        abPresenter.setModality(modality);
    }

    public void onLongScreenShotEvent() {
        SGILog.log("LongScreenShotEvent", true);
        this.longScreenShot = true;
    }

    public void onTakeOverShareEvent() {
        SGILog.log("takeOverShareEvent", true);
        this.takeOverShare = true;
    }

    @Override
    public void addDisposableT0JS(String js) {
        // The script is queued as pending on the plugin; when no plugin is reachable it is
        // dropped.
        SGISearchPlugin plugin = getSearchPlugin();
        if (plugin == null) {
            return;
        }
        plugin.addPendingJs(js);
    }

    @Override
    protected IPageJumpTurbo createPageJumpTurbo() {
        return WebTurboManager.getInstance().createSgiPageJumpTurbo();
    }

    @Override
    public void injectT0JS(Contract.View view, SearchDataInfo searchDataInfo, String jso, String injectedScript) {
        if (!(view instanceof SGIWebWindow)) {
            return;
        }

        SGIWebWindow webWindow = (SGIWebWindow) view;

        // The raw jso goes straight into the T0 injector and does not depend on the plugin, so it
        // is injected even if the plugin lookup below fails.
        JsT0Injector injector = webWindow.getContentContainer().getJSTOInjector();
        if (injector != null && !TextUtils.isEmpty(jso)) {
            injector.injectJs(null, webWindow.getWebViewWrapper(), jso);
        }

        SGISearchPlugin plugin = getSearchPlugin();
        if (plugin == null) {
            return;
        }

        if (!TextUtils.isEmpty(injectedScript)) {
            plugin.addJs(injectedScript);
        }
        // The trace script is added on every call that finds a plugin, after any injected script,
        // and is tagged with the current trace and sub-trace ids.
        plugin.addJs(JsHelper.buildTraceJs(getTraceId(), getSubTraceId(), "quark_ai_search"));
        // Without search info the scripts above are still queued, but neither the plugin's search
        // info nor the robot record is set.
        if (searchDataInfo == null) {
            return;
        }

        int currentWebViewId = searchDataInfo.getWebViewId();
        // Feed windows may arrive with an unknown web view id; it is filled in from the window
        // before the info is handed to the plugin, which changes the caller's object.
        if (webWindow instanceof SgiFeedWebWindow && currentWebViewId == SearchDef.UNKNOWN_WEB_VIEW_ID) {
            searchDataInfo.setWebViewId(webWindow.getWebViewId());
        }

        plugin.setSearchInfo(searchDataInfo);

        RobotTracer.getInstance().recordSearch(webWindow.getWebViewId(), searchDataInfo.getUrl(), searchDataInfo.getFullSearchUrl());
    }

    @Override
    public void onPageError(String url, int errorCode, String description) {
        super.onPageError(url, errorCode, description);
        // Each page callback runs the base handling first and then tells the optional listener,
        // tagging the call with getWebViewId2 so listeners can tell windows apart.
        if (getPageListener() != null) {
            getPageListener().onPageError(getWebViewId2(), url, errorCode, description);
        }
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        if (getPageListener() != null) {
            getPageListener().onPageFinished(getWebViewId2(), url);
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        super.onPageStarted(url, favicon);
        if (getPageListener() != null) {
            getPageListener().onPageStarted(getWebViewId2(), url);
        }
    }

    @Override
    public void onWebViewEvent(WebView view, int type, Object data) {
        super.onWebViewEvent(view, type, data);
        // Only event type 14 records the fixed t2Trace key; other types get the base handling
        // only.
        if (type == 14) {
            final String trace_id = "t2Trace";
            SGIHelper.recordTrace(trace_id);
        }
    }

    @Override
    public void onWindowStateChange(AbsWindow window, byte state) {
        super.onWindowStateChange(window, state);
        // Only STATE_DETACH reports the trace and stats.
        if (state == AbsWindow.STATE_DETACH) {
            TraceManager.reportWindowPopAsync(getTraceId(), getWebViewId2(), getAddressBarUrl2());
            StatHelper.reportPop(getTraceId());
        }
    }

    @Override
    public void reloadPrefetch() {
        // Stops unless the hosting window is an SGIWebWindow, since only that type supplies
        // getExtJs.
        if (getView() == null || getView().getAbsWindow() == null || !(getView().getAbsWindow() instanceof SGIWebWindow)) {
            return;
        }
        SGIWebWindow sgiWindow = (SGIWebWindow) getView().getAbsWindow();
        String extjs = sgiWindow.getExtJs();
        if (TextUtils.isEmpty(extjs)) {
            return;
        }
        // Looks for a literal assignment of the form window.sgiApi='...'; inside the extra JS.
        int index = extjs.indexOf("window.sgiApi='");
        if (index < 0) {
            return;
        }
        int end = extjs.indexOf("';", index);
        // 15 is the length of the prefix window.sgiApi=' so the value starts at index + 15. A
        // missing terminator gives end = -1, and the text window.sgiApi='; gives end = 14; both
        // fail here, which keeps substring from throwing.
        if (end < index + 15) {
            return;
        }
        // For window.sgiApi='abc'; index is 0, end is 18 and substring(15, 18) yields abc; an
        // empty value '' yields an empty string and stops below.
        String sgiApi = extjs.substring(index + 15, end);
        if (TextUtils.isEmpty(sgiApi)) {
            return;
        }
        UrlLoadParam params = new UrlLoadParam();
        params.url = sgiApi;
        params.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH_WEBVIEW;
        // The extracted address serves as both the prefetch key and the URL to load, tagged with
        // the web_reload source.
        ClickPrefetchManager.getInstance().tryPrefetch(sgiApi, params, "web_reload");
    }

    /**
     * Returns null when there is no view, when the view is not an SGIWebWindow, or when it has no
     * WebViewWrapper; every caller in this class skips its plugin work on null.
     */
    protected SGISearchPlugin getSearchPlugin() {
        final Contract.View view = getView();
        if (view == null) {
            return null;
        }
        if (!(view instanceof SGIWebWindow)) {
            return null;
        }
        SGIWebWindow webWindow = (SGIWebWindow) view;
        final WebViewWrapper webViewWrapper = webWindow.getWebViewWrapper();
        if (webViewWrapper == null) {
            return null;
        }
        return webViewWrapper.getPlugin(SGISearchPlugin.class);
    }

    public boolean tryTriggerLongScreenShot() {
        if (!longScreenShot) {
            return false;
        }
        return notifyWebEvent("QKEVT_OnTriggerShareWebLongPic");
    }
}
