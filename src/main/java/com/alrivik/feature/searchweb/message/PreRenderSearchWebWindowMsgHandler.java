/*
 * Handles a pre-render request by building a SearchDataInfo from the message map and creating a
 * search window in advance. No window is created when a live non-SGI pre-rendered window already
 * exists and the request is not an SGI open. Each new window has its trace and stat data reported.
 * A non-SGI window gets a blank home page and is stored in the static weak reference on
 * PreRenderSearchWindowHelper, which shouldCreatePreRenderWindow reads on the next request. A
 * ValueCallback passed under preRenderCallBack then receives whatever that weak reference holds.
 */
package com.alrivik.feature.searchweb.message;

import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.helper.PreRenderSearchWindowHelper;
import com.alrivik.feature.searchweb.model.SearchDataInfo;
import com.alrivik.feature.searchweb.trace.TraceIdManager;
import com.alrivik.feature.searchweb.trace.TraceManager;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindow;
import com.alrivik.feature.searchweb.window.sgi.stat.StatHelper;
import com.alrivik.feature.webwindow.util.PreRenderStat;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 新建预渲染页面
 */
public class PreRenderSearchWebWindowMsgHandler extends OldOpenSearchWebWindowMsgHandler {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Serves as both the base URL and the history URL of the blank page loaded into a pre-rendered
     * non-SGI window.
     */
    public static final String HOME_PAGE_URL = "ext:lp:home";
    /**
     * Placed inside the title tag of that blank page.
     */
    public static final String HOME_PAGE_TITLE = "ext:uc:home";

    static {
        ReportUtil.addClassCallTime(1949740296);
    }

    @Override
    void handleMessage(int messageKey, Object message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, messageKey, message});
            return;
        }
        // Marks the start for PreRenderStat before the payload is parsed or any window is built.
        PreRenderStat.markStart();
        // This is an unchecked cast, and a payload that is not a Map throws ClassCastException.
        Map<String, Object> params = (Map<String, Object>) message;
        SearchDataInfo searchDataInfo = SearchDataInfo.fromMap(params);
        searchDataInfo.setHistoryCleared(true);
        // 已存在非SGI的预渲染窗口时，不再创建预渲染窗口（SGI搜索除外）
        boolean shouldCreateSearchWindow = shouldCreatePreRenderWindow(searchDataInfo);
        BaseSearchWebWindow preWindow = null;
        if (shouldCreateSearchWindow) {
            // SGI opens are created through sgiController and never stored in the weak reference.
            // For them, the callback below may still receive an older non-SGI window or null.
            if (searchDataInfo.isSigOpen()) {
                preWindow = sgiController.createSearchWindow("preRender", searchDataInfo);
            } else {
                // createWindow is inherited, and its result is dereferenced at once, so this
                // branch needs a non-null window.
                preWindow = createWindow(searchDataInfo);
                preWindow.getContentContainer().getMainContentWebView().getWebView().loadDataWithBaseURL(HOME_PAGE_URL, "<head><title>" + HOME_PAGE_TITLE + "</title></head><body></body>", "text/html", "UTF-8", HOME_PAGE_URL);
                // Only this branch updates the weak reference, which does not keep the window
                // alive. Once the window is collected, shouldCreatePreRenderWindow allows a new
                // one.
                PreRenderSearchWindowHelper.sPreRenderSearchWindowRef = new WeakReference<>(preWindow);
            }
            if (preWindow != null) {
                // Load time comes from the window's creation timestamp and page time from the
                // current clock. Both are set before the trace and stat reports read
                // searchDataInfo.
                searchDataInfo.setLoadTime(preWindow.getWinCreateTimeStamp());
                searchDataInfo.setPageTime(System.currentTimeMillis());
                TraceIdManager.setUrl(preWindow.getWebViewId(), searchDataInfo.getUrl());
                // 上报搜索追踪数据
                TraceManager.reportEventWithFlag(preWindow.getPresenter().getTraceId()
                        , preWindow.getPresenter().getSubTraceId(), searchDataInfo);
                StatHelper.reportOpenWebPage(preWindow.getPresenter().getTraceId(), searchDataInfo.isSigOpen(), searchDataInfo.getUrl(),
                        searchDataInfo.getErrorCode(), true, false);
            }
        }
        // 预渲染回调
        if (params != null && params.get("preRenderCallBack") instanceof ValueCallback) {
            ValueCallback<BaseSearchWebWindow> preRenderCallBack = (ValueCallback<BaseSearchWebWindow>) params.get("preRenderCallBack");
            preRenderCallBack.onReceiveValue(PreRenderSearchWindowHelper.sPreRenderSearchWindowRef == null ? null : PreRenderSearchWindowHelper.sPreRenderSearchWindowRef.get());
        }
    }

    private boolean shouldCreatePreRenderWindow(SearchDataInfo searchDataInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, searchDataInfo});
        }
        // Returns true when no window is stored, the stored window was collected, it is an
        // SGIWebWindow, or the request is an SGI open. For example, a live non-SGI window plus a
        // non-SGI request gives false, and nothing is created.
        return PreRenderSearchWindowHelper.sPreRenderSearchWindowRef == null
                || PreRenderSearchWindowHelper.sPreRenderSearchWindowRef.get() == null
                || PreRenderSearchWindowHelper.sPreRenderSearchWindowRef.get() instanceof SGIWebWindow
                || searchDataInfo.isSigOpen();
    }
}
