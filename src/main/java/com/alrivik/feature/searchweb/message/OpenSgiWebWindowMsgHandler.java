/*
 * Handles a request to show a search result window: obtainWindow offers a window to reuse,
 * createAndLoadWindow builds and loads a new one when none is offered or a new one is forced, and
 * the chosen window is then configured, reported to stats and trace, given its modality and
 * announced to the controller. Unless isDeferred is true, the window is finally inserted into a
 * window stack and the controller is told the view appeared. isDeferred is read after obtainWindow
 * because subclasses decide it there. Subclasses swap the window and presenter classes through
 * createPresenter and createWindow, and createSearchWindow wires the pair together.
 */
package com.alrivik.feature.searchweb.message;

import android.os.Bundle;
import android.text.TextUtils;

import com.uc.nezha.adapter.IWebContainer;
import com.alrivik.feature.bizcustom.BizCustomUrlHelper;
import com.alrivik.feature.incognito.IncognitoModeModel;
import com.alrivik.feature.searchweb.model.SearchDataInfo;
import com.alrivik.feature.searchweb.trace.TraceIdManager;
import com.alrivik.feature.searchweb.trace.TraceManager;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.searchweb.window.Contract;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindow;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindowPresenter;
import com.alrivik.feature.searchweb.window.sgi.js.JsHelper;
import com.alrivik.feature.searchweb.window.sgi.monitor.MonitorExtHelper;
import com.alrivik.feature.searchweb.window.sgi.stat.StatHelper;
import com.alrivik.feature.useragent.UserAgentManager;
import com.alrivik.feature.webwindow.addressbar.AddressBar;
import com.alrivik.feature.webwindow.addressbar.IAddressToolbar;
import com.alrivik.feature.webwindow.addressbar.SgiFeedToolBar;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.util.QuarkUrlUtil;
import com.ucweb.common.util.network.URLUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class OpenSgiWebWindowMsgHandler extends BaseSearchWebMsgHandler {
    @Override
    void handleMessage(int msg, Object object) {
        // No messages are handled here.
    }

    protected void handleOpenWindow(SearchDataInfo searchInfo, Bundle bundle) {
        // Filled only by the obtainWindow callback, and only when the controller passes non-null
        // stat params; otherwise recordStatAndTrace receives null.
        AtomicReference<StatHelper.StatParams> statParamsRef = new AtomicReference<>();
        SGIWebWindow searchWindow = obtainWindow(searchInfo, statParamsRef);

        String url = searchInfo.getUrl();
        int source = searchInfo.getLoadFromWhere();
        boolean autoSearch = searchInfo.isGrowth();
        String rawQuery = searchInfo.getSearchText();
        // A forced new window wins over reuse only when not deferred; a null window always means a
        // new one, so a window offered by obtainWindow is not used when a new window is forced.
        boolean isOpenNew = (!isDeferred() && searchInfo.isForceOpenNewWindow()) || searchWindow == null;
        if (isOpenNew) {
            searchWindow = createAndLoadWindow(searchInfo);
        } else {
            searchWindow.updateInfo(url, source, autoSearch, rawQuery);
            MonitorExtHelper.markStage(searchWindow.getWebViewId(), "pre_skeleton");
        }
        // With no web view wrapper, the user agent step is skipped and the rest of the setup still
        // runs.
        if (searchWindow.getWebViewWrapper() != null) {
            IWebContainer webContainer = searchWindow.getWebViewWrapper().getWebContainer();
            UserAgentManager.getInstance().applyUserAgent(webContainer, url);
        }
        searchWindow.getPresenter().startSearch(rawQuery, true);
        searchWindow.setSearchSource(searchInfo.getSearchSource());
        searchWindow.putTChainInfo("url", url);
        searchWindow.setCustomizePageId(searchInfo.getCustomizePageId());
        searchWindow.setCustomizePageBizId(searchInfo.getCustomizePageBizId());
        SGILog.log("handleOpenSearchWindow isOpenNew = " + isOpenNew, true);

        recordStatAndTrace(searchWindow, searchInfo, isOpenNew, statParamsRef.get());
        updateModality(searchInfo, searchWindow);

        // An empty search text falls back to the URL's "q" parameter, so a URL ending in "?q=cats"
        // with no text reports "cats" to the controller.
        String query = TextUtils.isEmpty(rawQuery) ? QuarkUrlUtil.getParam(url, "q") : rawQuery;
        sgiController.onSearchStart(searchWindow.getWebViewId(), query, searchInfo.getUrlLoadParamExtras());
        updateLoadingButton(searchWindow);
        // A deferred window has already been updated in place above, so stack insertion and the
        // view-appeared callback are skipped.
        if (isDeferred()) {
            return;
        }
        // Set just before insertion so the window holds the requested URL when shown.
        searchWindow.setCompleteUrl(url);
        insertWindow(searchWindow, searchInfo);
        SGILog.log((isOpenNew ? "real" : "pre") + " openWebWindow end ts:" + System.currentTimeMillis(), false);

        sgiController.onViewDidAppear(searchWindow.getWebViewWrapper(), searchWindow.getWebViewId());
        if (SGIHelper.isTraceEnabled()) {
            SGIHelper.trace("CRS_END");
        }
    }

    // When true, the reused window is not inserted into a window stack again.
    protected boolean isDeferred() {
        return false;
    }

    String buildWindowUrl(SearchDataInfo searchDataInfo) {
        // Adds the "_dp_" parameter with value "n" to the full search URL; the same URL is used
        // for the window constructor and for loadUrl.
        return URLUtil.appendParam(searchDataInfo.getFullSearchUrl(), "_dp_", "n", false);
    }

    protected SGIWebWindow obtainWindow(SearchDataInfo searchDataInfo, AtomicReference<StatHelper.StatParams> statParamsRef) {
        // The callback stamps the stat params with the current time and stores them in
        // statParamsRef, so the open time is measured from when the controller supplies them.
        return sgiController.openPreparedWindow(searchDataInfo, searchDataInfo.getBizArgs(), statParams -> {
            recordStatStartTime(statParamsRef, statParams);
        });
    }

    protected SGIWebWindowPresenter createPresenter() {
        return new SGIWebWindowPresenter(windowManager);
    }

    protected SGIWebWindow createWindow(SearchDataInfo searchDataInfo, SGIWebWindowPresenter presenter) {
        return new SGIWebWindow(context, presenter, searchDataInfo.getLoadFromWhere(), buildWindowUrl(searchDataInfo), searchDataInfo.isPrerender());
    }

    /**
     * Presenter and window are linked both ways, view and callbacks, before the stack count and
     * biz args are applied.
     */
    protected SGIWebWindow createSearchWindow(SearchDataInfo searchDataInfo) {
        SGIWebWindowPresenter presenter = createPresenter();
        SGIWebWindow window = createWindow(searchDataInfo, presenter);
        presenter.setView(window);
        window.setWindowCallBacks(presenter);
        // The stack count comes from the incognito stacks when incognito mode is on and from the
        // common stacks otherwise.
        int windowStackCount = IncognitoModeModel.getInstance().isIncognito() ?
                windowManager.getIncognitoWindowStackCount() :
                windowStackManager.getCommonWindowStackCount();
        window.updateWindowStackCount(windowStackCount);
        presenter.setBizArgs(searchDataInfo.getBizArgs());
        return window;
    }

    protected SGIWebWindow createAndLoadWindow(SearchDataInfo searchInfo) {
        SGIWebWindow content = createSearchWindow(searchInfo);
        content.updatePageRealUrl(searchInfo.getFullSearchUrl());
        content.setExtJs(JsHelper.buildSearchDataJs(searchInfo));

        // 初始化 JS 注入
        Contract.Presenter presenter = content.getPresenter();
        if (presenter != null) {
            // The loaded flag is false while the T0 JS is injected and becomes true only after
            // loadUrl, so the injection sees the request as not yet loaded.
            searchInfo.setUrlLoaded(false);
            presenter.injectT0JS(content, searchInfo, searchInfo.getUrl(), searchInfo.getT0Script());
            sgiController.onT0JsInjected(content.getWebViewId());
        }

        // The final argument is the inverse of isPrerender, so a prerendered window loads with
        // that option off.
        content.loadUrl(buildWindowUrl(searchInfo), searchInfo.getLoadFromWhere(), searchInfo.isGrowth(), searchInfo.getSearchText(), !searchInfo.isPrerender());
        searchInfo.setUrlLoaded(true);

        Map<String, String> extra = new HashMap<>();
        extra.put("wv_pt", "0");
        content.setStatOptions(2, extra);

        return content;
    }

    void recordStatAndTrace(BaseSearchWebWindow webWindow, SearchDataInfo searchDataInfo, boolean isRealOpen, StatHelper.StatParams statParams) {
        // A null window records nothing, not even the trace binding.
        if (webWindow == null) {
            SGILog.debug("onStatAndTrace webWindow=[null]");
            return;
        }
        // Load time is the window's creation time and page time is now, so a reused window reports
        // its original creation time.
        searchDataInfo.setLoadTime(webWindow.getWinCreateTimeStamp());
        searchDataInfo.setPageTime(System.currentTimeMillis());
        long startRealOpenTime = System.currentTimeMillis();
        SGILog.debug((isRealOpen ? "real" : "pre") + " openWebWindow ts:" + startRealOpenTime);
        int webViewId = webWindow.getWebViewId();
        String traceId = webWindow.getPresenter().getTraceId();
        String subTraceId = webWindow.getPresenter().getSubTraceId();
        // Open and will-display stats are sent only with a non-empty trace id, while URL binding,
        // trace flag reporting and open-time monitoring happen in every case.
        if (!TextUtils.isEmpty(traceId)) {
            StatHelper.reportOpenWebPage(traceId, searchDataInfo.isSigOpen(), searchDataInfo.getUrl(), searchDataInfo.getErrorCode(), false, !searchDataInfo.isForceOpenNewWindow());
            StatHelper.reportWillDisplay(traceId, statParams, !searchDataInfo.isForceOpenNewWindow());
        }
        TraceIdManager.bindUrl(webViewId, searchDataInfo.getUrl());
        TraceManager.reportStatWithFlag(traceId, subTraceId, searchDataInfo, isRealOpen, statParams);
        MonitorExtHelper.setOpenTime(webViewId, startRealOpenTime);
    }

    private static void recordStatStartTime(AtomicReference<StatHelper.StatParams> statParamsRef, StatHelper.StatParams statParams) {
        if (statParams != null) {
            statParams.setStartTime(System.currentTimeMillis());
            statParamsRef.set(statParams);
        }
    }

    void insertWindow(BaseSearchWebWindow webWindow, SearchDataInfo searchDataInfo) {
        if (webWindow == null) {
            return;
        }
        final Contract.Presenter presenter = webWindow.getPresenter();
        if (presenter == null) {
            return;
        }

        // onShow and stack insertion need a window, a presenter and search data; any missing one
        // skips insertion entirely.
        if (searchDataInfo == null) {
            return;
        }
        webWindow.onShow();
        final Map<String, String> args = presenter.getBizArgs();
        // Enter animation is off unless the biz args set "W_ENTER_ANI" to true.
        boolean enterAnimation = BizCustomUrlHelper.getBoolean(args, "W_ENTER_ANI", false);
        int index = searchDataInfo.getWindowStackIndex();
        // An index of -1 from the search data asks the window manager for one, and a second -1
        // pushes the window without choosing a stack.
        if (index == -1) {
            index = windowManager.findWindowStackIndex();
        }
        // In this branch no traceless mode or recovery info is applied.
        if (index == -1) {
            windowManager.pushWindow(webWindow, enterAnimation);
        } else {
            if (presenter.isInsertWindowFromBehind()) {
                int windowCount = windowManager.getWindowStack(index).getWindowCount();
                // Inserts at the last index of the current count, so with 3 windows the position
                // is 2 and with an empty stack it is 0.
                int position = windowCount == 0 ? 0 : (windowCount - 1);
                windowManager.insertWindowAt(index, position, webWindow, enterAnimation);
                applyTracelessMode(searchDataInfo.getRecoveryInfo(), webWindow, index);
            } else {
                windowManager.pushWindowToStack(index, webWindow, enterAnimation);
                applyTracelessMode(searchDataInfo.getRecoveryInfo(), webWindow, index);
            }

            final HashMap<String, String> pvEx = searchDataInfo.getRecoveryInfo();
            if (pvEx == null) {
                return;
            }
            // The recovery map is handed to the presenter only when it carries "delayLoadUrl";
            // traceless mode was already applied above.
            if (pvEx.containsKey("delayLoadUrl")) {
                webWindow.getPresenter().setRecoveryInfo(pvEx);
            }
        }
    }

    private void applyTracelessMode(HashMap<String, String> pvExtras, AbsWindow webWindow, int index) {
        if (pvExtras != null && pvExtras.containsKey("traceless")) {
            // Boolean.parseBoolean yields true only for "true" in any case, so any other value,
            // including an empty one, turns traceless mode off.
            final boolean isTraceless = Boolean.parseBoolean(pvExtras.get("traceless"));
            webWindow.setWindowStackModel(isTraceless);
            webWindow.setTracelessModel(isTraceless);
            // The same flag is set on the window and on the stack at the given index, keeping both
            // in the same mode.
            windowStackManager.setWindowStackMode(index, isTraceless);
        }
    }

    private void updateModality(SearchDataInfo info, SGIWebWindow webWindow) {
        String modality = "";
        if (info == null) {
            webWindow.setModality(modality);
            return;
        }
        // Search source 2 is the history.
        if (2 == info.getSearchSource()) {
            // Returns without calling setModality, so a history search keeps whatever modality the
            // window already has.
            SGILog.log("updateModality is from history", true);
            return;
        }

        final HashMap<String, Object> footerInfo = info.getUrlLoadParamExtras();
        if (footerInfo == null) {
            webWindow.setModality(modality);
            return;
        }

        Object modalityValue = footerInfo.get("modality");
        // The "modality" extra wins; only when it is missing or empty is "frame_scene" used, so
        // modality "" with frame_scene "voice" gives "voice", and if both are absent the modality
        // is "".
        modality = modalityValue != null ? String.valueOf(modalityValue) : "";
        if (TextUtils.isEmpty(modality)) {
            modality = footerInfo.get("frame_scene") != null ? String.valueOf(footerInfo.get("frame_scene")) : "";
        }
        webWindow.setModality(modality);
    }

    /**
     * 重置 feed 顶部 toolbar 的加载按钮状态
     *
     * @param searchWindow
     */
    private static void updateLoadingButton(SGIWebWindow searchWindow) {
        if (searchWindow == null) {
            return;
        }
        AddressBar addressBar = searchWindow.getAddressBar();
        if (addressBar == null) {
            return;
        }
        IAddressToolbar addressToolbar = addressBar.getAddressToolbar();
        // Only the feed toolbar has a loading button; other toolbars and missing address bars are
        // left untouched.
        if (!(addressToolbar instanceof SgiFeedToolBar)) {
            return;
        }
        SgiFeedToolBar feedToolBar = (SgiFeedToolBar) addressToolbar;
        feedToolBar.changeLoadingBtnState(0, 1, "");
    }
}
