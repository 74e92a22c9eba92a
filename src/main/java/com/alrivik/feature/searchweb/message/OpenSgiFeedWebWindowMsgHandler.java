/*
 * Reuses an existing feed window for a search when the controller holds one for the request's web
 * view id, and otherwise falls back to the base handler's prepared or newly created window.
 * obtainWindow calls getFeedWindow, which clears usingFeedWindow, and obtainWindow sets the flag
 * again only when a feed window comes back. isDeferred exposes that flag, so the base
 * handleOpenWindow updates a reused window but does not insert it into a window stack. A reused
 * window gets a fresh sub trace id, rebuilt trace and search-data JS, and a T0 JS injection marked
 * as a follow event, while new windows use the feed presenter and feed window classes.
 */
package com.alrivik.feature.searchweb.message;

import android.os.Bundle;

import com.alrivik.feature.searchweb.model.SearchDataInfo;
import com.alrivik.feature.searchweb.trace.TraceHelper;
import com.alrivik.feature.searchweb.window.Contract;
import com.alrivik.feature.searchweb.window.SearchDef;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindow;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindowPresenter;
import com.alrivik.feature.searchweb.window.sgi.js.JsHelper;
import com.alrivik.feature.searchweb.window.sgi.stat.StatHelper;
import com.alrivik.feature.searchweb.window.sgivertical.SgiVerticalWebWindow;
import com.alrivik.feature.searchweb.window.sigfeed.SgiFeedWebWindow;
import com.alrivik.feature.searchweb.window.sigfeed.SgiFeedWebWindowPresenter;
import com.alrivik.feature.searchweb.window.sigfeed.vo.SgiFeedInfo;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

public class OpenSgiFeedWebWindowMsgHandler extends OpenSgiWebWindowMsgHandler {
    /**
     * Set per request by obtainWindow and read through isDeferred, so its value only describes the
     * current request after obtainWindow has run for it.
     */
    protected boolean usingFeedWindow;

    private SgiFeedWebWindow getFeedWindow(SearchDataInfo searchDataInfo) {
        SGILog.log("OpenSgiFeedWebWindowMsgHandler getSgiFeedWebWindow, forceOpenNewWindow=%b, webViewId=%d.", true, searchDataInfo.isForceOpenNewWindow(), searchDataInfo.getWebViewId());
        // Cleared before any check, so every early return below leaves the handler not deferred.
        usingFeedWindow = false;
        if (searchDataInfo.isForceOpenNewWindow()) {
            SGILog.log("feed isForceOpenNewWindow = true", true);
            return null;
        }
        SgiFeedInfo feedInfo = sgiController.getFeedInfo(searchDataInfo.getWebViewId());
        if (feedInfo == null) {
            return null;
        }
        SgiFeedWebWindow sgiFeedWebWindow = feedInfo.getWindow();
        if (sgiFeedWebWindow == null) {
            return null;
        }
        // A vertical-search feed window is not reused for a search result URL, so such a request
        // falls through to the base handler's window.
        if (sgiFeedWebWindow.isVerticalSearch() && SGIHelper.isSearchResultUrl(searchDataInfo.getUrl())) {
            return null;
        }
        // Vertical windows are never reused by this handler; the vertical handler subclass reuses
        // only those.
        if (sgiFeedWebWindow instanceof SgiVerticalWebWindow) {
            SGILog.log("isSgiVerticalWebWindow", true);
            return null;
        }
        // feed 流上有直接切换的场景，需要更新 js，并重新注入
        Contract.Presenter presenter = sgiFeedWebWindow.getPresenter();
        // Without a presenter the window is still reused, but no new trace id, JS update or T0
        // injection happens.
        if (presenter == null) {
            return sgiFeedWebWindow;
        }
        // The new sub trace id is set before the trace JS is built, so the page receives the id
        // for this search rather than the previous one.
        presenter.setSubTraceId(TraceHelper.generateSpanId());

        StringBuilder jsBuilder = new StringBuilder(JsHelper.buildTraceJs(presenter.getTraceId(), presenter.getSubTraceId(), "quark_ai_search"));
        String extJs = JsHelper.buildSearchDataJs(searchDataInfo);
        jsBuilder.append(extJs);
        sgiFeedWebWindow.getWebViewWrapper().evaluateJavascript(jsBuilder.toString(), OpenSgiFeedWebWindowMsgHandler::logFeedJsUpdate);

        String url = searchDataInfo.getUrl();
        // The event type is set on searchDataInfo before it is handed to injectT0JS, so the
        // injection sees a follow event.
        searchDataInfo.setSgiEventType(SearchDef.SGI_EVENT_TYPE_FOLLOW);
        presenter.injectT0JS(sgiFeedWebWindow, searchDataInfo, url, searchDataInfo.getT0Script());
        SGILog.log("feed update query = " + searchDataInfo.getSearchText(), true);
        return sgiFeedWebWindow;
    }

    private static void logFeedJsUpdate(String value) {
        SGILog.debug("update feed T0Js,value=" + value);
    }

    @Override
    protected SGIWebWindow obtainWindow(SearchDataInfo searchDataInfo, AtomicReference<StatHelper.StatParams> statParamsRef) {
        SgiFeedWebWindow feedWebWindow = getFeedWindow(searchDataInfo);
        if (feedWebWindow != null) {
            usingFeedWindow = true;
            return feedWebWindow;
        }
        return super.obtainWindow(searchDataInfo, statParamsRef);
    }

    @Override
    protected SGIWebWindowPresenter createPresenter() {
        return new SgiFeedWebWindowPresenter(windowManager);
    }

    @Override
    protected SGIWebWindow createWindow(SearchDataInfo searchDataInfo, SGIWebWindowPresenter presenter) {
        return new SgiFeedWebWindow(context, presenter, searchDataInfo.getLoadFromWhere(), buildWindowUrl(searchDataInfo), searchDataInfo.isPrerender());
    }

    @Override
    protected void handleOpenWindow(SearchDataInfo searchInfo, Bundle bundle) {
        // A non-null "recoveryInfo" entry marks the request as a recovery before the base handler
        // reads searchInfo.
        Serializable obj = bundle.getSerializable("recoveryInfo");
        if (obj != null) {
            searchInfo.setSgiEventType(SearchDef.SGI_EVENT_TYPE_COVERY_RECOVERY);
        }
        super.handleOpenWindow(searchInfo, bundle);
    }

    @Override
    protected boolean isDeferred() {
        return usingFeedWindow;
    }
}
