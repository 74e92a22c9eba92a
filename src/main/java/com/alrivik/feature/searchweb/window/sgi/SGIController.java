/*
 * Coordinates a hidden, pre-rendered skeleton search window and hands it to a search when one is
 * opened. Pre-render listener callbacks record each webview's load stage in the pre-render
 * manager's state map, and openPreparedWindow reads that stage to inject search data, reload, load
 * the URL, or queue a StartPendingInner until the stage changes. Queued work is held weakly in
 * pendingRunnables and strongly in startingPendings, and handlePending posts it on commit, on
 * error or when the T0 script is injected. Skeleton creation waits for the web core: an early
 * request sets reCheckPending, and the load-success callback retries after 100 ms.
 */
package com.alrivik.feature.searchweb.window.sgi;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alrivik.feature.incognito.IncognitoModeModel;
import com.alrivik.feature.searchweb.model.SearchDataInfo;
import com.alrivik.feature.searchweb.trace.TraceManager;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.searchweb.window.BaseWebWindowPresenter;
import com.alrivik.feature.searchweb.window.Contract;
import com.alrivik.feature.searchweb.window.sgi.js.JsHelper;
import com.alrivik.feature.searchweb.window.sgi.prerender.PreRenderEnum;
import com.alrivik.feature.searchweb.window.sgi.stat.StatHelper;
import com.alrivik.feature.searchweb.window.sigfeed.SgiFeedInfoManager;
import com.alrivik.feature.searchweb.window.sigfeed.vo.SgiFeedInfo;
import com.alrivik.feature.webwindow.nezha.plugin.WebStatePlugin;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.SwitchType;
import com.alrivik.ui.base.environment.windowmanager.WindowStack;
import com.alrivik.webcore.WebCoreCallback;
import com.alrivik.webcore.WebCoreManager;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SGI控制类
 *
 */
public class SGIController implements WebCoreCallback {

    /**
     * Public value for the wv_pt stat key; inside this class only VALUE_ONE (through
     * buildStatOptions, on the inject paths) and VALUE_TWO (through applyStatOptions, on
     * acquireWindow) are written to that key.
     */
    public static final String WV_PT_NORMAL = "0";
    private static final String VALUE_ONE = "1";
    private static final String VALUE_TWO = "2";
    /**
     * Owns the skeleton and hidden windows and the per-webViewId PreRenderEnum state map that the
     * listeners below write and openPreparedWindow and StartPendingInner read.
     */
    private SGIPreRenderManager preRenderManager;
    private IWindowStackManager windowStackManager;
    private final SgiHistoryManager historyManager = new SgiHistoryManager();
    private final SgiFeedInfoManager feedInfoManager;
    private SgiInfoManager infoManager;
    private AbsWindowManager windowManager;
    private Context context;
    /**
     * Set when a skeleton is requested before the web core is loaded; recheckPreRender clears it
     * with getAndSet(false), so one early request leads to at most one retry.
     */
    private AtomicBoolean reCheckPending = new AtomicBoolean(false);
    /**
     * At most one queued open per webViewId, since a later put replaces the earlier entry;
     * handlePending removes the entry before posting it, so each entry is posted at most once.
     */
    private Map<Integer, WeakReference<Runnable>> pendingRunnables = new HashMap<>();
    /**
     * Holds the same runnables strongly so the weak references above stay reachable until they
     * run; StartPendingInner.run removes itself in its finally block, and clearAll empties the
     * set.
     */
    private Set<Runnable> startingPendings = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Mirrors web core readiness; it is read only by createPreRenderWindow to decide between
     * creating a skeleton and deferring the request.
     */
    private boolean webCoreLoaded;
    /**
     * The "index_rootId" key of the last stack handled by onWindowStackSwitched, so repeated
     * notifications for the same stack do not reset the skeleton twice.
     */
    private String lastStackKey;

    public SGIController(Context context, AbsWindowManager windowManager, IWindowStackManager windowStackManager) {
        this.context = context;
        this.windowManager = windowManager;
        this.windowStackManager = windowStackManager;
        infoManager = new SgiInfoManager();
        feedInfoManager = SgiFeedInfoManager.getInstance();
        preRenderManager = new SGIPreRenderManager(this.context, this.windowManager);
        // Readiness is read before registering the callback, so a core that was already loaded is
        // recorded even though its success callback will not arrive for this instance.
        setWebCoreLoaded(WebCoreManager.getInstance().isWebCoreReady());
        WebCoreManager.getInstance().addCallback(this);
        // Of these window events only onPreCreate changes state, marking a newly created
        // pre-render webview IDLE; the other three only log.
        preRenderManager.setWindowListener(new SGIPreRenderManager.IWebWindowListener() {
            @Override
            public void onPreCreate(int webViewId) {
                SGILog.logDetail("preRender webViewId:" + webViewId + " onPreCreate", false);
                preRenderManager.getStateMap().put(webViewId, PreRenderEnum.IDLE);
            }

            @Override
            public void onPushWindow(int webViewId) {
                SGILog.logDetail("preRender webViewId:" + webViewId + " onPushWindow", false);
            }

            @Override
            public void onAttachToHiddenLayer(int webViewId) {
                SGILog.logDetail("preRender webViewId:" + webViewId + " onAttachToHiddenLayer", false);
            }

            @Override
            public void onConsume(int webViewId) {
                SGILog.logDetail("preRender webViewId:" + webViewId + " onConsume", false);
            }
        });
        // The load callbacks move a webview through START or PRE_START, then SUCCESS on commit or
        // ERROR on failure; onReady only logs and leaves the state unchanged.
        preRenderManager.setPreRenderListener(new SGIPreRenderManager.IPreRenderListener() {

            @Override
            public void onPreStart(int webViewId, String url) {
                SGILog.logDetail("preRender webViewId:" + webViewId + " onPreStart", false);
                preRenderManager.getStateMap().put(webViewId, PreRenderEnum.PRE_START);
            }

            @Override
            public void onError(int webViewId, String url, int errorCode, String description) {
                SGILog.log("preRender webViewId:" + webViewId + " onError:" + description);
                // The state is written before handlePending so a queued StartPendingInner that
                // runs later finds ERROR and chooses between reload and injection.
                preRenderManager.getStateMap().put(webViewId, PreRenderEnum.ERROR);
                handlePending(webViewId);
                // Load statistics are reported only for SGI URLs, on begin, success and failure
                // alike.
                if (SGIHelper.isSgiUrl(url)) {
                    StatHelper.reportPreloadLoadFailed(errorCode, description);
                }
            }

            @Override
            public void onCommit(int webViewId, String url) {
                SGILog.log("preRender webViewId:" + webViewId + " onCommit:" + url);
                // SUCCESS must be stored before injectCurrentWindow, because tryInjectPreRender
                // refuses any window whose recorded state is not SUCCESS.
                preRenderManager.getStateMap().put(webViewId, PreRenderEnum.SUCCESS);
                // The preference defaults to true, so injection on commit happens unless the
                // switch is explicitly stored as false.
                if (ProcessSafeSPUtil.getBoolean("cms_sgi_prerender_window_inject_enable", true)) {
                    injectCurrentWindow();
                }
                // Runs after the previous SGI info is injected, so a queued open sees SUCCESS and
                // adds its search data on top of that injection.
                handlePending(webViewId);
                if (SGIHelper.isSgiUrl(url)) {
                    StatHelper.reportPreloadLoadSuccess();
                }
            }

            @Override
            public void onReady(int webViewId, int loadState) {
                SGILog.logDetail("preRender webViewId:" + webViewId + " onReady", false);
            }

            @Override
            public void onStart(int webViewId, String url) {
                SGILog.logDetail("preRender webViewId:" + webViewId + " onStart", false);
                preRenderManager.getStateMap().put(webViewId, PreRenderEnum.START);
                if (SGIHelper.isSgiUrl(url)) {
                    StatHelper.reportPreloadLoadBegin();
                }
            }
        });
    }

    /**
     * Drops every queued open without running it, then destroys the skeleton; the state map is
     * left as it is.
     */
    public void clearAll() {
        startingPendings.clear();
        pendingRunnables.clear();
        preRenderManager.destroySkeleton();
    }

    public void recordFeedInfo(int webViewId, String feedItemId, SgiFeedInfo feedInfo) {
        historyManager.reportFeedback(webViewId, feedItemId, feedInfo);
    }

    public void recordSgiEvent(int webViewId, String feedItemId, int loadFromWhere) {
        historyManager.cacheIndex(webViewId, feedItemId, loadFromWhere);
    }

    /**
     * Only a Pop that leaves the current stack holding a single window resets the skeleton; pushes
     * and deeper pops leave its page state alone.
     */
    public void onWindowSwitch(SwitchType switchType, AbsWindow fromWindow, AbsWindow toWindow, boolean isAnimationIgnored) {
        // 回到首页重置状态
        WindowStack windowStack = windowManager.getWindowStack(windowStackManager.getCurrentWindowStackIndex());
        if (switchType == SwitchType.Pop && windowStack != null && windowStack.getWindowCount() == 1) {
            SGILog.logDetail("onWindowSwitch pop to homepage:" + (windowStack.getWindowCount() == 1), false);
            if (windowStack.getWindowCount() == 1) {
                resetSgiState();
            }
        }
    }

    public void onWindowStackSwitched(int currentIndex, AbsWindow rootWindow) {
        int rootWindowId = -1;
        if (rootWindow != null) {
            rootWindowId = rootWindow.getID();
        }
        // For stack index 2 with root window id 15 the key is "2_15"; with no root window it
        // becomes "2_-1".
        String uniqueKey = currentIndex + "_" + rootWindowId;
        if (!uniqueKey.equals(lastStackKey)) {
            lastStackKey = uniqueKey;
            SGILog.logDetail("onSwitchWindowStack stackIndex:" + currentIndex + " rootWindow:" + rootWindowId, false);
            WindowStack stack = windowManager.getWindowStack(currentIndex);
            // A stack of exactly one window is treated like returning home; an empty stack or a
            // null stack does not reset.
            if (stack != null && stack.getWindowCount() == 1) {
                // 栈中只剩根窗口时重置sgi状态
                resetSgiState();
            }
        }
    }

    /**
     * Feed info is stored in the shared SgiFeedInfoManager instance, so it is visible beyond this
     * controller.
     */
    public void saveFeedInfo(int webViewId, SgiFeedInfo feedInfo) {
        feedInfoManager.putInfo(webViewId, feedInfo);
    }

    public SgiFeedInfo getFeedInfo(int webViewId) {
        return feedInfoManager.getInfo(webViewId);
    }

    /**
     * 以webViewId记录sgiInfo
     */
    public String getSgiValue(int webViewId, String sgiInfo) {
        // Stores sgiInfo under webViewId through putName and returns whatever putName returns.
        return infoManager.putName(webViewId, sgiInfo);
    }

    public String getSgiInfo(int webViewId) {
        return infoManager.getName(webViewId);
    }

    public void onViewDidAppear(WebViewWrapper webViewWrapper, int webViewId) {
        // Dispatches a DOM CustomEvent named QKEVT_SGI_VIEW_DID_APPEAR in the page through
        // dispatchJsEvent.
        dispatchJsEvent(webViewWrapper, webViewId, "QKEVT_SGI_VIEW_DID_APPEAR");
    }

    public void onViewWillAppear(WebViewWrapper webViewWrapper, int webViewId) {
        dispatchJsEvent(webViewWrapper, webViewId, "QKEVT_SGI_VIEW_WILL_APPEAR");
    }

    public boolean isSgiInfoSaved(int webViewId) {
        // True only when a non-empty name is stored; a missing entry and an empty string both give
        // false.
        return !TextUtils.isEmpty(infoManager.getName(webViewId));
    }

    /**
     * 当前sgi窗口的sgi信息与该窗口已注入的不同时，尝试注入
     *
     * @return 返回true表示sgi信息有变化
     */
    public boolean injectWhenUrlChanged(SGIWebWindow currentWindow) {
        if (currentWindow == null) {
            return false;
        }
        int currentWebViewId = currentWindow.getWebViewId();
        // The alt name holds the SGI info last pre-injected into this window by
        // tryInjectPreRender, so comparing it with the previous window's name tells whether the
        // page is out of date.
        String currentName = infoManager.getAltName(currentWebViewId);
        // The previous SGI info comes from the SGI window found in the window manager, not from
        // the window passed in.
        SGIWebWindow prevWindow = WindowManagerHelper.findSgiWindow(windowManager);
        if (prevWindow != null) {
            int prevWebViewId = prevWindow.getWebViewId();
            String prevName = infoManager.getName(prevWebViewId);
            // 两种清空的状况，sgi信息丢失，sgi信息没变化不需要注入
            if (!TextUtils.isEmpty(prevName) && !prevName.equals(currentName)) {
                tryInjectPreRender(currentWindow);
                return true;
            }
        }
        return false;
    }

    public BaseSearchWebWindow createSearchWindow(String url, SearchDataInfo searchDataInfo) {
        // The hidden page is built directly from url and searchDataInfo; this path does not
        // consult pre-render state or pending queues.
        return preRenderManager.createHiddenPage(url, searchDataInfo, true);
    }

    /**
     * 创建骨架屏窗口,只负责创建,不负责加载url
     *
     * @return 返回true表示创建成功，返回false表示失败
     */
    public boolean createPreRenderWindow(String from) {
        // A skeleton that already exists makes this return false without creating another; only
        // the absence of one leads to creation or deferral.
        if (!isPreRenderReady()) {
            if (!isWebCoreLoaded()) {
                SGILog.log("create preRender window on pending.");
                // Deferred requests are retried by recheckPreRender after onWebCoreLoadSuccess, so
                // the false return here is not final for the caller's request.
                reCheckPending.set(true);
                return false;
            }
            // Clears any earlier deferral so a later load-success recheck does not create a second
            // skeleton.
            reCheckPending.set(false);
            return preRenderManager.createSkeleton(from);
        }
        return false;
    }

    /**
     * 取出预渲染窗口供页面使用
     */
    public SGIWebWindow acquireWindow() {
        // Uses the hidden window, not the skeleton; detaching with the tag "page" takes it out of
        // the pre-render manager before it is stamped and returned, and null means no hidden
        // window was available.
        SGIWebWindow window = preRenderManager.takeHiddenWindow();
        if (window != null) {
            preRenderManager.detachWindow(window, "page");
            applyStatOptions(window);
        }
        return window;
    }

    /**
     * Walks the wrapper, browser webview and extension with null checks and returns false if any
     * link is missing; FIX_START is one millisecond before now and the map is set under key 40.
     */
    private boolean applyStatOptions(SGIWebWindow window) {
        if (window != null && window.getWebViewWrapper() != null && window.getWebViewWrapper().getBrowserWebView() != null && window.getWebViewWrapper().getBrowserWebView().getUCExtension() != null) {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("FIX_START", String.valueOf(System.currentTimeMillis() - 1));
            stringHashMap.put("wv_pt", VALUE_TWO);
            window.getWebViewWrapper().getBrowserWebView().getUCExtension().setStatOptions(40, stringHashMap);
            return true;
        }
        return false;
    }

    /**
     * 点击打开预取窗口
     */
    public SGIWebWindow openPreparedWindow(SearchDataInfo searchInfo, HashMap<String, String> statOptions, ValueCallback<StatHelper.StatParams> callback) {
        // A search that needs the search page reports code 10001 with webViewId -1 and consumes no
        // skeleton.
        if (searchInfo.isSearchPageNeeded()) {
            notifyConsumeResult(callback, -1, searchInfo.getUrl(), "10001");
            return null;
        }
        if (isPreRenderReady()) {
            // Even with a skeleton present the take can yield null, which is reported with the
            // same code 10004 as having no skeleton at all.
            SGIWebWindow currentWindow = preRenderManager.takeSkeletonWindow();
            if (currentWindow == null) {
                notifyConsumeResult(callback, -1, searchInfo.getUrl(), "10004");
                SGILog.log("consumeWindow return null");
                return null;
            }
            // Runs while the window is still the skeleton and before its state is read, so changed
            // SGI info from the previous window is injected first when the state allows it.
            injectWhenUrlChanged(currentWindow);
            preRenderManager.detachWindow(currentWindow, "skeleton");
            int webViewId = currentWindow.getWebViewId();
            // A missing state entry is treated as IDLE by the switch, which sends it down the
            // loadUrl branch.
            PreRenderEnum renderState = preRenderManager.getStateMap().get(webViewId);
            // 更新页面真实地址
            currentWindow.updatePageRealUrl(searchInfo.getT0Script());
            // START and PRE_START queue the open and report 10005, ERROR reloads or injects and
            // reports 10002, SUCCESS injects and reports 10000, and IDLE or anything else loads
            // the URL and reports 10003.
            switch (renderState == null ? PreRenderEnum.IDLE : renderState) {
                case START:
                case PRE_START: {
                    // 这里在预渲染,先暂存数据,待加载完毕后执行
                    SGILog.log("put pending webViewId:" + webViewId + " state:" + renderState + " url:" + searchInfo.getUrl());
                    // The runnable captures this window and search, and runs when handlePending is
                    // called for this webViewId by onCommit, onError or onT0JsInjected.
                    StartPendingInner pendingInner = new StartPendingInner(currentWindow, searchInfo, statOptions);
                    pendingRunnables.put(webViewId, new WeakReference<Runnable>(pendingInner));
                    startingPendings.add(pendingInner);
                    // The window is still returned below, so the caller shows it while the load
                    // finishes and the queued injection follows.
                    notifyConsumeResult(callback, webViewId, searchInfo.getUrl(), "10005");
                    break;
                }
                case ERROR: {
                    // An ERROR window that is showing the error page is reloaded; one that is not
                    // gets the same injection as SUCCESS, but is reported with 10002.
                    if (currentWindow.isShowingErrorPage()) {
                        SGILog.log("reload webViewId:" + webViewId + " state:" + renderState + " url:" + searchInfo.getUrl());
                        currentWindow.reload();
                        notifyConsumeResult(callback, webViewId, searchInfo.getUrl(), "10002");
                    } else {
                        SGILog.log("run inject webViewId:" + webViewId + " state:" + renderState + " url:" + searchInfo.getUrl());
                        if (currentWindow.getContentContainer() != null && currentWindow.getContentContainer().getMainContentWebView() != null) {
                            currentWindow.getContentContainer().getMainContentWebView().onPreHeatWidthCompass(searchInfo.getUrl());
                        }
                        currentWindow.updateTitleAndUrl(searchInfo.getSearchText(), searchInfo.getUrl(), searchInfo.getUrl());
                        // The T0 script, not the page URL, becomes FIX_URL in these stat options,
                        // which are set under key 42.
                        HashMap<String, String> statStringHashMap = buildStatOptions(searchInfo.getT0Script());
                        currentWindow.getWebViewWrapper().getBrowserWebView().getUCExtension().setStatOptions(42, statStringHashMap);
                        injectT0AndRenderJs(currentWindow, searchInfo.getT0Script(), JsHelper.buildSearchDataJs(searchInfo));
                        injectSgiData(currentWindow, searchInfo);
                        notifyConsumeResult(callback, webViewId, searchInfo.getUrl(), "10002");
                    }
                    break;
                }
                case SUCCESS: {
                    SGILog.log("run inject webViewId:" + webViewId + " state:" + renderState + " url:" + searchInfo.getUrl());
                    if (currentWindow.getContentContainer() != null && currentWindow.getContentContainer().getMainContentWebView() != null) {
                        currentWindow.getContentContainer().getMainContentWebView().onPreHeatWidthCompass(searchInfo.getUrl());
                    }
                    currentWindow.updateTitleAndUrl(searchInfo.getSearchText(), searchInfo.getUrl(), searchInfo.getUrl());
                    HashMap<String, String> statStringHashMap = buildStatOptions(searchInfo.getT0Script());
                    currentWindow.getWebViewWrapper().getBrowserWebView().getUCExtension().setStatOptions(42, statStringHashMap);
                    // The first-render script is built from the search data here, and
                    // injectSgiData evaluates the search data script again afterwards, so the T0
                    // and render script always runs first.
                    injectT0AndRenderJs(currentWindow, searchInfo.getT0Script(), JsHelper.buildSearchDataJs(searchInfo));
                    injectSgiData(currentWindow, searchInfo);
                    notifyConsumeResult(callback, webViewId, searchInfo.getUrl(), "10000");
                    break;
                }
                default:
                    SGILog.log("run loadUrl webViewId:" + webViewId + " state:" + renderState + " url:" + searchInfo.getUrl());
                    // The loadUrl path clears stat options under key 16 with a null map instead of
                    // the key 42 map used by the inject paths.
                    currentWindow.getWebViewWrapper().getBrowserWebView().getUCExtension().setStatOptions(16, null);
                    currentWindow.loadUrl(searchInfo.getUrl(), searchInfo.getLoadFromWhere(), searchInfo.shouldIntercept(), searchInfo.getSearchText(), true);
                    notifyConsumeResult(callback, webViewId, searchInfo.getUrl(), "10003");
                    break;
            }
            // Every branch, queued ones included, reaches this point, so the page receives
            // QKEVT_SGI_VIEW_WILL_APPEAR and a stack count: all stacks in incognito mode, common
            // stacks otherwise.
            onViewWillAppear(currentWindow.getWebViewWrapper(), currentWindow.getWebViewId());
            currentWindow.updateWindowStackCount(IncognitoModeModel.getInstance().isIncognito() ? windowManager.getWindowStackCount() : windowStackManager.getCommonWindowStackCount());
            // 注入statOptions
            if (currentWindow.getPresenter() instanceof BaseWebWindowPresenter) {
                ((BaseWebWindowPresenter) currentWindow.getPresenter()).updateStatOptions(statOptions);
            }
            return currentWindow;
        }
        // No skeleton means nothing to consume; the caller gets null and code 10004 with webViewId
        // -1.
        notifyConsumeResult(callback, -1, searchInfo.getUrl(), "10004");
        SGILog.log("has not ref skeleton.");
        return null;
    }

    /**
     * FIX_START is the current time, FIX_URL is whatever string is passed in, and wv_pt is "1".
     */
    private HashMap<String, String> buildStatOptions(String url) {
        HashMap<String, String> statStringHashMap = new HashMap<>();
        statStringHashMap.put("FIX_START", String.valueOf(System.currentTimeMillis()));
        statStringHashMap.put("FIX_URL", url);
        statStringHashMap.put("wv_pt", VALUE_ONE);
        return statStringHashMap;
    }

    /**
     * A null callback makes this a no-op; the third StatParams flag is true only for 10005 and the
     * fourth only for 10000.
     */
    private void notifyConsumeResult(ValueCallback<StatHelper.StatParams> valueCallback, int webViewId, String url, String resultCode) {
        if (valueCallback != null) {
            boolean isDefaultCode = "10000".equals(resultCode);
            boolean sgiInfoInjected = false;
            boolean isKeywordEmpty = false;
            boolean isSgiInfoEmpty = true;
            // With webViewId -1 there is no window to inspect, so the defaults stand: keyword not
            // empty, SGI info empty, not injected.
            if (webViewId != -1) {
                isKeywordEmpty = isKeywordEmpty(webViewId);
                isSgiInfoEmpty = isSgiInfoEmpty(webViewId);
                sgiInfoInjected = isSgiInfoInjected(webViewId);
            }
            StatHelper.StatParams statParams = new StatHelper.StatParams(url, resultCode, "10005".equals(resultCode), isDefaultCode, sgiInfoInjected, isKeywordEmpty, isSgiInfoEmpty);
            valueCallback.onReceiveValue(statParams);
        }
    }

    @Override
    public void onWebCoreLoadSuccess() {
        SGILog.log("web core load success");
        // The flag is set before the delayed recheck is posted, so createPreRenderWindow inside it
        // passes the loaded check instead of deferring again.
        setWebCoreLoaded(true);
        ThreadManager.postDelayed(() -> {
            delayedRecheck();
        }, 100);
    }

    @Override
    public void onWebCoreLoadException() {
        // A failed load makes later skeleton requests defer until a later success arrives.
        setWebCoreLoaded(false);
    }

    private void delayedRecheck() {
        // 延时去看是否需要提前创建预取窗口
        recheckPreRender();
    }

    /**
     * Ready means a skeleton window exists, not that its page has loaded; the load stage lives in
     * the state map.
     */
    private boolean isPreRenderReady() {
        return preRenderManager.hasSkeletonWindow();
    }

    private boolean isKeywordEmpty(int webViewId) {
        // The keyword check uses the alt name, which tryInjectPreRender fills with the
        // pre-injected SGI info.
        return TextUtils.isEmpty(infoManager.getAltName(webViewId));
    }

    private boolean isSgiInfoEmpty(int webViewId) {
        return TextUtils.isEmpty(infoManager.getName(webViewId));
    }

    private boolean isSgiInfoInjected(int webViewId) {
        return infoManager.isFlagged(webViewId);
    }

    private boolean isWebCoreLoaded() {
        return webCoreLoaded;
    }

    private void recheckPreRender() {
        // An existing skeleton is only asked to reload if it is in error; otherwise one deferred
        // request, if any, is turned into a creation with source "reCheck".
        if (isPreRenderReady()) {
            preRenderManager.reloadIfError();
        } else if (reCheckPending.getAndSet(false)) {
            createPreRenderWindow("reCheck");
        }
    }

    /**
     * Applies the same flag defaults as notifyConsumeResult and sends them to both StatHelper and
     * TraceManager; StartPendingInner passes the presenter's trace id as the first argument.
     */
    private void reportStat(String sgiInfo, int webViewId, String url, String resultCode, int loadFromWhere) {
        boolean isDefaultCode = "10000".equals(resultCode);
        boolean sgiInfoInjected = false;
        boolean isKeywordEmpty = false;
        boolean isSgiInfoEmpty = true;
        if (webViewId != -1) {
            isKeywordEmpty = isKeywordEmpty(webViewId);
            isSgiInfoEmpty = isSgiInfoEmpty(webViewId);
            sgiInfoInjected = isSgiInfoInjected(webViewId);
        }
        StatHelper.reportPendingWindow(sgiInfo, url, resultCode, isDefaultCode, sgiInfoInjected, isKeywordEmpty, isSgiInfoEmpty, loadFromWhere);
        TraceManager.reportSimpleEventAsync(sgiInfo, url, sgiInfoInjected, isKeywordEmpty, resultCode);
    }

    private void handlePending(int webViewId) {
        // Unknown ids are ignored, so the repeated calls from onCommit, onError and onT0JsInjected
        // for one webview are harmless once its entry is gone.
        if (pendingRunnables.containsKey(webViewId)) {
            SGILog.log("handle pending webViewId:" + webViewId);
            WeakReference<Runnable> remove = pendingRunnables.remove(webViewId);
            if (remove != null) {
                Runnable runnable = remove.get();
                if (runnable != null) {
                    SGILog.log("post pending webViewId:" + webViewId);
                    // The runnable is posted through ThreadManager rather than run inline inside
                    // the load callback.
                    ThreadManager.post(runnable);
                } else {
                    // The weak referent is gone, so the queued open is dropped after logging.
                    SGILog.log("handle pending webViewId:" + webViewId + " runnable empty.");
                }
            } else {
                SGILog.log("handle pending webViewId:" + webViewId + " empty.");
            }
        }
    }

    private void dispatchJsEvent(WebViewWrapper webViewWrapper, int webViewId, String eventName) {
        SGILog.logDetail("time:" + System.currentTimeMillis() + " webViewId:" + webViewId + " dispatch " + eventName, false);
        // The event name is formatted into a non-bubbling, cancelable CustomEvent, using
        // dispatchEvent when the document has it and fireEvent otherwise; the script's result is
        // only logged.
        webViewWrapper.evaluateJavascript(String.format("javascript:var _ucEvent = new CustomEvent('%s', {detail:{},bubbles:false,cancelable:true});if(document.dispatchEvent){document.dispatchEvent(_ucEvent)}else{document.fireEvent(_ucEvent)}", eventName), result -> {
            logDispatchResult(webViewId, result);
        });
    }

    private static void logDispatchResult(int webViewId, String result) {
        SGILog.logDetail("time:" + System.currentTimeMillis() + " dispatchJSEvent callback webViewId:" + webViewId + " js:" + result, false);
    }

    private void setWebCoreLoaded(boolean isWebCoreLoaded) {
        webCoreLoaded = isWebCoreLoaded;
    }

    /**
     * 向骨架屏窗口发送QKEVT_SGI_RESET事件
     */
    private void resetSgiState() {
        // Only the skeleton window receives QKEVT_SGI_RESET; visible SGI windows are not touched.
        if (isPreRenderReady()) {
            SGIWebWindow skeletonWindow = preRenderManager.getSkeletonWindow();
            if (skeletonWindow != null && skeletonWindow.getWebViewWrapper() != null) {
                dispatchJsEvent(skeletonWindow.getWebViewWrapper(), skeletonWindow.getWebViewId(), "QKEVT_SGI_RESET");
            }
        }
    }

    private void injectSgiData(SGIWebWindow window, SearchDataInfo searchInfo) {
        if (searchInfo == null) {
            return;
        }
        // The script evaluated below is built before clearPreHistoryParams runs, while the one
        // passed to setExtJs is rebuilt after it.
        String js = JsHelper.buildSearchDataJs(searchInfo);
        searchInfo.clearPreHistoryParams();
        int webViewId = window.getWebViewId();
        SGILog.log("inject webViewId:" + webViewId + " js " + js);
        // A destroyed window gets nothing: no complete URL, no ext JS, no evaluation and no
        // presenter injection.
        if (window.isDestroyed()) {
            SGILog.log("injectSgiApi window was destroyed webViewId:" + webViewId);
            return;
        }
        window.setCompleteUrl(searchInfo.getUrl());
        window.setExtJs(JsHelper.buildSearchDataJs(searchInfo));
        window.getWebViewWrapper().evaluateJavascript(js, result -> {
            logSgiApiResult(webViewId, result);
        });
        // The presenter gets the search info with an empty extJs here, whereas injectSgiInfo
        // passes null search info and its script.
        injectT0ToPresenter(window, searchInfo, "");
        isSgiInfoSaved(webViewId);
    }

    private static void logSgiApiResult(int webViewId, String value) {
        SGILog.log("injectSgiApi callback webViewId:" + webViewId + " value: " + (TextUtils.isEmpty(value) ? "value return empty" : "success"));
    }

    private void injectSgiInfo(SGIWebWindow window, String sgiInfo) {
        // Evaluates the SGI info script in the page, then hands the same script to the presenter
        // as extJs with null search info, so the presenter receives an empty URL.
        String js = JsHelper.buildSgiInfoJs(sgiInfo);
        int webViewId = window.getWebViewId();
        SGILog.logDetail("inject webViewId:" + webViewId + " js " + js, false);
        if (window.isDestroyed()) {
            SGILog.log("injectSGIInfo window was destroyed webViewId:" + webViewId);
            return;
        }
        window.getWebViewWrapper().evaluateJavascript(js, result -> {
            logSgiInfoResult(webViewId, result);
        });
        injectT0ToPresenter(window, null, js);
    }

    private static void logSgiInfoResult(int webViewId, String value) {
        SGILog.log("injectSgiInfo callback webViewId:" + webViewId + " value: " + (TextUtils.isEmpty(value) ? "value return empty" : "success"));
    }

    private void injectT0ToPresenter(SGIWebWindow window, SearchDataInfo searchInfo, String extJs) {
        // Windows without a content container, or whose presenter is not an SGIWebWindowPresenter,
        // are skipped silently.
        if (window == null || window.getContentContainer() == null) {
            return;
        }
        Contract.Presenter presenter = window.getPresenter();
        if (!(presenter instanceof SGIWebWindowPresenter)) {
            return;
        }
        presenter.injectT0JS(window, searchInfo, searchInfo != null ? searchInfo.getUrl() : "", extJs);
    }

    private void injectT0AndRenderJs(SGIWebWindow window, String t0Js, String firstRenderJs) {
        // The plugin is prepared with the T0 script before its first-render script is requested
        // from the same T0 script.
        WebStatePlugin.prepare(t0Js);
        String s3 = WebStatePlugin.getFirstRenderJs(t0Js);
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(s3) && TextUtils.isEmpty(firstRenderJs)) {
            return;
        }
        // The caller's firstRenderJs comes first and the plugin's script second; for "a;" and "b;"
        // the page evaluates "a;b;", and nothing is evaluated when both are empty.
        builder.append(TextUtils.isEmpty(firstRenderJs) ? "" : firstRenderJs);
        builder.append(!TextUtils.isEmpty(s3) ? s3 : "");
        int webViewId = window.getWebViewId();
        SGILog.logDetail("inject webViewId:" + webViewId + " t0Js: " + firstRenderJs + " firstRenderJs:" + s3, false);
        if (window.isDestroyed()) {
            SGILog.logDetail("injectT0Js window was destroyed webViewId:" + webViewId, false);
            return;
        }
        window.getWebViewWrapper().evaluateJavascript(builder.toString(), result -> {
            logT0JsResult(webViewId, result);
        });
    }

    private boolean tryInjectPreRender(SGIWebWindow window) {
        if (window == null) {
            return false;
        }
        // Only a window whose recorded state is SUCCESS receives SGI info; a missing entry or any
        // other state returns false.
        if (preRenderManager.getStateMap().containsKey(window.getWebViewId())) {
            PreRenderEnum preRenderEnum = preRenderManager.getStateMap().get(window.getWebViewId());
            if (PreRenderEnum.SUCCESS != preRenderEnum) {
                return false;
            }
        } else {
            return false;
        }
        SGIWebWindow prevWindow = WindowManagerHelper.findSgiWindow(windowManager);
        if (prevWindow == null) {
            return false;
        }
        // The info comes from the SGI window found in the window manager; an empty or missing name
        // returns false without injecting.
        String sgiInfo = infoManager.getName(prevWindow.getWebViewId());
        if (TextUtils.isEmpty(sgiInfo)) {
            return false;
        }
        injectSgiInfo(window, sgiInfo);
        // 记录已预注入的sgi信息
        infoManager.putAltName(window.getWebViewId(), sgiInfo);
        return true;
    }

    private static void logT0JsResult(int webViewId, String value) {
        SGILog.log("injectExtT0Js callback webViewId:" + webViewId + " value :" + value);
    }

    /**
     * 将上一个sgi信息注入预渲染页面
     *
     * @return 返回true说明注入成功，返回false说明注入失败
     */
    public boolean injectCurrentWindow() {
        // Called on every commit; false when there is no skeleton or when tryInjectPreRender
        // declines.
        if (!isPreRenderReady()) {
            return false;
        }
        SGIWebWindow skeletonWindow = preRenderManager.getSkeletonWindow();
        if (skeletonWindow == null) {
            return false;
        }
        return tryInjectPreRender(skeletonWindow);
    }

    /**
     * pending延后执行
     */
    public class StartPendingInner implements Runnable {

        /**
         * The window, search and stat options captured when the open was queued; the pre-render
         * state is read only when run executes.
         */
        SGIWebWindow window;
        SearchDataInfo searchInfo;
        HashMap<String, String> statOptions;

        public StartPendingInner(SGIWebWindow window, SearchDataInfo searchInfo, HashMap<String, String> statOptions) {
            this.window = window;
            this.searchInfo = searchInfo;
            this.statOptions = statOptions;
        }

        public SGIWebWindow getWindow() {
            return window;
        }

        @Override
        public void run() {
            try {
                // The state is read at run time, so an open queued under START usually finds
                // SUCCESS or ERROR after the commit or error callback posts it.
                int webViewId = window.getWebViewId();
                String traceId = window.getPresenter().getTraceId();
                PreRenderEnum renderState = preRenderManager.getStateMap().get(webViewId);
                // The real page URL is set before the destroyed check, so it is updated even when
                // the rest of the work is skipped.
                window.updatePageRealUrl(searchInfo.getT0Script());
                if (window.isDestroyed()) {
                    return;
                }
                SGILog.log("pending run webViewId:" + webViewId + " state:" + renderState + " url:" + searchInfo.getUrl());
                // START and PRE_START fall to the default branch and do nothing; because
                // handlePending already removed the map entry, that queued open will not be posted
                // again.
                switch (renderState) {
                    case SUCCESS:
                        SGILog.log("pending run inject webViewId:" + webViewId + " state:" + renderState + " url:" + searchInfo.getUrl());
                        if (window.getContentContainer() != null && window.getContentContainer().getMainContentWebView() != null) {
                            window.getContentContainer().getMainContentWebView().onPreHeatWidthCompass(searchInfo.getUrl());
                        }
                        window.updateTitleAndUrl(searchInfo.getSearchText(), searchInfo.getUrl(), searchInfo.getUrl());
                        HashMap<String, String> stringHashMap = buildStatOptions(searchInfo.getT0Script());
                        window.getWebViewWrapper().getBrowserWebView().getUCExtension().setStatOptions(42, stringHashMap);
                        injectT0AndRenderJs(window, searchInfo.getT0Script(), JsHelper.buildSearchDataJs(searchInfo));
                        injectSgiData(window, searchInfo);
                        // Codes match openPreparedWindow: 10000 for SUCCESS, 10003 for IDLE, 10002
                        // for either ERROR path.
                        reportStat(traceId, webViewId, searchInfo.getUrl(), "10000", searchInfo.getLoadFromWhere());
                        break;
                    case IDLE:
                        SGILog.log("pending run loadUrl webViewId:" + webViewId + " state:" + renderState + " url:" + searchInfo.getUrl());
                        window.getWebViewWrapper().getBrowserWebView().getUCExtension().setStatOptions(16, null);
                        window.loadUrl(searchInfo.getUrl(), searchInfo.getLoadFromWhere(), searchInfo.shouldIntercept(), searchInfo.getSearchText(), true);
                        reportStat(traceId, webViewId, searchInfo.getUrl(), "10003", searchInfo.getLoadFromWhere());
                        break;
                    case ERROR:
                        if (window.isShowingErrorPage()) {
                            SGILog.log("pending reload webViewId:" + webViewId + " state:" + renderState + " url:" + searchInfo.getUrl());
                            window.reload();
                            reportStat(traceId, webViewId, searchInfo.getUrl(), "10002", searchInfo.getLoadFromWhere());
                        } else {
                            SGILog.log("pending run inject webViewId:" + webViewId + " state:" + renderState + " url:" + searchInfo.getUrl());
                            if (window.getContentContainer() != null && window.getContentContainer().getMainContentWebView() != null) {
                                window.getContentContainer().getMainContentWebView().onPreHeatWidthCompass(searchInfo.getUrl());
                            }
                            window.updateTitleAndUrl(searchInfo.getSearchText(), searchInfo.getUrl(), searchInfo.getUrl());
                            HashMap<String, String> statStringHashMap = buildStatOptions(searchInfo.getT0Script());
                            window.getWebViewWrapper().getBrowserWebView().getUCExtension().setStatOptions(42, statStringHashMap);
                            injectT0AndRenderJs(window, searchInfo.getT0Script(), JsHelper.buildSearchDataJs(searchInfo));
                            injectSgiData(window, searchInfo);
                            reportStat(traceId, webViewId, searchInfo.getUrl(), "10002", searchInfo.getLoadFromWhere());
                        }
                        break;
                    default:
                        break;
                }
            } finally {
                // Removal happens on every exit, early return, normal end or exception alike,
                // which releases the strong reference kept for the weak map entry.
                startingPendings.remove(this);
            }
        }
    }

    // what the open handlers tell the controller
    /** A search starts in the window: its monitor marks the stage, with the search's parameters. */
    public void onSearchStart(int webViewId, String query, Map<String, Object> monitorParams) {
        // The stage mark is keyed by webViewId with the stage name "search_start"; the query and
        // parameters are only logged.
        com.alrivik.feature.searchweb.window.sgi.monitor.MonitorExtHelper.markStage(webViewId, "search_start");
        SGILog.log("search start webViewId:" + webViewId + " query:" + query + " params:" + monitorParams);
    }

    /** The window's T0 script is in: what waited for it runs. */
    public void onT0JsInjected(int webViewId) {
        // T0 injection also releases a queued open for this webview, so it can run before the
        // commit; it then acts on whatever state is recorded at that moment.
        handlePending(webViewId);
    }
}
