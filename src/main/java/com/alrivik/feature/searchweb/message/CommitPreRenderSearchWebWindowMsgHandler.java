/*
 * Turns a pre-rendered search window into the visible one when a commit message arrives with a Map
 * payload. For SGI searches, it takes a window from the SGI controller and pushes it with appear
 * callbacks around it. For other searches, it takes the window from PreRenderSearchWindowHelper,
 * checks its web-view history, commits the pre-render, and falls back to a plain URL load when the
 * code is nonzero. The result code goes to the caller's preRenderCallBack. Incognito state is then
 * re-applied across the window stacks, a stack-count notification is sent, and stats are reported
 * with the trace ids gathered on the way.
 */
package com.alrivik.feature.searchweb.message;

import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.CMSService;
import com.uc.webview.export.WebBackForwardList;
import com.alrivik.feature.incognito.IncognitoModeModel;
import com.alrivik.feature.searchweb.helper.PreRenderSearchWindowHelper;
import com.alrivik.feature.searchweb.model.SearchDataInfo;
import com.alrivik.feature.searchweb.trace.TraceManager;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.alrivik.feature.searchweb.window.sgi.monitor.SgiMonitorHelper;
import com.alrivik.feature.searchweb.window.sgi.stat.StatHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.util.PreRenderStat;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;
import com.alrivik.ui.base.environment.util.IHandler;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CommitPreRenderSearchWebWindowMsgHandler extends BaseSearchWebMsgHandler{
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1293650867);
    }

    @Override
    void handleMessage(int type, Object data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, type, data});
            return;
        }
        // Payloads that are not Maps, including null, end the handling before anything is pushed
        // or reported.
        if (!(data instanceof Map)) {
            return;
        }
        Map<String, Object> params = (Map<String, Object>) data;
        SearchDataInfo searchDataInfo = SearchDataInfo.fromMap(params);
        searchDataInfo.setPreRender(true);
        searchDataInfo.setPreRenderCommitTime(System.currentTimeMillis());
        // The callback is read from the same map by key and later receives 0 on success or a
        // negative code.
        ValueCallback<Integer> callback = (ValueCallback<Integer>) params.get("preRenderCallBack");
        boolean isSgi = searchDataInfo.isSigOpen();
        BaseSearchWebWindow window = null;
        String traceId = "";
        String innerTraceId = "";
        StatHelper.StatParams statParams = null;
        if (isSgi) {
            window = sgiController.acquireWindow();
            // The code stays 0 unless no SGI window could be acquired, in which case it becomes
            // -1002.
            int code = 0;
            if (window != null) {
                int windowId = window.getWebViewId();
                traceId = window.getPresenter().getTraceId();
                innerTraceId = window.getPresenter().getSubTraceId();

                SgiMonitorHelper.startPreRender(windowId);
                SGILog.log("pre openPreRenderPage ts:" + System.currentTimeMillis());
                // The order is deliberate: onViewWillAppear runs before the push and the
                // presenter's push notification, and onViewDidAppear runs after them.
                sgiController.onViewWillAppear(window.getWebViewWrapper(), windowId);
                windowManager.pushWindow(window, false);
                window.getPresenter().pushWindowNotify();
                SGILog.logWithFlag("pre openPreRenderPage end ts:" + System.currentTimeMillis(), false);
                sgiController.onViewDidAppear(window.getWebViewWrapper(), windowId);
            }else {
                code = -1002;
            }
            boolean isPreRenderSuccess = code == 0;
            PreRenderStat.reportCreateCost(isPreRenderSuccess, searchDataInfo.getSearchText());
            callback.onReceiveValue(code);
            // The two StatParams differ only in the fifth argument, which is true on this SGI path
            // and false on the other.
            statParams = new StatHelper.StatParams(searchDataInfo.getUrl(), "10000", false, false, true, true, false);
        } else {
            WeakReference<BaseSearchWebWindow> windowRef = PreRenderSearchWindowHelper.sPreRenderSearchWindowRef;
            // A null reference and a collected window both count as a failed pre-render; then
            // nothing is pushed and the callback is not invoked on this path.
            BaseSearchWebWindow preRenderWindow = windowRef != null ? windowRef.get() : null;
            boolean isPreRenderSuccess = preRenderWindow != null;
            PreRenderStat.reportCreateCost(isPreRenderSuccess, searchDataInfo.getSearchText());
            if (isPreRenderSuccess) {
                window = preRenderWindow;
                if (window != null) {
                    traceId = window.getPresenter().getTraceId();
                }
                if (window != null) {
                    innerTraceId = window.getPresenter().getSubTraceId();
                }
                windowManager.pushWindow(window, false);
                int code = 0;
                // This check is guarded by a CMS switch whose default is "1". While it is on, a
                // web view whose back-forward list is null or empty gives -1001, and the commit is
                // skipped.
                if ("1".equals(CMSService.getInstance().getParamConfig("cms_prerender_homepage_not_ready_bugfix","1"))) {
                    WebViewWrapper webView = window.getContentContainer().getMainContentWebView().getWebView();
                    if (webView != null) {
                        WebBackForwardList backForwardList = webView.copyBackForwardList();
                        if (backForwardList == null || backForwardList.getSize() <= 0) {
                            code = -1001;
                        }
                    }
                }
                // The commit runs only when the history check passed or was switched off, and its
                // return value becomes the result code.
                if (0 == code) {
                    code = window.commitPreRenderWithErrorCode(searchDataInfo.getUrl());
                }
                // The search is started on the pushed window whatever the code is.
                window.getPresenter().startSearch(searchDataInfo.getSearchText(), true);
                // On 0 the pre-rendered content is kept and only the progress bar is hidden.
                if (code == 0) {
                    window.hideProgressBar();
                } else {
                    //预览失败当普通搜索页展示
                    window.loadUrl(searchDataInfo.getUrl(), UrlLoadParam.LOAD_FROM_UNKOWN, true, searchDataInfo.getSearchText(), true);
                }
                // The callback receives the final code: 0, -1001, or the value returned by the
                // commit.
                callback.onReceiveValue(code);
                // The window is consumed: the reference is cleared and the slot nulled, so no
                // later open, cancel or destroy message finds it.
                windowRef.clear();
                PreRenderSearchWindowHelper.sPreRenderSearchWindowRef = null;
            }
            statParams = new StatHelper.StatParams(searchDataInfo.getUrl(), "10000", false, false, false, true, false);
        }
        // When a window was used, its creation time overwrites both load and page time. After a
        // failed pre-render, the values from the map stay.
        if (window != null) {
            searchDataInfo.setLoadTime(window.getWinCreateTimeStamp());
            searchDataInfo.setPageTime(window.getWinCreateTimeStamp());
            searchDataInfo.setPreRender(true);
        }
        // This runs on both paths, even when no window was pushed.
        notifyWindowStackChanged();

        statParams.setStartTime(System.currentTimeMillis());
        TraceManager.reportStatWithFlag(traceId, innerTraceId, searchDataInfo, true, statParams);
        StatHelper.reportWillDisplay(traceId, statParams, false);
    }

    /**
     * Re-applies the current incognito flag to the stacked windows, then broadcasts the
     * stack-count change.
     */
    private void notifyWindowStackChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        updateIncognitoMode(IncognitoModeModel.getInstance().isIncognito());
        NotificationCenter.getInstance().sendMessage(NotificationDef.MSG_ON_WINDOW_STACK_COUNT_CHANGE);
    }

    /**
     * Returns false in every case; only BaseSearchWebWindow instances receive the change, and
     * other windows are passed over.
     */
    private static boolean applyIncognitoMode(boolean isIncognito, AbsWindow window) {
        if (window instanceof BaseSearchWebWindow) {
            window.onIncognitoModeChanged(isIncognito);
        }
        return false;
    }

    private void updateIncognitoMode(boolean isIncognito) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, isIncognito});
            return;
        }
        // The handler captures the flag once, so every window visited gets the same value.
        IHandler handler = window -> applyIncognitoMode(isIncognito, window);
         IWindowStackManager wm = windowStackManager;
        // The count is read once from windowStackManager, and each index from 0 to count minus 1
        // is traversed through windowManager; a count of 0 visits nothing.
        int count = wm.getWindowStackCount();
        for (int i = 0; i < count; i++) {
            windowManager.traverseWindowStack(i, handler);
        }
    }
}
