/*
 * Drives the search web window on top of the base web-window presenter. It supplies the search
 * variant of the page-jump turbo and injects the T0 script into the window's web view, followed by
 * a variable script that carries base values, an adjusted timestamp and the trace ids. When the
 * window detaches, it reports the pop. Disposable T0 scripts and prefetch reloads are left as
 * no-ops.
 */
package com.alrivik.feature.searchweb.window;

import com.alrivik.feature.searchweb.model.SearchDataInfo;
import com.alrivik.feature.searchweb.trace.TraceManager;
import com.alrivik.feature.searchweb.window.sgi.js.JsHelper;
import com.alrivik.feature.searchweb.window.sgi.stat.StatHelper;
import com.alrivik.feature.webturbo.WebTurboManager;
import com.alrivik.feature.webturbo.pagejump.IPageJumpTurbo;
import com.alrivik.feature.webwindow.injection.JsT0Injector;
import com.alrivik.feature.webwindow.nezha.service.security.time.TimeStampAdjustMgr;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;

public class SearchWebWindowPresenter extends BaseWebWindowPresenter {

    public SearchWebWindowPresenter(AbsWindowManager windowManager) {
        super(windowManager);
    }

    @Override
    protected IPageJumpTurbo createPageJumpTurbo() {
        // Each call asks the shared WebTurboManager instance for a new search page-jump turbo.
        return WebTurboManager.getInstance().createSearchPageJumpTurbo();
    }

    @Override
    public void injectT0JS(Contract.View oView, SearchDataInfo oInfo, String t0Script, String baseUrl) {
        // The view is cast to SearchWebWindow, so any other Contract.View throws
        // ClassCastException here. When the container has no injector, neither the T0 script nor
        // the variable script is injected.
        SearchWebWindow searchWebWindow = (SearchWebWindow) oView;
        JsT0Injector jstoInjector = searchWebWindow.getContentContainer().getJSTOInjector();
        if (jstoInjector != null) {
            // The T0 script goes in first, and the variable script is then appended to it, so the
            // base, timestamp and trace values come after the T0 script.
            jstoInjector.injectScript(null, searchWebWindow.getWebViewWrapper(), t0Script);
            String varJs = JsHelper.buildBaseJs()
                    + JsHelper.buildTimeStampJs(TimeStampAdjustMgr.getInstance().getAdjustedTime())
                    + JsHelper.buildTraceJs(getTraceId(), getSubTraceId(), "quark_search");
            jstoInjector.appendScript(varJs, true);
        }
    }

    @Override
    public void onWindowStateChange(AbsWindow window, byte windowState) {
        // Base handling runs first. On STATE_DETACH the pop is reported to both trace and stats
        // under the same trace id.
        super.onWindowStateChange(window, windowState);
        if (windowState == AbsWindow.STATE_DETACH) {
            TraceManager.reportWindowPopAsync(getTraceId(), getWebViewId2(), getAddressBarUrl2());
            StatHelper.reportPop(getTraceId());
        }
    }

    @Override
    public void addDisposableT0JS(String script) {
        // not support disposable js.
    }

    @Override
    public void reloadPrefetch() {
        //not support reloadPrefetch.
    }
}
