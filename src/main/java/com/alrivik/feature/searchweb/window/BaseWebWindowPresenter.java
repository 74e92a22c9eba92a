/*
 * Base presenter for a search web window. It takes navigation, page-load, web-view-event, key and
 * window-state callbacks from the view and window manager, and routes them to a page-jump turbo, a
 * speed statistic, a shared loading layer, browsing history and a lazily created pre-render
 * WebWindow. The constructor builds the turbo through the abstract createPageJumpTurbo and
 * registers itself as its callback, so a subclass's override runs before that subclass's own field
 * initialisers. setView must be called before most handlers, because popWindow, startSearch and
 * the history paths use the view directly. onDestroy is reached from window pop, detach, state 15
 * or handleOnWindowDestroy, and tears down the pre-render window, the turbo and the view.
 */
package com.alrivik.feature.searchweb.window;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.WebHistoryItem;
import com.uc.webview.export.WebView;
import com.alrivik.business.channel.QuarkLinkMonitorHelper;
import com.alrivik.business.crashsdk.UserActionTracer;
import com.alrivik.business.stat.PageStateHelper;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.ParamHelper;
import com.alrivik.feature.bizcustom.BizCustomUrlHelper;
import com.alrivik.feature.feedback.sitereport.SiteReportHelper;
import com.alrivik.feature.integration.integratecard.guide.GuideCardManager;
import com.alrivik.feature.livechat.tts.TTSManager;
import com.alrivik.feature.searchpage.main.SearchUtil;
import com.alrivik.feature.searchweb.model.SearchSwitchPageStyleCmsModel;
import com.alrivik.feature.searchweb.trace.TraceHelper;
import com.alrivik.feature.searchweb.trace.TraceIdManager;
import com.alrivik.feature.searchweb.trace.TraceManager;
import com.alrivik.feature.searchweb.webview.features.HistoryHelper;
import com.alrivik.feature.searchweb.window.sgi.ConfigManager;
import com.alrivik.feature.searchweb.window.sgi.monitor.MonitorExtHelper;
import com.alrivik.feature.useragent.UserAgentManager;
import com.alrivik.feature.webturbo.WebTurboManager;
import com.alrivik.feature.webturbo.pagejump.IPageJumpTurbo;
import com.alrivik.feature.webwindow.stat.WebSpeedStat;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.WebWindowBackForwardDetector;
import com.alrivik.feature.webwindow.WebWindowCloseHelper;
import com.alrivik.feature.webwindow.addressbar.AddressBarHelper;
import com.alrivik.feature.webwindow.quarkloading.WebLoadingLayerManager;
import com.alrivik.feature.webwindow.smartprotect.SmartBlockHelper;
import com.alrivik.model.setting.SettingModel;
import com.alrivik.perception.base.stat.business.PageRTStatHelper;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.alrivik.util.QuarkUrlUtil;
import com.alrivik.webcore.useragent.UserAgentType;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;
import com.ui.edittext.ContextMenuItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseWebWindowPresenter implements Contract.Presenter, IPageJumpTurbo.Callback {
    static {
        ReportUtil.addClassCallTime(1571863881);
        ReportUtil.addClassCallTime(981951852);
        ReportUtil.addClassCallTime(1544576429);
    }
    /**
     * URL of the page whose first layout finished last; onFirstLayoutFinished sends it as the ref
     * property and then replaces it with the current URL, so the first page reports an empty ref.
     */
    private String referrerUrl = "";
    private Map<String, String> recoveryInfo;
    private String searchText;
    protected List<String> pendingUrls = new ArrayList<>();
    /**
     * While true, visited-history entries are held in pendingHistory instead of being written,
     * until pushWindowNotify flushes them.
     */
    private boolean preRenderPage = false;
    /**
     * Holds at most one deferred entry: a later deferred visit overwrites it, and
     * handleOnReceivedTitle refreshes its fields while it is held.
     */
    private PendingHistory pendingHistory = null;
    private boolean progressBarVisible = true;
    /**
     * Keeps show and hide of the shared loading layer paired: it is shown at most once until
     * reset, and resetLoadingStyleAfterLoad hides it only if this presenter showed it.
     */
    private boolean loadingLayerShown = false;
    private boolean forceEnableLoading;

    protected AbsWindowManager windowManager;
    private SearchWebSpeedStat speedStat;
    private HistoryHelper historyHelper;
    private IPageListener pageListener;
    protected IPageJumpTurbo turbo;
    /**
     * Pre-render window created on the first preRender call. It is held weakly, so get() returns
     * null once the window has been collected. onDestroy clears it.
     */
    private WeakReference<WebWindow> webWindowRef;
    private Contract.View view;
    private HashMap<String, String> bizArgs;
    private String traceId;
    private String subTraceId;


    /**
     * The speed-stat start time is marked at construction. The turbo is created and bound before
     * initTraceManager, whose getTraceId call generates and caches the trace id.
     */
    public BaseWebWindowPresenter(AbsWindowManager windowManager) {
        this.windowManager = windowManager;
        this.speedStat = new SearchWebSpeedStat();
        this.historyHelper = new HistoryHelper();
        speedStat.markStartTime();
        turbo = createPageJumpTurbo();
        turbo.setCallback(this);
        initTraceManager();
    }

    /**
     * Returns false when the view or its window is missing, so history is recorded in that case.
     */
    private boolean isTraceless() {
        if (getView() != null && getView().getAbsWindow() != null && getView().getAbsWindow().isTracelessModel()) {
            return true;
        }
        return false;
    }


    @Override
    public void setView(Contract.View view) {
        this.view = view;
    }

    @Override
    public Contract.View getView() {
        return view;
    }

    @Override
    public AbsWindowManager getWindowManager() {
        return windowManager;
    }


    /**
     * Back first walks the web view's own history; only when it has nowhere to go does the window
     * close, with the exit animation taken from the biz args.
     */
    @Override
    public void handleGoBack() {
        if (view == null) {
            return;
        }
        if (view.canGoBack()) {
            // web回退
            view.goBack();
        } else {
            popWindowWithAnim();
        }
    }

    private void popWindowWithAnim() {
        // W_EXIT_ANI defaults to false, so without that biz arg the window closes without
        // animation.
        boolean isExitAnim = BizCustomUrlHelper.getBoolean(bizArgs, "W_EXIT_ANI", false);
        popWindow(isExitAnim);
    }


    @Override
    public void handleGoForward() {
        if (view != null && view.canGoForward()) {
            view.goForward();
        }
    }

    @Override
    public void handleGoToHome(boolean wipeContent) {
        // wipeContent is not used; every call pops back to the root window, passing true.
        windowManager.popToRootWindow(true);
    }

    protected SearchWebSpeedStat getSpeedStat() {
        return speedStat;
    }

    @Override
    public void handleOpenBackgroundWeb() {
        getSpeedStat().markBackOtmTime();
    }

    @Override
    public void handleLoadBackgroundWeb(String url) {
        // The url argument is ignored; only the background load time is marked.
        getSpeedStat().markBackLtmTime();
    }

    /**
     * Runs at the start of a load (web view event 4) and does nothing unless the CMS switch, which
     * defaults to on, is enabled.
     */
    @Override
    public void handleLoadingStyleBeforeLoad() {
        if (CMSServiceUtil.getBooleanConfig("cms_quark_search_to_page_enable", true)) {
            // W_ENTER_PROGRESS_LOADING decides the bar, falling back to the inverse of the
            // hidden-by-default config: if the config says hidden and the biz arg is absent, false
            // is passed and the bar is hidden.
            setProgressBarVisibility(BizCustomUrlHelper.getBoolean(getBizArgs(), "W_ENTER_PROGRESS_LOADING", !ConfigManager.isProgressBarHiddenByDefault()));
            // The full loading layer needs either the force flag or W_ENTER_QUARK_LOADING, and it
            // appears only for SearchWebWindow views.
            if (getIsForceEnableLoading() || BizCustomUrlHelper.getBoolean(getBizArgs(), "W_ENTER_QUARK_LOADING", false)) {
                if (getView() instanceof SearchWebWindow) {
                    if (!loadingLayerShown) {
                        loadingLayerShown = true;
                        WebLoadingLayerManager.getInstance().show(getView().getLayerContainer());
                    }
                }
            }
        }
    }

    @Override
    public void resetLoadingStyleAfterLoad() {
        // Called on page finish, on event 7 and 100 ms after event 6; the flag makes every call
        // after the first a no-op until the layer is shown again.
        if (loadingLayerShown && getView() != null) {
            loadingLayerShown = false;
            WebLoadingLayerManager.getInstance().hide(getView().getLayerContainer());
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageError(String failingUrl, int errorCode, String description) {
    }
    /**
     * Returns early without a view, so the loading layer is not reset in that case.
     */
    @Override
    public void onPageFinished(String url) {
        if (view == null) {
            return;
        }
        resetLoadingStyleAfterLoad();

        int idx = windowManager.getWindowIndex(view.getAbsWindow());
        // The page-finish notification carries the window's stack index and is posted for every
        // finish, including empty and home URLs.
        NotificationCenter.getInstance().postWithArgs(NotificationDef.N_ON_PAGE_FINISH, idx, 0, null);
        // Only real page URLs get the URL-carrying notification and the turbo manager's
        // page-finish; an empty URL or the internal home URL ext:lp:home skips both.
        if (!TextUtils.isEmpty(url) && !url.equals("ext:lp:home")) {
            NotificationCenter.getInstance().postWithOption(NotificationDef.N_PAGE_FINISH, 0, 0, url, true);
            WebTurboManager.getInstance().notifyPageFinish(url);
        }
        SearchSwitchPageStyleCmsModel.getInstance().prefetch();
    }

    public IPageListener getPageListener() {
        return pageListener;
    }

    @Override
    public void startSearch(String query, boolean startSpeedStat) {
        // Kept so commitPreRender can pass the query to the pre-rendered window.
        searchText = query;
        if (turbo != null) {
            turbo.onSearch(query, false);
        }
        if (startSpeedStat) {
            getSpeedStat().markStartTime();
        }

        // getView must be non-null here; the query is mirrored into the address bar only for
        // search windows.
        if (getView().getAbsWindow() instanceof BaseSearchWebWindow) {
            ((BaseSearchWebWindow)getView().getAbsWindow()).setAddressBarSearchText(query);
        }
    }

    @Override
    public boolean onShouldOverrideUrlLoading(WebView webView, String url) {
        if (turbo != null) {
            // The turbo decides using the current page URL as the source and the requested URL as
            // the target; once onDestroy has nulled the turbo, no URL is intercepted.
            return turbo.shouldInterceptUrl(webView.getUrl(), url);
        }
        return false;
    }

    @Override
    public void onWebViewEvent(WebView webView, int eventId, Object extra) {
        // Every event is first forwarded to the link monitor, but only for search windows that
        // have a web view wrapper.
        if (getView() != null && getView().getAbsWindow() instanceof BaseSearchWebWindow) {
            BaseSearchWebWindow searchWebWindow = (BaseSearchWebWindow)getView().getAbsWindow();
            if (searchWebWindow.getWebViewWrapper() != null) {
                QuarkLinkMonitorHelper.onWebViewEvent(eventId, extra, searchWebWindow.getWebViewWrapper().getUCExtentsion());
            }
        }
        // Event 20 acts only when extra is a map holding linkId. It binds that id to this web
        // view's hash code, the trace id and the view's web view id, then passes the current time
        // and the wrapper's init entry and time stamps to recordWebViewInit.
        if (eventId == 20) {
            if (extra != null && extra instanceof Map) {
                Map param = (Map) extra;
                if (param.containsKey("linkId")) {
                    String linkId = param.get("linkId").toString();
                    TraceIdManager.bindLinkId(linkId, webView.hashCode(), getTraceId(), getWebViewId2());
                    if (getView() != null && getView().getAbsWindow() instanceof BaseSearchWebWindow) {
                        BaseSearchWebWindow searchWebWindow = (BaseSearchWebWindow)getView().getAbsWindow();
                        if (searchWebWindow.getWebViewWrapper() != null) {
                            MonitorExtHelper.recordWebViewInit(getWebViewId2(), System.currentTimeMillis(),
                                    searchWebWindow.getWebViewWrapper().getInitEntry(),
                                    searchWebWindow.getWebViewWrapper().getInitTimeStamp(),
                                    searchWebWindow.getWebViewWrapper().getInitFinishedTimeStamp()
                            );
                        }
                    }
                }
            }
        } else if (eventId == 7) {
            // Event 7 clears the loading layer before the id check, so the layer is hidden even
            // when the map's id is empty and the rest is skipped.
            resetLoadingStyleAfterLoad();
            HashMap map = (HashMap) extra;
            if (TextUtils.isEmpty((String) map.get("id"))) {
                return;
            }
            String url = (String) map.get("url");
            // With a non-empty id, the turbo receives the map's url and the main load time is
            // marked.
            if (turbo != null) {
                turbo.onReceiveT2(url);
            }
            getSpeedStat().markMainLoadTime();
        } else if (6 == eventId) {
            // For event 6 the reset is posted with a 100 ms delay rather than run inside this
            // callback.
            ThreadManager.postDelayed((Runnable) this::resetLoadingStyleAfterLoad, 100L);
        } else if (4 == eventId) {
            // Web窗口开始load阶段
            handleLoadingStyleBeforeLoad();
        } else if (107 == eventId) {
            MonitorExtHelper.notifyWebViewEvent();
        }
    }

    @Override
    public boolean isInsertWindowFromBehind() {
        // The decision comes entirely from the biz args passed in through setBizArgs.
        return BizCustomUrlHelper.isInsertWindowFromBehind(bizArgs);
    }

    @Override
    public void closeWindow(boolean isAnim) {
        popWindow(isAnim);
    }

    @Override
    public void onWindowExitEvent(boolean isAnim) {
        // Window exit is handled the same way as an explicit close.
        closeWindow(isAnim);
    }

    /**
     * Speed stats are reported before the window leaves the stack.
     */
    private void popWindow(boolean isAnim) {
        getSpeedStat().reportSpeedStat();
        // A window on top is popped with the requested animation; one lower in the stack is
        // removed from its place instead.
        if (windowManager.getCurrentWindow() == view.getAbsWindow()) {
            windowManager.popWindow(isAnim);
        } else {
            windowManager.removeWindow(view.getAbsWindow(), true);
        }
        // runIfNotBackForward decides whether onDestroy runs now; when it returns false, the TTS
        // manager is only told that this web view closed.
        if (!WebWindowCloseHelper.runIfNotBackForward(() -> runDestroyOnPop())) {
            TTSManager.onWebViewClosed(getWebViewId2());
        }
    }

    private void runDestroyOnPop() {
        onDestroy();
    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent keyEvent) {
        // The view's top layer gets every key first and can consume it.
        if (view != null && view.topLayerHandleKeyEvent(keyEvent)) {
            return true;
        }
        // Back is acted on at key-up, not key-down, and is always consumed; other keys fall
        // through with false.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            handleGoBack();
            return true;
        }
        return false;
    }

    /**
     * Called from the constructor, so the trace id is generated on this first getTraceId call.
     */
    public void initTraceManager() {
        TraceManager.reportInit(getTraceId());
    }

    @Override
    public void onWindowVisibilityChanged(AbsWindow window, int visibility) {
    }

    @Override
    public void onWindowStateChange(AbsWindow window, byte windowState) {
        // For state 15 and STATE_DETACH, destroy is posted rather than run inside this callback,
        // while the loading layer is detached during this call.
        if (windowState == AbsWindow.STATE_SHOW || windowState == AbsWindow.STATE_ATTACH) {
            // Show and attach both post the search-web-window-show notification.
            NotificationCenter.getInstance().post(NotificationDef.N_ON_SEARCH_WEB_WINDOW_SHOW);
        } else if (windowState == 15) {
            // State 15 destroys without the back-forward check used on detach and on pop.
            ThreadManager.post(() -> runDestroy());
            hideLoadingLayerOnStop();
        } else if (windowState == AbsWindow.STATE_DETACH) {
            // Detach goes through closeWithTtsStop, which applies the same back-forward check as
            // popWindow.
            ThreadManager.post(() -> closeWithTtsStop());
            hideLoadingLayerForSearch();
        }
    }

    private void runDestroy() {
        onDestroy();
    }

    private void closeWithTtsStop() {
        // If the helper does not run the destroy, the TTS manager is still told that the web view
        // closed.
        if (!WebWindowCloseHelper.runIfNotBackForward(() -> runDestroyAfterClose())) {
            TTSManager.onWebViewClosed(getWebViewId2());
        }
    }

    private void runDestroyAfterClose() {
        onDestroy();
    }

    /**
     * Detaches rather than hides the shared loading layer, and only for search windows.
     */
    private void hideLoadingLayerForSearch() {
        if (getView() instanceof BaseSearchWebWindow) {
            WebLoadingLayerManager.getInstance().detach(getView().getLayerContainer());
        }
    }

    private void hideLoadingLayerOnStop() {
        if (getView() instanceof BaseSearchWebWindow) {
            WebLoadingLayerManager.getInstance().detach(getView().getLayerContainer());
        }
    }


    /**
     * On first use, a synchronous message asks for a pre-render window, and its callback stores
     * that window in webWindowRef before this method continues. Afterwards the window starts
     * pre-rendering realUrl. Returns false if no window was supplied or the window has been
     * collected.
     */
    @Override
    public boolean preRender(String realUrl) {
        if (webWindowRef == null) {
            ValueCallback<WebWindow> callback = webWindow -> setWebWindow(webWindow);
            MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_CREATE_PRERENDER_WEB_WINDOW, callback);
        }
        if (webWindowRef != null) {
            WebWindow webWindow = webWindowRef.get();
            if (webWindow != null) {
                return webWindow.startPreRender(realUrl);
            }
        }
        return false;
    }

    @Override
    public void cancelPreRender(String url) {
        if (webWindowRef != null) {
            WebWindow webWindow = webWindowRef.get();
            if (webWindow != null) {
                webWindow.cancelPreRender(url);
            }
        }
    }

    /**
     * Returns false, without pushing anything, when there is no live pre-render window.
     */
    @Override
    public boolean commitPreRender(String realUrl) {
        WebWindow webWindow = null;
        if (webWindowRef != null) {
            webWindow = webWindowRef.get();
        }
        boolean isCommitSucc = false;
        if (webWindow != null) {
            // The stack count is read before the push, so the address bar gets the count the stack
            // had without this window.
            webWindow.getAddressBar().updateWindowStackCount(getWindowManager().getWindowStackCount());
            // The pre-rendered window is pushed without animation, before the commit itself.
            getWindowManager().pushWindow(webWindow, false);
            WebSpeedStat webSpeedStat = webWindow.getPresenter().getWebSpeedStat();
            if (webSpeedStat != null) {
                webSpeedStat.onPreRenderCommitted(realUrl);
            }
            // A successful commit hides the progress bar. A failed one falls back to a normal load
            // of realUrl, and the method still returns false.
            isCommitSucc = webWindow.commitPreRender(realUrl, true, getSearchText());
            if (isCommitSucc) {
                webWindow.hideProgressBar();
            } else {
                webWindow.loadUrl(realUrl);
            }
        }
        return isCommitSucc;
    }

    private void setWebWindow(WebWindow webWindow) {
        webWindowRef = new WeakReference<>(webWindow);
    }

    @Override
    public boolean canSlideToHome() {
        // Sliding back to the home page is allowed unless the setting has been turned off.
        return SettingModel.getInstance().getBoolean("setting_sliding_back_to_homepage", true);
    }

    @Override
    public void autoHideProgressBar() {

    }

    @Override
    public void setIsPreRenderPage(boolean isPreRender) {
        this.preRenderPage = isPreRender;
    }

    @Override
    public boolean isPreRenderPage() {
        return preRenderPage;
    }

    /**
     * Called once the window is pushed to the front, and writes the history entry that was
     * deferred during pre-render.
     */
    @Override
    public void pushWindowNotify() {
        // In traceless mode it returns before the clear below, so the pending entry stays in place
        // and is not written.
        if (isTraceless()) {
            // 如果是无痕模式，则不添加到历史记录
            return;
        }
        if (pendingHistory != null) {
            historyHelper.addHistory(pendingHistory.title, normalizeUrlForHistory(pendingHistory.url));
        }
        pendingHistory = null;
    }


    @Override
    public boolean getProgressBarVisibility() {
        return progressBarVisible;
    }

    @Override
    public Map<String, String> getRecoveryInfo() {
        return recoveryInfo;
    }

    @Override
    public void setRecoveryInfo(Map<String, String> info) {
        if (info == null) {
            recoveryInfo = null;
        } else {
            recoveryInfo = info;
        }
    }

    @Override
    public String getSearchText() {
        return searchText;
    }

    /**
     * Reloads are ignored, and traceless mode records nothing.
     */
    @Override
    public void handleOnUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
        if (!isReload) {
            // 如果是无痕模式，则不添加到历史记录
            if (isTraceless()) {
                return;
            }
            String title = webView.getTitle();
            // An empty title falls back to the URL itself.
            if (TextUtils.isEmpty(title)) {
                title = url;
            }
            // While pre-rendering, only the latest visit is kept in pendingHistory, and the method
            // returns before the address bar is updated.
            if (isPreRenderPage()) {
                // 页面为预渲染时，历史添加推迟到切换到前台之后;
                pendingHistory = new PendingHistory();
                pendingHistory.title = title;
                pendingHistory.url = url;
                return;
            }
            historyHelper.addHistory(title, normalizeUrlForHistory(url));
            if (getView().getAbsWindow() instanceof BaseSearchWebWindow) {
                // The address bar shows the URL's q parameter; for a page URL with q=cats it shows
                // cats.
                String query = QuarkUrlUtil.getParamValue(url, "q");
                ((BaseSearchWebWindow)getView().getAbsWindow()).setAddressBarSearchText(query);
            }
        }
    }

    /**
     * Placeholder pages, ignored URLs (checked after normalising) and traceless mode are skipped.
     */
    @Override
    public void handleOnReceivedTitle(WebView webView, String title) {
        if (!isTraceless() && !ConfigManager.getPlaceholderUrl().equals(webView.getUrl())) {
            String url = normalizeUrlForHistory(webView.getUrl());
            if (SearchUtil.isIgnoredUrl(url)) {
                return;
            }
            String originalUrl = webView.getOriginalUrl();
            String historyOriginalUrl;
            // When the web view's original URL is the placeholder, the normalised current URL is
            // used as the original, so the placeholder never becomes a history original URL.
            if (ConfigManager.getPlaceholderUrl().equals(originalUrl)) {
                historyOriginalUrl = url;
            } else {
                historyOriginalUrl = normalizeUrlForHistory(originalUrl);
            }
            // A held pending entry is refreshed too, so the later flush in pushWindowNotify writes
            // the newest title.
            if (pendingHistory != null) {
                pendingHistory.title = title;
                pendingHistory.url = url;
                pendingHistory.originalUrl = historyOriginalUrl;
            }
            historyHelper.updateHistory(title, url, historyOriginalUrl);
        }
    }

    @Override
    public void handleOnNewHistoryItem(WebHistoryItem item) {
        // Only the window on top of the stack reports new history items to the back-forward
        // detector.
        if (view.getAbsWindow() == windowManager.getCurrentWindow()) {
            WebWindowBackForwardDetector.getInstance().onNewHistoryItem();
        }
    }

    @Override
    public void handleOnWindowDestroy() {
        onDestroy();
    }


    /**
     * Deferred history entry. pushWindowNotify writes only its title and url.
     */
    private class PendingHistory {
        String title;
        String url;
        String originalUrl;
    }

    /**
     * Page lifecycle callbacks that identify the page by its web view id.
     */
    public interface IPageListener {
        void onPageStarted(int webViewId, String url);
        void onPagePreStart(int webViewId, String url);
        void onPageFinished(int webViewId, String url);
        void onPageError(int webViewId, String failingUrl, int errorCode, String description);

    }

    @Override
    public boolean getIsForceEnableLoading() {
        return forceEnableLoading;
    }

    @Override
    public void setIsForceEnableLoading(boolean isForceEnableLoading) {
        this.forceEnableLoading = isForceEnableLoading;
    }

    @Override
    public void onContextMenuShow() {

    }

    @Override
    public void onContextMenuHide() {

    }

    @Override
    public void onContextMenuItemClick(ContextMenuItem menu, Object obj) {

    }

    @Override
    public Map<String, String> getBizArgs() {
        return bizArgs;
    }

    /**
     * The same map is returned by getBizArgs and read for the W_* flags, exit animation and
     * insert-from-behind decisions.
     */
    public void setBizArgs(HashMap<String, String> bizArgs) {
        this.bizArgs = bizArgs;
    }

    /**
     * Refreshes the smart-block state first, then returns the address bar's current toolbar style.
     */
    @Override
    public int getToolbarStyle() {
        SmartBlockHelper.refresh();
        return AddressBarHelper.getToolbarStyle();
    }

    public void setPageListener(IPageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Generated as a span id on first use and cached for the presenter's lifetime.
     */
    @Override
    public String getTraceId() {
        if (traceId == null) {
            traceId = TraceHelper.generateSpanId();
        }
        return traceId;
    }

    @Override
    public boolean isCurrentWebPageOnShow() {
        return false;
    }

    @Override
    public String getCurrentWebPageUrl() {
        return null;
    }

    @Override
    public void uploadRobotInfo() {

    }

    /**
     * Sends the view's current URL with the argument "2" and no extra data, then shows the success
     * toast at once without waiting on the report.
     */
    @Override
    public void reportSite() {
        if (view != null) {
            SiteReportHelper siteReportHelper = new SiteReportHelper();
            siteReportHelper.report(view.getUrl(), "2", null);
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.report_success_tip), (byte) 0);
        }
    }

    /**
     * Requires a non-null view.
     */
    public String getAddressBarUrl2() {
        return getView().getAddressBarUrl();
    }

    /**
     * Requires a non-null view; used as the key for TTS, link binding and monitoring.
     */
    public int getWebViewId2() {
        return getView().getWebViewId();
    }

    /**
     * Null and empty URLs are returned unchanged; otherwise the ignore_inputhis parameter is
     * removed before the URL reaches history.
     */
    private String normalizeUrlForHistory(String url) {
        return StringUtils.isNotEmpty(url) ? URLUtil.removeParam(url, "ignore_inputhis") : url;
    }

    /**
     * After notifying guide cards, RT stats, page state and the action tracer, it sets page
     * properties h5url, ref and ua. After pages A then B, B is reported with ref A.
     */
    @Override
    public void onFirstLayoutFinished(boolean done, String url, IUtStatPage utPage) {
        GuideCardManager.getInstance().onPageLayoutFinished(url);
        PageRTStatHelper.onFirstLayoutFinished(url);
        PageStateHelper.updatePage(utPage);
        UserActionTracer.traceUrl(url);
        Map<String, String> param = new HashMap<String, String>();
        param.put("h5url", ParamHelper.encode(url));
        param.put("ref", ParamHelper.encode(referrerUrl));
        param.put("ua", UserAgentType.toStatName(UserAgentManager.getInstance().getCurrentUaType()));
        StatAgent.updatePageProperties(utPage, param);
        referrerUrl = url;
    }

    @Override
    public String getSubTraceId() {
        // Generated when unset or empty, so setSubTraceId with null or empty makes the next get
        // create a new id.
        if (TextUtils.isEmpty(subTraceId)) {
            subTraceId = TraceHelper.generateTraceId();
        }
        return subTraceId;
    }

    @Override
    public void setSubTraceId(String subTraceId) {
        this.subTraceId = subTraceId;
    }

    protected abstract IPageJumpTurbo createPageJumpTurbo();

    /**
     * Only hiding acts on the view; passing true records the flag and does not show the bar here.
     */
    @Override
    public void setProgressBarVisibility(boolean visibility) {
        progressBarVisible = visibility;
        if (!visibility) {
            view.hideProgressBar();
        }
    }

    /**
     * Several paths reach this method. On a repeat call, webWindowRef and turbo are already null,
     * and a view that reports isDestroyed is not destroyed again.
     */
    void onDestroy() {
        if (getView() == null) {
            return;
        }
        int webViewId = getWebViewId2();
        // tts after close
        TTSManager.onWebViewClosed(webViewId);
        if (webWindowRef != null) {
            WebWindow webWindow = webWindowRef.get();
            if (webWindow != null) {
                webWindow.destroy();
            }
            webWindowRef.clear();
            webWindowRef = null;
        }
        if (turbo != null) {
            // The callback is cleared before the turbo is dropped, so the turbo no longer holds
            // this presenter.
            turbo.setCallback(null);
            turbo = null;
        }
        if (getView() != null && !getView().isDestroyed()) {
            getView().destroy();
        }
    }

    /**
     * curView is ignored; the result is the window behind the current top window.
     */
    @Override
    public View onGetViewBehind(View curView) {
        return windowManager.getWindowBehind(windowManager.getCurrentWindow());
    }

    /** The statistics options of the window's page (the core's option 40: where its web view came from). */
    public void updateStatOptions(HashMap<String, String> options) {
        if (getView() instanceof BaseSearchWebWindow && options != null) {
            ((BaseSearchWebWindow) getView()).setStatOptions(40, options);
        }
    }
}
