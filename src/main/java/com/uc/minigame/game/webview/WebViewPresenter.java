/*
 * Runs one mini-game inside a web view: it waits for the web kernel, builds and configures the
 * view, wires the game JS bridge, and loads the game either from an online URL or from an offline
 * bundle that arrives later through onGetGameBundle. The constructor calls initWebCore, which
 * reaches onKernelSuccess (initWebView, then configGameJSBridge, then the parent's setupView);
 * loadData then calls loadGame, which ends in onPageOpen. The finish of a load is detected either
 * by the client's onPageFinished or by a full ProgressManager progress, and handlePageFinished
 * lets only the first of these report per open. The callbacks share mHasPageFinished,
 * mWebViewValid and mIsReload to decide whether to report, intercept requests or block navigation.
 * Requests to the game's own host are served from local sub-package data where possible, and
 * requests to other hosts are reported with whether they fall in the game's cross-domain list.
 */
package com.uc.minigame.game.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.module.service.ICallback;
import com.uc.base.module.service.Result;
import com.uc.minigame.ad.MiniGameHelper;
import com.uc.minigame.arch.AbstractPresenter;
import com.uc.minigame.arch.AbstractSimpleView;
import com.uc.minigame.arch.IPresenter;
import com.uc.minigame.arch.IView;
import com.uc.minigame.entry.MiniGameManager;
import com.uc.minigame.export.MiniGameSDK;
import com.uc.minigame.export.service.IGameWebCore;
import com.uc.minigame.export.service.IGameWebView;
import com.uc.minigame.game.Contract;
import com.uc.minigame.game.MiniGamePresenter;
import com.uc.minigame.game.gameloading.ProgressManager;
import com.uc.minigame.game.net.OnlineGameConfigResponse;
import com.uc.minigame.game.subpkg.SubPkgStrategy;
import com.uc.minigame.jsapi.GameJsBridge;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.network.ErrorResponse;
import com.uc.minigame.network.Observer;
import com.uc.minigame.network.config.DefaultRequestBuilder;
import com.uc.minigame.plworker.MiniGamePLWorkerManager;
import com.uc.minigame.plworker.PLWGamePlugin;
import com.uc.minigame.statis.tracker.GameActiveTracker;
import com.uc.minigame.statis.tracker.GamePerformanceStat;
import com.uc.minigame.ucache.IMinigameBundleGetter;
import com.uc.minigame.ucache.MiniGameBundle;
import com.uc.minigame.ucache.MiniGameBundleManager;
import com.uc.minigame.util.MiniGameLog;
import com.uc.nezha.plugin.PluginConfig;
import com.uc.nezha.plugin.fastscroll.FastScrollPlugin;
import com.uc.nezha.plugin.fontsize.FontSizePlugin;
import com.uc.nezha.plugin.inputenhance.InputEnhancePlugin;
import com.uc.nezha.plugin.noimage.NoImagePlugin;
import com.uc.nezha.plugin.tapscrollpage.TapScrollPagePlugin;
import com.uc.nezha.plugin.theme.ThemePlugin;
import com.uc.nezha.plugin.useragent.UserAgentPlugin;
import com.uc.nezha.plugin.zoom.ZoomPlugin;
import com.uc.ucache.bundlemanager.IUCacheBundleInfoGetter;
import com.uc.ucache.bundlemanager.UCacheBundleInfo;
import com.uc.util.base.string.StringUtils;
import com.uc.util.base.thread.ThreadManager;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import android.webkit.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.JSInterface;
import com.uc.webview.export.extension.Sdk2CoreHost;
import com.uc.webview.export.extension.StorageUtils;
import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCExtension;
import com.uc.webview.internal.interfaces.ISdk2Core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides presenting the web view, this class acts as the ProgressManager progressor (onProgress)
 * and as the bundle getter whose onGetGameBundle receives offline bundles requested in loadGame
 * and loadByZipMode.
 */
public class WebViewPresenter extends AbstractPresenter
        implements ProgressManager.IProgressor, IMinigameBundleGetter {

    private static final String TAG = "WebViewPresenter";
    private static int MAX_UPLOAD_DURATION = 30 * 1000;

    static {
        // Runs once when the class is loaded, passing fixed identifiers to the code-tracking
        // utility; the values are not used anywhere else here.
        ReportUtil.addClassCallTime(2004162246);
        ReportUtil.addClassCallTime(1756364305);
        ReportUtil.addClassCallTime(663836678);
    }

    /**
     * Null until initWebView builds it and set back to null by releaseWebView, so every user
     * checks for null, and most also check isDestroyed.
     */
    private IGameWebView mWebView = null;
    /**
     * The parent cast to the game contract; it owns the MiniGameInfo that every getter here reads,
     * and it provides the base layer for custom views.
     */
    private Contract.MvpPresenter mParent;
    /**
     * Shows and hides full-screen custom views requested through the chrome client; releaseWebView
     * hides any view that is still shown.
     */
    private CustomViewHandler mCustomViewHandler;
    private WebCallback mWebCallback = null;
    /**
     * Supplied through setGameJsBridge, possibly before or after the web view exists, which is why
     * configGameJSBridge is called from both places.
     */
    private GameJsBridge mGameJsBridge = null;
    private MiniGamePLWorkerManager mGamePLWorkerManager;
    /**
     * Created lazily by getGameTracker and dropped by reset, so the next access builds a new
     * tracker with the ids current at that time.
     */
    private GameActiveTracker mGameActiveTracker;

    /**
     * True once handlePageFinished has reported for the current open; onPageOpen clears it. While
     * true, progress updates are ignored and every navigation request is blocked.
     */
    private boolean mHasPageFinished = false;
    /**
     * Set by reload and cleared by handlePageFinished, so the next finish is reported as a refresh
     * instead of a start.
     */
    private boolean mIsReload = false;
    /**
     * Copied from the game info in loadGame only when it is non-empty; until then it stays empty,
     * and it is what the pause, resume and external-request reports carry.
     */
    private String  mGameId = "";
    private boolean mIsForeground = false;
    /**
     * False from loadData until a URL has actually been passed to loadUrl; while false,
     * shouldInterceptRequest passes every request straight to the default handling.
     */
    private boolean mWebViewValid = false;
    /**
     * Set by onFinish; when true, onPause leaves the real web view unpaused.
     */
    private boolean isFinish;
    /**
     * Start time of the current open in milliseconds; zero means no open has happened, and
     * handlePageFinished then reports a duration of 0.
     */
    private long mOpenTime;
    private GamePerformanceStat mGamePerformanceStat;

    /**
     * Fields are assigned before initWebCore because, when the kernel is already loaded,
     * onKernelSuccess runs synchronously inside this constructor and needs mParent and
     * mCustomViewHandler. At that point mGameJsBridge is still null, so the bridge is wired later
     * by setGameJsBridge.
     */
    public WebViewPresenter(Context context, IPresenter parent) {
        super(context, parent);

        mParent = (Contract.MvpPresenter) parent;
        mCustomViewHandler = new CustomViewHandler(context, mParent.getBaseLayer());
        mGamePerformanceStat = new GamePerformanceStat();
        initWebCore();
    }

    /**
     * Does nothing until both the web view and the bridge exist; whichever of onKernelSuccess and
     * setGameJsBridge runs second does the wiring. The bridge's results become uc.callback calls,
     * its events become DOM CustomEvents, the bridge is exposed to page scripts, and an injection
     * provider prepends the bridge and host scripts to pages.
     */
    private void configGameJSBridge() {
        if (mWebView == null || mGameJsBridge == null) {
            return;
        }
        mGameJsBridge.setJSCallback(new IJSCallback() {
            @Override
            public void callback(String eventId, int status, String data, JSInterface.JSRoute route) {
                // Builds a call such as javascript:uc.callback('e1',0,'ok'); for event id e1,
                // status 0 and data ok, escaping both strings so they stay inside their single
                // quotes.
                StringBuilder s = new StringBuilder();
                s.append("javascript:uc.callback('");
                s.append(escapeJsString(eventId)).append("',").append(status).append(",'");
                if (StringUtils.isNotEmpty(data)) {
                    try {
                        if (mWebView != null && mWebView.enableEncodeEvaluateJs()) {
                            // URLEncoder writes a space as '+', which standard percent-decoding
                            // does not turn back into a space, so '+' is rewritten as %20; for
                            // example "a b" becomes a%20b. A literal plus sign has already been
                            // encoded as %2B, so it is not affected.
                            data = URLEncoder.encode(data, "UTF-8").replace("+", "%20");
                        }
                        s.append(escapeJsString(data));
                    } catch (UnsupportedEncodingException e) { }
                }
                // Closes the data argument even when the data is empty, so the call then ends with
                // an empty string argument ''.
                s.append("');");
                // Checked again at send time because the view can be destroyed between the bridge
                // call and this callback.
                if (mWebView != null && !mWebView.isDestroyed()) {
                    mWebView.evaluateJavascriptInner(s.toString());
                }
            }

            @Override
            public void dispatchEvent(String event, JSONObject data) {
                if (mWebView == null || mWebView.isDestroyed()) {
                    return;
                }
                // The event name is escaped into a quoted string, while the data is inserted
                // unquoted as a JSON object literal, with null replaced by {}. For example, an
                // event named E with data {"a":1} dispatches CustomEvent E with detail {"a":1},
                // falling back to fireEvent where dispatchEvent is missing.
                String js = String.format("javascript:" +
                        "var _ucEvent = new CustomEvent('%1$s', {detail:%2$s,bubbles:false,cancelable:true});" +
                        "if(document.dispatchEvent){document.dispatchEvent(_ucEvent)}else{document.fireEvent(_ucEvent)}",
                        escapeJsString(event), data == null ? "{}" : data.toString());
                if (!TextUtils.isEmpty(js)) {
                    mWebView.evaluateJavascriptInner(js);
                }
            }
        });
        // Page scripts reach the bridge's Java methods through the global name "ucgame".
        mWebView.addJavascriptInterface(mGameJsBridge, "ucgame");

        mWebView.setInjectJSListener(new UCExtension.InjectJSProvider() {
            @Override
            public String getJS(int pageType, String url) {
                // Looked up on every page so the host reflects the current game info.
                // Host-specific script from the game service wins, and the built-in script for
                // that host is used only when the service returns nothing.
                String gameHost = MiniGameOfflineHelper.getGameHost(getGameInfo());
                String injectJs = MiniGameSDK.getInstance().getMiniGameService().getInjectJS(gameHost);
                if (TextUtils.isEmpty(injectJs)) {
                    injectJs = MiniGameInnerInject.getInjectJs(gameHost);
                }
                // The bridge script comes first and the host script second, both inside one
                // immediately invoked function, so their top-level variables stay out of the
                // page's global scope.
                return "\r\n<script type=\"text/javascript\" charset=\"utf-8\">\r\n\r\n" +
                        "(function(){\r\n" + mGameJsBridge.getInjectJs() + "\r\n" + injectJs + "\r\n})();\r\n\r\n</script>\r\n";
            }
        }, 1);
    }

    /**
     * Makes a value safe to place inside a single- or double-quoted JavaScript string literal;
     * null is returned unchanged. For example, it's becomes it\'s, and a line break becomes \n.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // Writing '<' as \x3c keeps a value containing </script> from closing the
                // surrounding script tag when the code is injected into HTML.
                case '<': sb.append("\\x3c"); break;
                // U+2028 and U+2029 count as line terminators in older JavaScript string literals,
                // so they are written as escapes as well.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    /**
     * Hands the live web container to the worker manager; onPageOpen calls it right after
     * resetWorker, so each open starts with a freshly configured worker.
     */
    private void configWorker() {
        if (mWebView == null || mWebView.isDestroyed() || mWebView.getWebContainer() == null){
            MiniGameLog.i("configWorker error : webview is null");
            return;
        }
        getGamePLWorkerManager().initPLWPlguin(mWebView.getWebContainer());
    }

    /**
     * When the worker feature is on, the view is built with an explicit plugin list that includes
     * the worker plugin; otherwise the core service's default build is used.
     */
    private IGameWebView createWebView() {
        if (MiniGameHelper.enablePLWorker()) {
            return MiniGameSDK.getInstance().getWebCoreService().buildWebView(getContext(), new PluginConfig()
                    .with(PLWGamePlugin.class, ThemePlugin.class, FontSizePlugin.class,
                            InputEnhancePlugin.class, FastScrollPlugin.class, NoImagePlugin.class,
                            ZoomPlugin.class, UserAgentPlugin.class, TapScrollPagePlugin.class));
        } else {
            return MiniGameSDK.getInstance().getWebCoreService().buildWebView(getContext());
        }
    }

    /**
     * This accessor and the three that follow return an empty string when the parent has no game
     * info; otherwise they return the field as stored, which may itself be null.
     */
    private String getBizData(){
        if (getGameInfo() == null) {
            return "";
        }
        return getGameInfo().bizData;
    }

    private String getBizId(){
        if (getGameInfo() == null) {
            return "";
        }
        return getGameInfo().bizId;
    }

    private String getEntry() {
        if (getGameInfo() == null) {
            return "";
        }
        return getGameInfo().entry;
    }

    private String getGameId(){
        if (getGameInfo() == null) {
            return "";
        }
        return getGameInfo().gameId;
    }

    /**
     * Read from the parent on every call and never cached, so fields filled in by onGetGameBundle
     * are seen by all later lookups.
     */
    private MiniGameInfo getGameInfo() {
        return mParent.getMiniGameInfo();
    }

    private void handleOnlineConfigInfo(MiniGameInfo gameInfo) {
        String configUrl = gameInfo.appUrl.replace("index.html", "");
        if (configUrl.endsWith("/")) {
            configUrl = configUrl + "uc.config.json";
        } else {
            configUrl = configUrl + "/uc.config.json";
        }
        new DefaultRequestBuilder<OnlineGameConfigResponse>(configUrl)
                .parseByDefaultConvert(OnlineGameConfigResponse.class).method("GET").build()
                .submit(new Observer<OnlineGameConfigResponse>() {
                    @Override
                    public void onSuccess(OnlineGameConfigResponse response, List<Object> ext) {
                        // The fetched list replaces the game's cross-domain list and is pushed to
                        // the web core at once; on error nothing changes, so the existing rules
                        // remain.
                        gameInfo.mCrossDomains = response.getCrossDomainList();
                        updateCrossDomain(gameInfo);
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse, List<Object> ext) {

                    }
                });
    }

    /**
     * Reached from both onPageFinished and the delayed task in onProgress, so the flag lets only
     * the first caller of each open report. The duration is measured from onPageOpen; for example,
     * opened at 1000 and finished at 3500 gives 2500 ms.
     */
    private void handlePageFinished() {
        MiniGameLog.e("WebViewPresenter handlePageFinished");
        if (mHasPageFinished) {
            return;
        }

        MiniGameLog.e("WebViewPresenter real handlePageFinished");
        mHasPageFinished = true;
        getGameTracker().statLoadComplete();
        long duration = 0L;
        if (mOpenTime > 0) {
            duration = System.currentTimeMillis() - mOpenTime;
        }
        mGamePerformanceStat.onEvent("page_finish_time");
        mGamePerformanceStat.onEnd();
        MiniGameLog.i("GamePerformanceStat", "onReport:" + duration);
        // The reload flag is consumed here, and a refresh is always reported as coming from cache,
        // while a normal start uses the game info's fromLocal value.
        if (mIsReload) {
            mIsReload = false;
            MiniGameManager.getInstance().onGameRefresh(getGameId(), getEntry(), duration,
                    mIsForeground, true, mGamePerformanceStat.getMap());
        } else {
            MiniGameManager.getInstance().onGameStart(getGameId(), getEntry(), duration,
                    mIsForeground, isFromCache(), mGamePerformanceStat.getMap());
        }
        if (mWebCallback != null) {
            mWebCallback.onPageFinished();
        }
    }

    /**
     * If the kernel is already loaded, the view is created immediately; otherwise creation waits
     * for initKernel's callback. A false result or an exception in that callback leaves the
     * presenter without a view, and nothing further happens here.
     */
    private void initWebCore() {
        IGameWebCore webCore = MiniGameSDK.getInstance().getWebCoreService();
        if (webCore.isLoadSuccess()) {
            onKernelSuccess();
        } else {
            webCore.initKernel(getContext(), new ICallback<Boolean>() {
                @Override
                public void onResult(Result<Boolean> result) {
                    try {
                        if (result.get())
                            onKernelSuccess();
                    } catch (Throwable e) {
                    }
                }
            });
        }
    }

    /**
     * If the view cannot be built or has no extension, the hosting context is finished as an
     * Activity, so this presenter needs an Activity context.
     */
    private void initWebView() {
        mWebView = createWebView();
        if (mWebView == null || mWebView.getUCExtension() == null) {
            ((Activity) getContext()).finish();
            return;
        }
        mWebView.getRealWebView().setHorizontalScrollBarEnabled(false);
        mWebView.getRealWebView().setVerticalScrollBarEnabled(false);
        // Media may autoplay without a user gesture, and a fixed user-agent string replaces the
        // default one for every page in this view.
        WebSettings settings = mWebView.getSettings();
        settings.setMediaPlaybackRequiresUserGesture(false); // 播放音频不需要用户手势
        settings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 6.0.1; zh-CN; Nexus 6 Build/MMB29K) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.108 UCBrowser/12.6.2.1042 Mobile Safari/537.36");

        mWebView.setWebViewType(2);
        mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView webView, int progress) {
                    super.onProgressChanged(webView, progress);

                    // Once the page has finished, further progress is not forwarded, so the
                    // loading UI is not driven again.
                    if (mHasPageFinished) {
                        return;
                    }
                    if (mWebCallback != null) {
                        mWebCallback.onProgressChanged(progress);
                    }
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                    mCustomViewHandler.showCustomView(view, customViewCallback);
                }

                @Override
                public void onHideCustomView() {
                    mCustomViewHandler.hideCustomView();
                }

                @Override
                public boolean onShowFileChooser(
                        WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                    // Returning false means the file chooser request is not handled and the
                    // supplied callback is not used.
                    return false;
                }
            });
        mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                    super.onPageStarted(webView, url, favicon);
                }

                @Override
                public void onPageFinished(WebView webView, String url) {
                    super.onPageFinished(webView, url);
                    MiniGameLog.e("WebViewPresenter onPageFinished");

                    handlePageFinished();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                    // After the game page has finished, every navigation is cancelled so the game
                    // page stays loaded; before that, default handling applies.
                    if (mHasPageFinished) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(webView, request);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                    // Before loadGame or onGetGameBundle has issued a URL, nothing is intercepted
                    // or reported.
                    if (!mWebViewValid || request == null) {
                        return super.shouldInterceptRequest(webView, request);
                    }
                    Uri uri = request.getUrl();
                    if (uri == null) {
                        return super.shouldInterceptRequest(webView, request);
                    }
                    String method = request.getMethod();
                    String domain = uri.getHost();
                    String url = uri.toString();
                    // Favicon requests are neither reported nor looked up locally.
                    if (url.endsWith("favicon.ico")) {
                        return super.shouldInterceptRequest(webView, request);
                    }
                    // Any request ending in index.html records the main-document request time.
                    if (url.endsWith("index.html")) {
                        mGamePerformanceStat.onEvent("main_doc_req_time");
                    }
                    // Every request that is not a GET is reported as external, whatever its host,
                    // together with whether the host is in the cross-domain list.
                    if(!"GET".equalsIgnoreCase(method)){
                        // 所有非 GET 请求都上报
                        MiniGameLog.d("GamePerformanceStat", "POST:" + uri.toString());
                        MiniGameManager.getInstance().onGameExternalRequest(mGameId, getEntry(), method, uri.toString(), isInCrossDomain(domain));
                    } else {
                        // Without game info, a GET falls through to default loading without being
                        // reported.
                        MiniGameInfo gameInfo = getGameInfo();
                        if (gameInfo != null) {
                            // A GET to a host other than the game host is only reported; a GET to
                            // the game host is looked up in the local sub-packages, and when
                            // nothing is found it falls back to normal network loading.
                            if (!TextUtils.equals(domain, MiniGameOfflineHelper.getGameHost(gameInfo))) {
                                // 非本域请求
                                MiniGameLog.d("GamePerformanceStat", "GET:" + uri.toString());
                                MiniGameManager.getInstance().onGameExternalRequest(mGameId, getEntry(), method, uri.toString(), isInCrossDomain(domain));
                            } else {
                                // miniGame 子包加载
                                WebResourceResponse response = SubPkgStrategy.getWebResourceResponse(uri.toString(), gameInfo);
                                if (response != null) {
                                    MiniGameLog.d("return shouldInterceptRequest webResourceResponse:" + uri.toString());
                                    return response;
                                } else {
                                    MiniGameLog.e("shouldInterceptRequest webResourceResponse is null.");
                                }
                            }
                        }
                    }
                    return super.shouldInterceptRequest(webView, request);
                }

                @Override
                public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(webView, request, error);
                }
            });
        mWebView.getUCExtension().setClient(new UCClient() {
            @Override
            public String getCachedFilePath(String url) {
                if (url != null) {
                    Uri uri = Uri.parse(url);
                    MiniGameInfo gameInfo = getGameInfo();
                    if (gameInfo != null) {
                        String domain = uri.getHost();
                        if (!TextUtils.equals(domain, MiniGameOfflineHelper.getGameHost(gameInfo))) {
                            MiniGameLog.d("GamePerformanceStat", "外部:" + url);
                            MiniGameManager.getInstance().onGameExternalRequest(mGameId, getEntry(), "GET", uri.toString(), isInCrossDomain(domain));
                        } else {
                            // miniGame 子包加载
                            String localUrl = SubPkgStrategy.getWebResourcePath(url, gameInfo);
                            if (localUrl != null) {
                                // A non-null empty path is still returned as is; only a non-empty
                                // one is logged.
                                if (!TextUtils.isEmpty(localUrl)) {
                                    MiniGameLog.d("GamePerformanceStat", "Local:" + url);
                                }
                                return localUrl;
                            }
                        }
                    }
                }
                return super.getCachedFilePath(url);
            }

            @Override
            public void onFirstVisuallyNonEmptyDraw() {
                super.onFirstVisuallyNonEmptyDraw();
            }

            @Override
            public void onWebViewEvent(WebView webView, int what, Object extra) {
                super.onWebViewEvent(webView, what, extra);
            }
        });
    }

    private boolean isFromCache() {
        if(getGameInfo() == null)
            return false;
        return getGameInfo().fromLocal;
    }

    /**
     * Compares the exact host string with the list entries. An empty or missing list gives false,
     * and so does any exception, such as missing game info.
     */
    private boolean isInCrossDomain(String domain) {
        try {
            MiniGameInfo gameInfo = getGameInfo();
            List<String> crossDomain = gameInfo.mCrossDomains;
            if (crossDomain == null || crossDomain.size() <= 0) {
                return false;
            } else {
                return gameInfo.mCrossDomains.contains(domain);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Used for offline games that carry a zip URL. A host rejected by the helper shows a toast and
     * finishes the Activity. Otherwise a bundle descriptor is built by hand, named "minigame" plus
     * the game id (for example, id 12 gives minigame12), with a fixed placeholder version, no ETag
     * or Last-Modified, and the zip URL as both the main and the secondary download URL. The
     * result arrives in onGetGameBundle.
     */
    private void loadByZipMode(MiniGameInfo gameInfo) {
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.zipUrl)) return;

        if (!MiniGameHelper.enableLoadZipMode(gameInfo.zipUrl)) {
            MiniGameSDK.getInstance().getMiniGameService().showCommonToast("非法域名，不支持该游戏模式访问", 1);
            ((Activity) getContext()).finish();
            return;
        }

        MiniGameBundle bundleInfo = new MiniGameBundle();
        bundleInfo.setName("minigame" + gameInfo.gameId);
        bundleInfo.setBundleType("minigame");
        bundleInfo.setVersion("0.0.0.0");
        bundleInfo.setETag("");
        bundleInfo.setLastModified("");
        bundleInfo.setDownloadState(UCacheBundleInfo.DL_STATE_INIT);
        UCacheBundleInfo.DownloadInfo downloadInfo = bundleInfo.getDownloadInfo();
        String url = gameInfo.zipUrl;
        downloadInfo.secBundleUrl = downloadInfo.bundleUrl = url;
        downloadInfo.version = "";
        downloadInfo.dlOccasion = 1;
        downloadInfo.dlPriority = 1;
        MiniGameBundleManager.getInstance().loadBundleByTestMode(bundleInfo, this);
    }

    /**
     * Offline games need a game id and are loaded asynchronously through the bundle manager, so
     * their URL is loaded later in onGetGameBundle. Online games load their decoded URL at once,
     * for example with %2F turned back into "/", and then fetch their config file. Both paths end
     * in onPageOpen unless they returned early, so for offline games the open is recorded before
     * the URL is loaded.
     */
    private void loadGame() {
        if (mWebView == null || mWebView.isDestroyed()) {
            MiniGameLog.e(TAG, "WebView is null or destroyed !!!!!!");
            return;
        }

        MiniGameInfo gameInfo = getGameInfo();
        if (gameInfo == null) {
            MiniGameLog.e(TAG, "MiniGame is null !!!!!!");
            return;
        }
        // An empty game id leaves mGameId at its previous value.
        if (!TextUtils.isEmpty(gameInfo.gameId)) {
            mGameId = gameInfo.gameId;
        }
        if (gameInfo.isOffline()) {
            if (TextUtils.isEmpty(gameInfo.gameId)) {
                MiniGameLog.e(TAG, "MiniGame is offline, gameId required not null");
                return;
            }
            if (TextUtils.isEmpty(gameInfo.zipUrl)) {
                MiniGameBundleManager.getInstance().loadBundleByName(gameInfo.gameId, this);
            } else {
                loadByZipMode(gameInfo);
            }
        } else {
            if (TextUtils.isEmpty(gameInfo.appUrl)) {
                MiniGameLog.e(TAG, "MiniGame is online but gameUrl is null");
                return;
            }
            String url = Uri.decode(gameInfo.appUrl);
            mWebView.loadUrl(url);
            mWebViewValid = true;

            handleOnlineConfigInfo(gameInfo);
        }

        onPageOpen();
    }

    /**
     * The order is required: configGameJSBridge needs mWebView, and setupView comes last because
     * the view returned by onCreateView reads mWebView. reset also calls this to rebuild the view.
     */
    private void onKernelSuccess() {
        initWebView();
        configGameJSBridge();
        ((AbstractPresenter) getParent()).setupView(this);
    }

    /**
     * Starts a new open: the finish flag is cleared, the timer and the performance stat start, and
     * the worker is reset and then reconfigured on the current container. Both loadGame and reload
     * call this.
     */
    private void onPageOpen() {
        if (mWebCallback != null) {
            mWebCallback.onPageStart();
        }
        mHasPageFinished = false;
        MiniGameManager.getInstance().onGameOpen(getGameId(), getEntry(), mIsForeground);
        mOpenTime = System.currentTimeMillis();
        mGamePerformanceStat.onStart();
        resetWorker();
        configWorker();
    }

    /**
     * Does nothing unless the game id equals the one fixed value checked here. For that game, the
     * SDK core, when available, is asked to open connections in advance to a fixed set of hosts.
     */
    private void preConnect() {
        if (!"476".equals(getGameId())) {
            return;
        }

        ISdk2Core webcore = Sdk2CoreHost.impl();
        if (webcore != null) {
            webcore.addPreConnection("https://i.partner-one.example", 500);
            webcore.addPreConnection("https://game.partner-one.example", 500);
            webcore.addPreConnection("https://cdn.partner-two.example", 500);
            webcore.addPreConnection("https://reports.partner-one.example", 500);
        }
    }

    private void prepareResourceCache(String url, MiniGameInfo gameInfo) {
        Map<String, String> options = new HashMap<>(2);
        options.put("maxAge", "5");
        options.put("ignoreQuery", "2");

        Map<String, WebResourceResponse> resources = new HashMap<>();
        WebResourceResponse response = MiniGameOfflineHelper.getLocalWebResourceResponse(gameInfo.gamePath, "/index.html", gameInfo.mBundleCache);
        if (response != null) {
            resources.put(url, response);
        }
        StorageUtils.precacheResources(resources, options);
    }

    /**
     * The worker is reset first, while the view is still alive, because resetWorker skips
     * destroyed views. The view is then destroyed, detached from its parent if it has one,
     * recycled and cleared, any custom view is hidden, and the game's cross-domain rule is
     * removed.
     */
    private void releaseWebView() {
        resetWorker();
        if (mWebView != null) {
            mWebView.destroy();
            View realView = mWebView.getRealWebView();
            ViewParent viewParent = null;
            if (realView != null) {
                viewParent = realView.getParent();
            }
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(realView);
            }
            mWebView.recycle();
            mWebView = null;
        }

        if (mCustomViewHandler != null) {
            mCustomViewHandler.hideCustomView();
        }

        removeCrossDomain(((Contract.MvpPresenter) getParent()).getMiniGameInfo());
    }

    /**
     * Only runs when the game has a client id, which onGetGameBundle fills from the bundle, and a
     * non-empty host.
     */
    private void removeCrossDomain(MiniGameInfo gameInfo) {
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.clientId)) {
            return;
        }
        String gameHost = MiniGameOfflineHelper.getGameHost(gameInfo);
        if (TextUtils.isEmpty(gameHost)) {
            return;
        }
        IGameWebCore webCore = MiniGameSDK.getInstance().getWebCoreService();
        if (webCore == null) {
            return;
        }
        webCore.removeCrossDomain(gameHost);
    }

    private void resetWorker(){
        if (mWebView == null || mWebView.isDestroyed() || mWebView.getWebContainer() == null){
            MiniGameLog.i("resetWorker error : webview is null");
            return;
        }
        getGamePLWorkerManager().resetWorker();
    }

    /**
     * Sends the web core a rule of the form {"origin":"H","target":["D1","D2"]} for game host H
     * and cross-domain list D1, D2. It returns without sending when there is no list, no host or
     * no core service.
     */
    private void updateCrossDomain(MiniGameInfo gameInfo) {
        if (gameInfo == null) {
            return;
        }
        List<String> crossDomain = gameInfo.mCrossDomains;
        if (crossDomain == null || crossDomain.size() <= 0) {
            return;
        }
        String gameHost = MiniGameOfflineHelper.getGameHost(gameInfo);
        if (TextUtils.isEmpty(gameHost)) {
            return;
        }
        IGameWebCore webCore = MiniGameSDK.getInstance().getWebCoreService();
        if (webCore == null) {
            return;
        }
        JSONObject crossDomainInfo = new JSONObject();
        try {
            crossDomainInfo.put("origin", gameHost);
            JSONArray jsonArray = new JSONArray();
            for (String domain : gameInfo.mCrossDomains) {
                jsonArray.put(domain);
            }
            crossDomainInfo.put("target", jsonArray);
        } catch (JSONException e) {
        }
        webCore.addCrossDomain(gameHost, crossDomainInfo);
    }

    /**
     * This presenter has no child presenters, so there is nothing to dispatch.
     */
    @Override
    public void configDispatchInfo(SparseArray<IPresenter> dispatchInfo) {

    }

    /**
     * Created on first use; the parent must be a MiniGamePresenter, or the cast fails.
     */
    public MiniGamePLWorkerManager getGamePLWorkerManager() {
        if (mGamePLWorkerManager == null) {
            mGamePLWorkerManager = new MiniGamePLWorkerManager(getContext(), (MiniGamePresenter) mParent);
        }
        return mGamePLWorkerManager;
    }

    /**
     * The game id, entry and business ids are captured when the tracker is created, so a tracker
     * created before loadGame sets mGameId carries an empty id. Reports are forwarded to the page
     * as DOM events: ACTIVE_TIME_REPORT maps to the active-duration event and any other action
     * maps to the shown-duration event. Reports are dropped while no bridge is set.
     */
    public GameActiveTracker getGameTracker(){
        if (mGameActiveTracker == null){
            mGameActiveTracker = new GameActiveTracker(mGameId, getEntry(), getBizId(), getBizData());
            mGameActiveTracker.setReportListener(new GameActiveTracker.IReportListener() {
                @Override
                public void onReport(String action, JSONObject data) {
                    if (null == mGameJsBridge)
                        return;
                    String acttionEvent;
                    if ("ACTIVE_TIME_REPORT".equals(action)) {
                        acttionEvent = "UCEVT_MiniGame_GameActiveDurationNotify";
                    } else {
                        acttionEvent = "UCEVT_MiniGame_GameShownDurationNotify";
                    }
                    mGameJsBridge.dispatchEvent(acttionEvent, data);
                }
            });
        }
        return mGameActiveTracker;
    }

    @Override
    public String getTag() {
        return "webview";
    }

    @Override
    public void initChildPresenters() {
    }

    /**
     * Clears mWebViewValid so that requests from any earlier page are not intercepted until
     * loadGame or onGetGameBundle loads the new URL.
     */
    public void loadData() {
        mWebViewValid = false;
        loadGame();
    }

    /**
     * asView reads mWebView when it is called, so this view works only after initWebView has
     * succeeded.
     */
    @Override
    public IView onCreateView() {
        return new AbstractSimpleView() {
            @Override
            public View asView() {
                return mWebView.asView();
            }
        };
    }

    @Override
    public void onDestroy() {
        // During the delay, the view still passes the null and destroyed checks, so callbacks
        // arriving in that window still run.
        super.onDestroy();

        // 延时 3 秒后销毁 webview
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseWebView();
            }
        }, 3000);
    }

    @Override
    public boolean onMessage(Message msg) {
        // No messages are handled here.
        return false;
    }

    /**
     * Marks the Activity as finishing so that onPause leaves the real web view unpaused.
     */
    public void onFinish() {
        isFinish = true;
    }

    /**
     * Receives bundles from both the by-name and the zip-mode requests and does the work in a
     * posted task. The result is dropped if the view is gone. A bundle without a client id or path
     * shows a toast and finishes the Activity.
     */
    @Override
    public void onGetGameBundle(MiniGameBundle bundle, IUCacheBundleInfoGetter.CacheType type) {
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                if (mWebView == null || mWebView.isDestroyed()) {
                    return;
                }
                if (bundle == null || TextUtils.isEmpty(bundle.getClientId()) || TextUtils.isEmpty(bundle.getPath())) {
                    MiniGameSDK.getInstance().getMiniGameService().showCommonToast("加载失败，请重试。", 1);
                    ((Activity) getContext()).finish();
                    return;
                }

                mGamePerformanceStat.updateState("is_memory_ucache", String.valueOf(bundle.isCacheValid()));
                mGamePerformanceStat.onEvent("bundleinfo_reveived_time");

                MiniGameInfo gameInfo = getGameInfo();
                if (gameInfo == null) {
                    MiniGameLog.e(TAG, "MiniGame is null !!!!!!");
                    return;
                }

                // The bundle's metadata overwrites the shared game info, which getCachedFilePath,
                // shouldInterceptRequest and removeCrossDomain read later. fromLocal is true only
                // for a bundle served from the Local cache type.
                gameInfo.gamePath = bundle.getPath();
                gameInfo.appName = bundle.getGameName();
                gameInfo.gameId = bundle.getGameId();
                gameInfo.appIcon = bundle.getGameIcon();
                gameInfo.appDes = bundle.getGameDes();
                gameInfo.appId = bundle.getAppId();
                gameInfo.clientId = bundle.getClientId();
                gameInfo.version = bundle.getVersion();
                gameInfo.mHCBannerId = bundle.getHCBannerId();
                gameInfo.mHCRewardId = bundle.getHCRewardId();
                gameInfo.mTTBannerId = bundle.getTTBannerId();
                gameInfo.mTTRewardId = bundle.getTTRewardId();
                gameInfo.mSubPackageInfo = bundle.getSubPackageInfo();
                gameInfo.mCrossDomains = bundle.getCrossDomains();
                gameInfo.mNavigateToMiniProgramAppList = bundle.getNavigateToMiniProgramAppList();
                gameInfo.mNavigateToH5List = bundle.getNavigateToH5List();
                gameInfo.mInnerInvokeList = bundle.getInnerInvokeApiList();
                gameInfo.version = bundle.getVersion();
                gameInfo.fromLocal = (type == IUCacheBundleInfoGetter.CacheType.Local);
                gameInfo.mBundleCache = bundle.getBundleCache();

                mGamePerformanceStat.updateState("game_client_id", bundle.getClientId());
                mGamePerformanceStat.updateState("game_path", bundle.getPath());

                String url = MiniGameOfflineHelper.getEntranceUrl(gameInfo);
                preConnect();
                // The cross-domain rule is pushed before the page load starts, and mWebViewValid
                // is set only after loadUrl, so interception begins with this URL.
                updateCrossDomain(gameInfo);
                mWebView.loadUrl(url);
                mWebViewValid = true;
                mGamePerformanceStat.onEvent("url_load_time");

                if (null != mParent) {
                    mParent.onAction(107, null);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Records the pause with the tracker's pause entrance type and whether the page had
        // finished loading.
        mIsForeground = false;
        getGameTracker().statGamePause();
        MiniGameManager.getInstance().onGamePause(mGameId, getGameTracker().getPauseEntranceType(), getEntry(), mHasPageFinished);
        if (!isFinish && mWebView != null && mWebView.getRealWebView() != null) {
            mWebView.getRealWebView().onPause();
        }
    }

    @Override
    public void onProgress(float progress) {
        // Only a full progress (1.0 or above) counts. Finish handling is scheduled 500 ms later on
        // the main thread, and if onPageFinished has already reported, or more than one such call
        // arrives, the guard in handlePageFinished turns the extra runs into no-ops.
        if (progress >= 1) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlePageFinished();
                }
            }, 500);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets mIsForeground first, so a page finish reported after this point counts as being in
        // the foreground.
        mIsForeground = true;
        MiniGameLog.e("WebViewPresenter onResume");
        if (mWebView != null && mWebView.getRealWebView() != null) {
            mWebView.getRealWebView().onResume();
        }
        MiniGameManager.getInstance().onGameResume(mGameId, getEntry(), mHasPageFinished);
        getGameTracker().statGameResume();
    }

    /**
     * Does nothing without a view. Otherwise the reload flag is set before onPageOpen resets the
     * finish flag and the timer, so the coming finish is reported as a refresh.
     */
    public void reload() {
        if (mWebView != null) {
            MiniGameLog.i("WebView reload");
            mIsReload = true;
            mWebView.reload();

            onPageOpen();
        }
    }

    /**
     * Unlike onDestroy, the old view is released immediately and rebuilt at once; the bridge is
     * rewired because mGameJsBridge is kept. The old tracker records a pause with the entrance
     * type "reset" before it is dropped.
     */
    public void reset() {
        releaseWebView();
        onKernelSuccess();
        getGameTracker().setPauseEntranceType("reset");
        getGameTracker().statGamePause();
        mGameActiveTracker = null;
    }

    public void setGameJsBridge(GameJsBridge gameJsBridge) {
        // Wires the bridge at once if the web view already exists; otherwise onKernelSuccess wires
        // it later.
        mGameJsBridge = gameJsBridge;
        configGameJSBridge();
    }

    public void setNaviTime(long extraData){
        mGamePerformanceStat.onNaviTime(extraData);
    }

    /**
     * Events raised before a callback is set are not replayed; each use checks the callback for
     * null.
     */
    public void setWebViewCallback(WebCallback webViewCallback) {
        mWebCallback = webViewCallback;
    }
}
