/*
 * Runs one mini game inside an embedded web view. It builds the view with its clients, wires a
 * JavaScript bridge and a startup script injected into the page, then loads the game either
 * straight from a URL or from a bundle lookup whose metadata is copied into the game info that the
 * parent owns. Request interception and the cached-file lookup serve same-host resources from
 * local subpackage files and report every other host as an external request, but interception only
 * starts once mWebViewValid is set just before loadUrl. Several completion signals all feed
 * handlePageFinished, which reports load timing once per open or reload. Worker-plugin calls are
 * queued through the view's pendingTask, and lifecycle callbacks forward foreground state to the
 * manager and tracker before a delayed release destroys the view.
 */
package com.uc.miniprogram.game.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.IPLWService;
import com.uc.application.plworker.utils.JsUtils;
import com.uc.base.module.service.Services;
import com.uc.miniprogram.ad.MiniProgramHelper;
import com.uc.miniprogram.arch.AbstractPresenter;
import com.uc.miniprogram.arch.AbstractSimpleView;
import com.uc.miniprogram.arch.IPresenter;
import com.uc.miniprogram.arch.IView;
import com.uc.miniprogram.entry.MiniProgramManager;
import com.uc.miniprogram.export.MiniProgramSDK;
import com.uc.miniprogram.export.service.IWebCore;
import com.uc.miniprogram.export.service.IWebView;
import com.uc.miniprogram.game.Contract;
import com.uc.miniprogram.game.MiniProgramPresenter;
import com.uc.miniprogram.game.gameloading.ProgressManager;
import com.uc.miniprogram.game.net.OnlineMiniProgramConfigResponse;
import com.uc.miniprogram.game.subpkg.SubPkgStrategy;
import com.uc.miniprogram.jsapi.GameJsBridge;
import com.uc.miniprogram.jsapi.IJSCallback;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.network.BytesConverter;
import com.uc.miniprogram.network.ErrorResponse;
import com.uc.miniprogram.network.Observer;
import com.uc.miniprogram.network.config.DefaultRequestBuilder;
import com.uc.miniprogram.plworker.MiniGamePLWorkerManager;
import com.uc.miniprogram.plworker.PLWGamePlugin;
import com.uc.miniprogram.statis.tracker.GameActiveTracker;
import com.uc.miniprogram.statis.tracker.GamePerformanceStat;
import com.uc.miniprogram.ucache.IMiniProgramBundleGetter;
import com.uc.miniprogram.ucache.MiniProgramBundle;
import com.uc.miniprogram.ucache.MiniProgramBundleManager;
import com.uc.miniprogram.util.FileUtil;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.miniprogram.util.QueryUtil;
import com.uc.nezha.plugin.PluginConfig;
import com.uc.nezha.plugin.fastscroll.FastScrollPlugin;
import com.uc.nezha.plugin.fontsize.FontSizePlugin;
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
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.StorageUtils;
import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCExtension;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the loading-progress listener and as the bundle lookup callback, so other
 * components drive onProgress and onGetGameBundle.
 */
public class WebViewPresenter extends AbstractPresenter implements ProgressManager.IProgressor, IMiniProgramBundleGetter {
    private static final String TAG = "WebViewPresenter";
    /**
     * 30 * 1000 gives 30000 milliseconds.
     */
    private static int MAX_UPLOAD_DURATION = 30 * 1000;
    private final Activity mActivity;
    private CustomViewHandler mCustomViewHandler;
    private IWebView mWebView = null;
    private WebCallback mWebCallback = null;
    private GameJsBridge mGameJsBridge = null;
    /**
     * Makes handlePageFinished act only once per open. onPageOpen clears it. While it is set,
     * progress updates are dropped and any later http or https navigation counts as a redirect.
     */
    private boolean mHasPageFinished = false;
    /**
     * Set by reload and cleared by the next handlePageFinished, which then reports a refresh
     * instead of a start.
     */
    private boolean mIsReload = false;
    /**
     * Only loadGame assigns it, and only from a non-empty id, so a tracker created before that
     * captures an empty id.
     */
    private String mGameId = "";
    private GamePerformanceStat mGamePerformanceStat;
    /**
     * Wall-clock milliseconds at the last open or reload. Zero means nothing was opened, and
     * handlePageFinished then reports a duration of 0.
     */
    private long mOpenTime;
    /**
     * Set by onResume and cleared by onPause. Its value goes into the open, start and refresh
     * reports.
     */
    private boolean mIsForeground = false;//默认处于后台
    /**
     * Set once by onFinish. After that, onPause no longer pauses the web view.
     */
    private boolean isFinish;
    private Contract.MvpPresenter mParent;
    /**
     * Cleared by loadData and set right before each loadUrl. While it is false,
     * shouldInterceptRequest passes every request through untouched.
     */
    private boolean mWebViewValid = false;//真正loadUrl后才处理请求拦截
    private GameActiveTracker mGameActiveTracker;
    private MiniGamePLWorkerManager mGamePLWorkerManager;
    /**
     * The bundle path fills this only from launch queries. The online path tries launch queries
     * first, then the project config. It is handed to the parent on page finish and may be null.
     */
    private OnlineMiniProgramConfigResponse.MenuViewConfig menuViewConfig;

    static {
        ReportUtil.addClassCallTime(205002809);
        ReportUtil.addClassCallTime(817221977);
        ReportUtil.addClassCallTime(103137497);
    }

    /**
     * The parent must implement Contract.MvpPresenter, or the cast throws. The handler and the
     * stat object are created before initWebViewKernel because the clients it registers use both.
     * No bridge is set yet, so bridge setup returns early here and runs again in setGameJsBridge.
     */
    public WebViewPresenter(Activity activity, IPresenter parent) {
        super(activity, parent);
        mActivity = activity;
        mParent = (Contract.MvpPresenter) parent;
        mCustomViewHandler = new CustomViewHandler(mActivity, mParent.getBaseLayer());
        mGamePerformanceStat = new GamePerformanceStat();
        initWebViewKernel();
    }

    @Override
    public void initChildPresenters() {

    }

    @Override
    public void configDispatchInfo(SparseArray<IPresenter> dispatchArr) {

    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public String getTag() {
        return "webview";
    }

    @Override
    public IView onCreateView() {
        // mWebView is read each time asView is called, so after reset the wrapper returns the
        // rebuilt view rather than the one that existed at creation.
        return new AbstractSimpleView() {
            @Override
            public View asView() {
                return mWebView.asView();
            }
        };
    }

    //初始化webview内核以及相关信息
    private void initWebViewKernel() {
        // The view must be created first, because configGameJSBridge returns early while mWebView
        // is null. Only then is this presenter's view attached to the parent through setupView.
        initWebView();
        configGameJSBridge();
        ((AbstractPresenter) getParent()).setupView(this);
    }

    private IWebView createWebView(){
        // When the plugin worker is enabled, the view is built with the worker, font size, fast
        // scroll, zoom and user agent plugins. Otherwise the web core's default build is used.
        return MiniProgramHelper.enablePLWorker()
                ? MiniProgramSDK.getInstance().getWebCoreService().buildWebView(getContext(), new PluginConfig().with(PLWGamePlugin.class, FontSizePlugin.class, FastScrollPlugin.class, ZoomPlugin.class, UserAgentPlugin.class))
                : MiniProgramSDK.getInstance().getWebCoreService().buildWebView(getContext());
    }
    //初始化webview以及相关回调
    private void initWebView() {
        mWebView = createWebView();
        // If creation fails, the host activity is finished and no clients are registered. Every
        // later method checks mWebView for null before using it.
        if (mWebView == null) {
            ((Activity) getContext()).finish();
            return;
        }
        mWebView.setInitCallback(new ValueCallback<Void>() {
            @Override
            public void onReceiveValue(Void value) {
                // Reports view initialization to the tracer together with whatever game info the
                // parent holds at that moment.
                MiniProgramSDK.getInstance().getMiniProgramTracerService().onWebViewInitFinished(getGameInfo());
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning false declines the file chooser, so the page gets no file picker.
                return false;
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
            public void onProgressChanged(WebView webview, int progress) {
                super.onProgressChanged(webview, progress);
                // Progress reaches the callback only until the first completion of the current
                // open. onPageOpen clears the flag for the next load.
                if(mHasPageFinished)
                    return;
                if(mWebCallback != null)
                    mWebCallback.onProgressChanged(progress);
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MiniProgramLog.i( "WebViewPresenter onPageFinished");
                // Any number of finish signals can arrive. handlePageFinished ignores all of them
                // after the first.
                handlePageFinished();
            }

            @Override
            public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
                super.onPageStarted(webview, url, bitmap);
                MiniProgramLog.i("WebViewPresenter onPageStarted url=" + url);
                // 发生重定向, 通知worker页面触发了重定向
                if (mHasPageFinished && !TextUtils.isEmpty(url)) {
                    String urlLower = url.toLowerCase();
                    if (urlLower.startsWith("http://") || urlLower.startsWith("https://")) {
                        notifyWorkerPageRedirect();
                    }
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest request) {
                // Before loadUrl marks the view valid, and for null requests, nothing is inspected
                // and the default response is used.
                if (mWebViewValid && request != null) {
                    Uri requestUri = request.getUrl();
                    if (requestUri == null) {
                        return super.shouldInterceptRequest(webview, request);
                    }
                    // The web core service gets the first chance to answer, and any non-null
                    // response it gives is returned as is.
                    WebResourceResponse webResourceResponse = MiniProgramSDK.getInstance().getWebCoreService().shouldInterceptRequest(request);
                    if (webResourceResponse != null) return webResourceResponse;

                    String method = request.getMethod();
                    String host = requestUri.getHost();
                    String requestUrl = requestUri.toString();

                    if (requestUrl.endsWith("favicon.ico")) {
                        return super.shouldInterceptRequest(webview, request);
                    }
                    MiniProgramInfo gameInfo = getGameInfo();
                    // Every slash is removed from the entry path: "/main.html" becomes
                    // "main.html", and "/game/index.html" becomes "gameindex.html". Without a
                    // configured entry, "index.html" is used. A request URL ending with that name
                    // records the main document request time.
                    String indexFileName = gameInfo != null && StringUtils.isNotEmpty(gameInfo.pageEntrance) ? gameInfo.pageEntrance.replace("/","") : "index.html";
                    if (requestUrl.endsWith(indexFileName)) {
                        mGamePerformanceStat.onEvent("main_doc_req_time");
                    }
                    // Requests other than GET are reported as external, with their cross-domain
                    // flag, and always go to the network. They are never served locally.
                    if (!"GET".equalsIgnoreCase(method)) {
                        MiniProgramLog.d("GamePerformanceStat", "POST:" + requestUri.toString());
                        MiniProgramManager.getInstance().onGameExternalRequest(mGameId, getEntry(), method, requestUri.toString(), isInCrossDomain(host));
                        return super.shouldInterceptRequest(webview, request);
                    }
                    if (gameInfo != null) {
                        // A GET to a host other than the game host is only reported. A GET to the
                        // game host is looked up in the local subpackage files.
                        if (!TextUtils.equals(host, MiniProgramOfflineHelper.getGameHost(gameInfo))) { //其他域名
                            MiniProgramLog.d("GamePerformanceStat", "GET:" + requestUri.toString());
                            MiniProgramManager.getInstance().onGameExternalRequest(mGameId, getEntry(), method, requestUri.toString(), isInCrossDomain(host));
                        } else {
                            webResourceResponse = SubPkgStrategy.getWebResourceResponse(requestUri.toString(), gameInfo);
                            if (webResourceResponse != null) {
                                MiniProgramLog.d("return shouldInterceptRequest webResourceResponse:" + requestUri.toString());
                                return webResourceResponse;
                            } else {
                                MiniProgramLog.e("shouldInterceptRequest webResourceResponse is null.");
                            }
                        }
                    }
                }
                return super.shouldInterceptRequest(webview, request);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError webResourceError) {
                super.onReceivedError(webView, request, webResourceError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // Only observes navigations for redirect detection. Whether the URL is overridden
                // is left to the default client.
                String url = request.getUrl().toString();
                MiniProgramLog.w("shouldOverrideUrlLoading url=" + url + ", isRedirect=" + request.isRedirect() + ", mHasPageFinished=" + mHasPageFinished);
                // 发生重定向, 通知worker页面触发了重定向
                if (mHasPageFinished && !TextUtils.isEmpty(url)) {
                    String urlLower = url.toLowerCase();
                    if (urlLower.startsWith("http://") || urlLower.startsWith("https://")) {
                        notifyWorkerPageRedirect();
                    }
                }
                return super.shouldOverrideUrlLoading(webView, request);
            }
        });

        mWebView.setUCClient(new UCClient() {

            @Override
            public void onWebViewEvent(WebView webView, int eventType, Object data) {
                // Each of these three event types counts as page completion and goes to the same
                // once-only handler.
                if(eventType == 6 || eventType == 7 || eventType == 8){
                    handlePageFinished();
                }
                // Only event 14 with a HashMap payload is logged with its id, time and url fields.
                // Every other event logs just its type.
                if(eventType == 14 && data instanceof HashMap) {
                    HashMap dataMap = (HashMap) data;
                    MiniProgramLog.i("onWebViewEvent, t2 trace type=" + eventType + ", id="
                            + dataMap.get("id") + ", time=" + dataMap.get("time") + ", url="
                            + dataMap.get("url"));
                } else {
                    MiniProgramLog.d("onWebViewEvent type=" + eventType);
                }
            }

            @Override
            public void onFirstVisuallyNonEmptyDraw() {
                super.onFirstVisuallyNonEmptyDraw();
            }

            @Override
            public String getCachedFilePath(String url) {
                // Mirrors the interception rules for the engine's cached-file lookup, but is not
                // gated by mWebViewValid. Hosts other than the game host are reported as external
                // GET requests. A game-host URL that maps to a local path returns that path.
                if (url != null) {
                    Uri uri = Uri.parse(url);
                    MiniProgramInfo gameInfo = getGameInfo();
                    if (gameInfo != null) {
                        String host = uri.getHost();
                        if (!TextUtils.equals(host, MiniProgramOfflineHelper.getGameHost(gameInfo))) { //其他域名
                            MiniProgramLog.d("GamePerformanceStat","外部:"+url);
                            MiniProgramManager.getInstance().onGameExternalRequest(mGameId, getEntry(), "GET", uri.toString(), isInCrossDomain(host));
                        } else { //本地域名
                            String localPath = SubPkgStrategy.getWebResourcePath(url, gameInfo);
                            // Any non-null path is returned, even an empty one. The empty check
                            // only decides whether a local hit is logged.
                            if (localPath != null) {
                                if (!TextUtils.isEmpty(localPath)) {
                                    MiniProgramLog.d("GamePerformanceStat", "Local:" + url);
                                }
                                return localPath;
                            }
                        }
                    }
                }
                return super.getCachedFilePath(url);
            }
        });
    }

    //配置游戏JS桥回调，用于js调用环境信息并回调
    private void configGameJSBridge() {
        // Both a view and a bridge must exist. The constructor's call returns here, and each
        // setGameJsBridge call configures the bridge again.
        if (mWebView == null || mGameJsBridge == null) {
            return;
        }
        mGameJsBridge.setJSCallback(new IJSCallback() {
            @Override
            public void callback(String callbackId, int errCode, String data) {
                // Builds a script of the form javascript:uc.callback('id',code,'data'); with the
                // id escaped for a single-quoted literal. Null or empty data leaves the third
                // argument as ''.
                StringBuilder builder = new StringBuilder();
                builder.append("javascript:uc.callback('")
                    .append(escapeJsString(callbackId)).append("',")
                    .append(errCode).append(",'");
                if (StringUtils.isNotEmpty(data)) {
                    try {
                        IPLWService plWService = Services.get(IPLWService.class);
                        boolean enableJsonEscape = plWService.enableJsonEscape();
                        // The encoding of data depends on flags. It is JSON-escaped when the
                        // worker service enables that. Otherwise it is URL-encoded with "+" turned
                        // into "%20" when the view asks for encoded scripts, so "a b" becomes
                        // "a%20b". In all other cases it is escaped with escapeJsString.
                        if (enableJsonEscape) {
                            builder.append(JsUtils.jsonEscape(data));
                        } else {
                            String content = mWebView != null && mWebView.enableEncodeEvaluateJs() ? URLEncoder.encode(data, "UTF-8").replace("+", "%20") : escapeJsString(data);
                            builder.append(content);
                        }
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                builder.append("');");
                // The callback is dropped when the view is gone or destroyed.
                if (mWebView != null && !mWebView.isDestroyed()) {
                    mWebView.evaluateJavascriptInner(builder.toString());
                }
            }

            @Override
            public void dispatchEvent(String eventName, JSONObject detail) {
                if (mWebView != null && !mWebView.isDestroyed()) {
                    // A null detail becomes {}. The event neither bubbles and can be cancelled,
                    // and fireEvent is used when document.dispatchEvent is missing.
                    String javascript = String.format("javascript:var _ucEvent = new CustomEvent('%1$s', {detail:%2$s,bubbles:false,cancelable:true});if(document.dispatchEvent){document.dispatchEvent(_ucEvent)}else{document.fireEvent(_ucEvent)}", eventName, detail == null ? "{}" : detail.toString());
                    if (!TextUtils.isEmpty(javascript)) {
                        mWebView.evaluateJavascriptInner(javascript);
                    }
                }
            }
        });

        // Exposes the bridge object to page script under this global name.
        mWebView.addJavascriptInterface(mGameJsBridge, "qkminigram");

        //注册inject js
        mWebView.setInjectJSListener(new UCExtension.InjectJSProvider() {
            @Override
            public String getJS(int injectType, String webcontainerID) {
                MiniProgramInfo gameInfo = getGameInfo();
                String appInfoJS = gameInfo != null ? getInjectAppInfoJs(gameInfo) : null;
                String vvmanjs = null;

                //云端注入配置获取
                String host = MiniProgramOfflineHelper.getGameHost(gameInfo);
                String cloudVvmanjs = MiniProgramSDK.getInstance().getMiniGameService().getInjectJS(host);
                // 云端为空时使用内置配置
                if(TextUtils.isEmpty(cloudVvmanjs)) {
                    cloudVvmanjs = MiniProgramInnerInject.getInjectJs(host);
                }
                StringBuilder js = new StringBuilder();
                js.append("\r\n").append("<script type=\"text/javascript\" charset=\"utf-8\">\r\n");
                //inject proj config
                js.append(appInfoJS);

                js.append("\r\n").append("(function(){").append("\r\n");
                //没有可注入的配置时，注入jsbridge
                if (TextUtils.isEmpty(cloudVvmanjs)) {
                    js.append(TextUtils.isEmpty(cloudVvmanjs) ? mGameJsBridge.getInjectJs() : vvmanjs);
                    js.append("\r\n");
                }
                //inject qk config
                js.append(cloudVvmanjs);
                js.append("\r\n").append("})();").append("\r\n");

                js.append("\r\n</script>\r\n");
                return js.toString();
            }
        }, 0b10001);

    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029 || c == '<' || c == '>') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private String getInjectAppInfoJs(MiniProgramInfo gameInfo) {
        // Sets window.__APP_INFO__ with the sandbox directory and client id, then attaches the raw
        // project config JSON as its config. A null config string turns into the literal null
        // through string concatenation.
        return "(function() {window.__APP_INFO__ = {sandboxDir: '" + gameInfo.sandboxDir + "',clientID: '" + gameInfo.clientId + "'};\n" +
                "window.__APP_INFO__.config = " + gameInfo.getOriginProjectConfigJson() + ";})();";
    }

    /**
     * Uses the JSON already stored on the game info first. Otherwise it reads project.config.json
     * from the bundle path. It returns null when neither source gives anything.
     */
    private String getOriginProjectConfigJson(@NonNull MiniProgramInfo gameInfo) { //读文件
        String projectConfigJson = gameInfo.getOriginProjectConfigJson();
        if (StringUtils.isNotEmpty(projectConfigJson)) {
            return projectConfigJson;
        }

        String jsonPath = MiniProgramOfflineHelper.getLocalWebResourcePath(gameInfo.path, "/project.config.json");
        if(jsonPath != null){
            byte[] bytes = FileUtil.readBytes(new File(jsonPath));
            if(bytes != null){
                // Bytes are decoded with the platform default charset.
                return new String(bytes);
            }
        }
        return null;
    }


    /**
     * Always read from the parent, so changes made by onGetGameBundle or the online config fetch
     * are seen right away. The getters below return "" or false when there is no info.
     */
    private MiniProgramInfo getGameInfo(){
        return mParent.getMiniGameInfo();
    }

    private String getBizId() {
        return getGameInfo() == null ? "" : getGameInfo().bizId;
    }

    private String getBizData() {
        return getGameInfo() == null ? "" : getGameInfo().bizData;
    }

    private String getEntry() {
        return getGameInfo() == null ? "" : getGameInfo().entry;
    }

    private String getGameId() {
        return getGameInfo() == null ? "" : getGameInfo().id;
    }

    private boolean isFromCache() {
        return getGameInfo() == null ? false : getGameInfo().fromLocal;
    }

    //加载游戏
    private void loadGame() {
        // Loading stops without calling onPageOpen when the view is unusable, the info is missing,
        // or a required id or URL is absent.
        if (mWebView == null || mWebView.isDestroyed()) {
            MiniProgramLog.e(TAG, "WebView is null or destroyed !!!!!!");
            return;
        }
        MiniProgramInfo gameInfo = getGameInfo();
        if (gameInfo == null) {
            MiniProgramLog.e(TAG, "MiniGame is null !!!!!!");
            return;
        }
        if (!TextUtils.isEmpty(gameInfo.id)) {
            mGameId = gameInfo.id;
        }
        // The open time and the performance timer start here, before the offline branches, which
        // continue asynchronously in onGetGameBundle.
        mOpenTime = System.currentTimeMillis();
        mGamePerformanceStat.onStart();
        if (gameInfo.isOffline()) {
            if (!TextUtils.isEmpty(gameInfo.id)) {
                // For an offline game, a zip URL takes precedence. Without one, the bundle is
                // looked up by id, and the result comes back through onGetGameBundle.
                if(!TextUtils.isEmpty(gameInfo.zipUrl)) {
                    loadByZipMode(gameInfo);
                } else {
                    //查找缓存
                    MiniProgramBundleManager.getInstance().loadBundleByName(gameInfo.id, this);
                }
            } else {
                MiniProgramLog.e(TAG, "MiniGame is offline, gameId required not null");
                return;
            }
        } else {
            // 加载Url
            if (!TextUtils.isEmpty(gameInfo.appUrl)) {
                // The stored URL is percent-decoded before loading, so %2F becomes "/".
                // Interception is enabled just before the load so the first requests are already
                // inspected.
                String appUrl = Uri.decode(gameInfo.appUrl);
                mWebViewValid = true;
                mWebView.loadUrl(appUrl);

                // The online config is fetched after the load has started and fills in the game
                // info when it arrives.
                handleOnlineConfigInfo(gameInfo);
            } else {
                MiniProgramLog.e(TAG, "MiniGame is online but gameUrl is null");
                return;
            }
        }
        // Runs as soon as loading is scheduled, even on the offline path where the actual loadUrl
        // happens later in the bundle callback.
        onPageOpen();
    }

    //使用zip包加载
    private void loadByZipMode(MiniProgramInfo info) {
        // Zip URLs that MiniProgramHelper rejects end the session with a toast and finish the
        // activity.
        if(info == null || TextUtils.isEmpty(info.zipUrl))
            return;
        if(!MiniProgramHelper.enableLoadZipMode(info.zipUrl)) {
            MiniProgramSDK.getInstance().getMiniGameService().showCommonToast("非法域名，不支持该游戏模式访问", Toast.LENGTH_LONG);
            ((Activity) getContext()).finish();
            return;
        }
        MiniProgramBundle bundle = new MiniProgramBundle();
        // A bundle is built from the game id, so id "42" gives the name miniprogram42. Both the
        // primary and the secondary download URL point at the zip. The result arrives through
        // onGetGameBundle, just like a cache lookup.
        bundle.setName("miniprogram" + info.id);
        bundle.setBundleType("miniprogram");
        bundle.setVersion("0.0.0.0");
        bundle.setETag("");// 重要！！
        bundle.setLastModified("");// 重要！！
        bundle.setDownloadState(UCacheBundleInfo.DL_STATE_INIT);//重要！
        UCacheBundleInfo.DownloadInfo dInfo = bundle.getDownloadInfo();
        dInfo.bundleUrl = dInfo.secBundleUrl = info.zipUrl;
        dInfo.version = "";
        dInfo.dlOccasion = 1;
        dInfo.dlPriority = 1;
        MiniProgramBundleManager.getInstance().loadBundleByTestMode(bundle, this);
    }

    /**
     * Opens early connections only for four specific game ids and does nothing for other ids or
     * when there is no web core service. The elapsed time is logged in milliseconds.
     */
    private void preConnect() {
        IWebCore service = MiniProgramSDK.getInstance().getWebCoreService();
        if (service == null){
            return;
        }
        long beginTime = SystemClock.elapsedRealtime();
        if("7".equals(getGameId())){
            service.addPreConnection("https://api.game7.example", 1);
            service.addPreConnection("https://img.game7.example", 1);
            service.addPreConnection("https://assets.game7.example", 1);
        }else if("3".equals(getGameId())){
            service.addPreConnection("https://admin.game3.example", 1);
        }else if("4".equals(getGameId())){
            service.addPreConnection("https://ws.game4.example", 1);
        }else if("2".equals(getGameId())){
            service.addPreConnection("https://mob.game2.example", 1);
        }
        MiniProgramLog.d("preConnect, cost: " + (SystemClock.elapsedRealtime() - beginTime));
    }

    //预缓存入口页面资源
    private void prepareResourceCache(String url, MiniProgramInfo info) {
        // The entry path is normalized to start with a slash: "index.html" and "/index.html" both
        // give "/index.html", and a missing entry falls back to "/index.html". Without a local
        // response, an empty map is passed to the precache call.
        Map<String, String> options = new HashMap<>(2);
        options.put("maxAge", "5");
        options.put("ignoreQuery", "2");
        Map<String, WebResourceResponse> resources = new HashMap<>();
        String entryPath = StringUtils.isNotEmpty(info.pageEntrance)
                ? (info.pageEntrance.startsWith("/") ? info.pageEntrance : "/" + info.pageEntrance) : "/index.html";
        WebResourceResponse response = MiniProgramOfflineHelper.getLocalWebResourceResponse(info.path, entryPath, info.mBundleCache);
        if (response != null) {
            resources.put(url, response);
        }
        StorageUtils.precacheResources(resources, options);
    }

    @Override
    public void onGetGameBundle(MiniProgramBundle bundle, IUCacheBundleInfoGetter.CacheType cacheType) {
        // The work is posted through ThreadManager instead of running in the caller's context.
        // View and activity state are checked again inside the task because they can change before
        // it runs.
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                if(mWebView != null && !mWebView.isDestroyed()) {
                    if (mActivity == null || mActivity.isFinishing()) {//界面被销毁则不响应此回调
                        MiniProgramLog.w("onGetGameBundle activity isFinishing");
                        return;
                    }
                    // A bundle without a client id or a path counts as a failed load. It is
                    // traced, a toast is shown and the activity finishes.
                    if (bundle == null || TextUtils.isEmpty(bundle.getClientId()) || TextUtils.isEmpty(bundle.getPath())) {
                        MiniProgramSDK.getInstance().getMiniProgramTracerService()
                                .traceLoadBundleError(getGameInfo(), bundle);
                        MiniProgramSDK.getInstance().getMiniGameService().showCommonToast("加载失败，请重试。", Toast.LENGTH_LONG);
                        ((Activity)getContext()).finish();
                        return;
                    }
                    mGamePerformanceStat.updateState("is_memory_ucache", String.valueOf(bundle.isCacheValid()));
                    mGamePerformanceStat.onEvent("bundleinfo_reveived_time");

                    MiniProgramInfo gameInfo = getGameInfo();
                    if (gameInfo == null) {
                        MiniProgramLog.e(TAG, "MiniGame is null !!!!!!");
                        return;
                    }
                    // Bundle metadata overwrites the shared game info. Name and icon are the
                    // exception: they are filled only when empty, so values passed in at launch
                    // are kept.
                    gameInfo.path = bundle.getPath();
                    if(StringUtils.isEmpty(gameInfo.appName) && StringUtils.isNotEmpty(bundle.getGameName())){
                        gameInfo.appName = bundle.getGameName();
                    }
                    gameInfo.id = bundle.getGameId();
                    if(StringUtils.isEmpty(gameInfo.appIcon) && StringUtils.isNotEmpty(bundle.getGameIcon())){
                        gameInfo.appIcon = bundle.getGameIcon();
                    }
                    gameInfo.appDes = bundle.getGameDes();
                    gameInfo.appId = bundle.getAppId();
                    gameInfo.clientId = bundle.getClientId();
                    gameInfo.version = bundle.getVersion();
                    gameInfo.entrance = bundle.getEntrance();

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
                    // The info counts as from cache only when the lookup reports the Local cache
                    // type. handlePageFinished passes this on through isFromCache.
                    gameInfo.fromLocal = cacheType == IUCacheBundleInfoGetter.CacheType.Local;

                    gameInfo.mBundleCache = bundle.getBundleCache();
                    gameInfo.entrance = bundle.getEntrance();
                    // The config is stored so that the injection script and the menu parsing can
                    // read it without touching the file.
                    gameInfo.setOriginProjectConfigJson(bundle.getOriginProjectConfigJson());
                    MiniProgramSDK.getInstance().getMiniProgramTracerService().onBundleReceived(gameInfo,
                            cacheType == IUCacheBundleInfoGetter.CacheType.Local, bundle.getDownloadInfo() != null ? bundle.getDownloadInfo().size : 0);
                    mGamePerformanceStat.updateState("game_client_id", bundle.getClientId());
                    mGamePerformanceStat.updateState("game_path", bundle.getPath());
                    // The entrance URL is computed after the info update because the helper reads
                    // the updated fields.
                    String url = MiniProgramOfflineHelper.getEntranceUrl(gameInfo);
                    preConnect();
                    menuViewConfig = parseMenuViewConfigFromLaunchQueries(gameInfo.launchOptionsQuery);
                    MiniProgramLog.d("onGetGameBundle, updateMenuViewConfig");

                    // Cross-domain registration and the queued app-info injection happen before
                    // loadUrl. Setting mWebViewValid here turns on interception for this load.
                    updateCrossDomain(gameInfo);
                    invokeInjectAppInfo();
                    mWebViewValid = true;
                    mWebView.loadUrl(url);
                    mGamePerformanceStat.onEvent("url_load_time");
                    MiniProgramSDK.getInstance().getMiniProgramTracerService().onLoadUrl(gameInfo);
                    MiniProgramLog.i(TAG, "loadUrl=" + url);
                }
            }
        });
    }

    @Override
    public void onProgress(float progress) {
        // Progress at 1 or above schedules handlePageFinished 500 ms later on the main looper as a
        // fallback completion signal. Repeated calls schedule repeated runs, and all but the first
        // do nothing.
        if (progress >= 1) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlePageFinished();
                }
            }, 500);
        }
    }

    private void handlePageFinished() {
        MiniProgramLog.i("WebViewPresenter handlePageFinished");
        // Returns once the current open has already been reported. If the activity is finishing,
        // it returns without setting the flag.
        if (mHasPageFinished) {
            return;
        }
        if (mActivity == null || mActivity.isFinishing()) {
            MiniProgramLog.w("handlePageFinished activity isFinishing");
            return;
        }
        MiniProgramLog.i("WebViewPresenter real handlePageFinished");
        mHasPageFinished = true;
        MiniProgramSDK.getInstance().getMiniProgramTracerService().onPageFinished(getGameInfo());
        getGameTracker().statLoadComplete();
        // Duration is measured from the last open or reload. Opened at 10000 and finished at 12500
        // gives 2500 ms.
        long duration = mOpenTime > 0 ? System.currentTimeMillis() - mOpenTime : 0;
        mGamePerformanceStat.onEvent("page_finish_time");
        mGamePerformanceStat.onEnd();
        MiniProgramLog.i("GamePerformanceStat","onReport:"+duration);
        // A reload reports a refresh with fromCache fixed to true, and consumes the reload flag.
        // Any other finish reports a game start with the real cache origin.
        if (mIsReload) {
            mIsReload = false;
            MiniProgramManager.getInstance().onGameRefresh(getGameId(), getEntry(), duration, mIsForeground, true, mGamePerformanceStat.getMap());
        } else {
            MiniProgramManager.getInstance().onGameStart(getGameId(), getEntry(), duration, mIsForeground, isFromCache(), mGamePerformanceStat.getMap());
        }
        if (mWebCallback != null)
            mWebCallback.onPageFinished();

        // The menu config may still be null here if neither source produced one before the page
        // finished.
        mParent.onUpdateMenuConfig(menuViewConfig);
    }
    private void handleOnlineConfigInfo(final MiniProgramInfo info) {
        // The config URL is derived from appUrl by removing the entry file name and appending
        // qk.config.json. For example, ".../game/index.html" becomes ".../game/qk.config.json",
        // and a path without a trailing slash gets one added. replace removes every occurrence of
        // the name, and it works on the stored, not decoded, URL.
        String indexFileName = StringUtils.isNotEmpty(info.pageEntrance) ? info.pageEntrance.replace("/", "") : "index.html";
        String suffix = info.appUrl.replace(indexFileName, "");
        if (suffix.endsWith("/")) {
            suffix += "qk.config.json";
        } else {
            suffix += "/qk.config.json";
        }

        DefaultRequestBuilder<String> requestBuilder = new DefaultRequestBuilder<String>(suffix);
        requestBuilder.parser(new BytesConverter<String>() {
            @Override
            public String convert(byte[] data) {
                return new String(data);
            }
        }).method("GET").build().submit(new Observer<String>() {
            @Override
            public void onSuccess(String responseString, List<Object> extras) {
                // The response is ignored once the activity is finishing.
                if (mActivity.isFinishing()) {
                    return;
                }
                OnlineMiniProgramConfigResponse sdkInfo = null;
                try {
                    sdkInfo = JSON.parseObject(responseString, OnlineMiniProgramConfigResponse.class);
                } catch (Exception e) {
                    MiniProgramLog.e("handleOnlineConfigInfo exception:" + Log.getStackTraceString(e));
                }
                if (sdkInfo == null) {
                    return;
                }
                // Both lists are overwritten. The identity fields are filled only when they are
                // null, so empty strings already present are kept.
                info.mInnerInvokeList = sdkInfo.getInnerInvokeApiList();
                info.mNavigateToH5List = sdkInfo.getNavigateToH5List();
                if (info.entrance == null) {
                    info.entrance = sdkInfo.getEntrance();
                }
                if (info.clientId == null) {
                    info.clientId = sdkInfo.getClientId();
                }
                if (info.appId == null) {
                    info.appId = sdkInfo.getAppId();
                }
                if(info.appName == null) {
                    info.appName = sdkInfo.getName();
                }
                if (info.appIcon == null) {
                    info.appIcon = sdkInfo.getIcon();
                }
                if (info.appDes == null) {
                    info.appDes = sdkInfo.getDesc();
                }
                if (info.id == null) {
                    info.id = sdkInfo.getId();
                }
                info.mCrossDomains = sdkInfo.getCrossDomainList();
                MiniProgramLog.d("handleOnlineConfigInfo, updateMenuViewConfig");

                updateCrossDomain(info);

                //网络版刷新一下
                OnlineMiniProgramConfigResponse.MenuViewConfig menuViewConfig = parseMenuViewConfigFromLaunchQueries(info.launchOptionsQuery);
                if (menuViewConfig == null) {
                    menuViewConfig = parseMenuViewConfigFromBundle(info);
                }
                WebViewPresenter.this.menuViewConfig = menuViewConfig;

                // 用网络config补全本地config中缺失的字段
                com.alibaba.fastjson.JSONObject localConfig = JSON.parseObject(JSON.toJSONString(info.convertProjectConfigJson()));
                com.alibaba.fastjson.JSONObject onlineConfig = JSON.parseObject(responseString);
                for(String key: onlineConfig.keySet()){
                    if(localConfig.get(key) == null){
                        localConfig.put(key, onlineConfig.get(key));
                    }
                }
                info.setOriginProjectConfigJson(localConfig.toJSONString());

                // The merged info is pushed twice: queued for the worker and evaluated directly in
                // the page.
                invokeInjectAppInfo();
                //inject
                if(mWebView != null && !mWebView.isDestroyed()){
                    mWebView.evaluateJavascriptInner("javascript:"+getInjectAppInfoJs(info));
                }
            }
            // Failed config fetches are ignored, so the game runs with its launch data only.
            @Override
            public void onError(ErrorResponse errorResponse, List<Object> extras) {

            }
        });
    }

    private OnlineMiniProgramConfigResponse.MenuViewConfig parseMenuViewConfigFromLaunchQueries(String query) {
        // Both the background color and the tint color must be present. If the query gives only
        // one of them, the result is null.
        if (TextUtils.isEmpty(query))
            return null;

        OnlineMiniProgramConfigResponse.MenuViewConfig menuViewConfig = new OnlineMiniProgramConfigResponse.MenuViewConfig();
        String bgColor = QueryUtil.getQueryValue(query, "menuViewBgColor");
        String iconColor = QueryUtil.getQueryValue(query, "menuViewTintColor");
        if (TextUtils.isEmpty(bgColor) || TextUtils.isEmpty(iconColor))
            return null;

        menuViewConfig.backgroundColor = bgColor;
        menuViewConfig.iconTintColor = iconColor;
        return menuViewConfig;
    }

    private OnlineMiniProgramConfigResponse.MenuViewConfig parseMenuViewConfigFromBundle(MiniProgramInfo info) {
        // Returns null when there is no project config or it fails to parse.
        OnlineMiniProgramConfigResponse miniProgramConfigResponse = parseProjectConfigJson(info);
        if (miniProgramConfigResponse != null)
            return miniProgramConfigResponse.getMenuViewConfig();
        return null;
    }

    private OnlineMiniProgramConfigResponse parseProjectConfigJson(@NonNull MiniProgramInfo gameInfo) {
        OnlineMiniProgramConfigResponse configResponse = null;
        try {
            // Parse errors are logged and turned into a null result instead of being thrown to
            // callers.
            String propertiesConfig = getOriginProjectConfigJson(gameInfo);
            if (propertiesConfig != null) {
                configResponse = JSON.parseObject(propertiesConfig, OnlineMiniProgramConfigResponse.class);
            }
        } catch (Exception e) {
            MiniProgramLog.e(Log.getStackTraceString(e));
        }
        return configResponse;
    }

    private void onPageOpen() {
        // Clears the finish flag so that the next completion signal reports again. Worker reset is
        // queued before worker configuration so the plugin is set up on a fresh worker.
        if (mWebCallback != null)
            mWebCallback.onPageStart();
        mHasPageFinished = false;
        MiniProgramManager.getInstance().onGameOpen(getGameId(), getEntry(), mIsForeground);
        resetWorker();
        configWorker();
    }


    /***************************** worker Plugin ****************************/

    private void notifyWorkerPageRedirect() {
        // The work is deferred through pendingTask. The view is checked again inside the task
        // because it may be destroyed before the task runs.
        if (mWebView == null || mWebView.isDestroyed()) {
            MiniProgramLog.i("notifyWorkerPageRedirect error : webview is null");
            return;
        }
        mWebView.pendingTask(new Runnable() {
            @Override
            public void run() {
                if (mWebView == null || mWebView.isDestroyed()) {
                    MiniProgramLog.i("pending notifyWorkerPageRedirect error : webview is null");
                    return;
                }
                MiniProgramLog.i("handlePageRedirect");
                getGamePLWorkerManager().handlePageRedirect();
            }
        });
    }
    private void resetWorker() {
        if (mWebView == null || mWebView.isDestroyed()) {
            MiniProgramLog.i("resetWorker error : webview is null");
            return;
        }
        mWebView.pendingTask(new Runnable() {
            @Override
            public void run() {
                // Also needs a web container, which the worker manager is bound to.
                if (mWebView == null || mWebView.isDestroyed() || mWebView.getWebContainer() == null) {
                    MiniProgramLog.i("pending resetWorker error : webview is null");
                    return;
                }
                getGamePLWorkerManager().resetWorker();
            }
        });
    }

    private void configWorker(){
        if(mWebView == null || mWebView.isDestroyed()){
            MiniProgramLog.i("configWorker error : webview is null");
            return;
        }
        mWebView.pendingTask(new Runnable() {
            @Override
            public void run() {
                if (mWebView == null || mWebView.isDestroyed() || mWebView.getWebContainer() == null) {
                    MiniProgramLog.i("pending configWorker error : webview is null");
                    return;
                }
                MiniProgramLog.i("initPLWPlguin");
                // The plugin is bound to the view's current container. After reset, a new view
                // gives a new container.
                getGamePLWorkerManager().initPLWPlguin(mWebView.getWebContainer());
            }
        });
    }

    private void invokeInjectAppInfo(){
        if(mWebView == null || mWebView.isDestroyed()){
            MiniProgramLog.i("invokeInjectAppInfo error : webview is null");
            return;
        }
        // Queued like the other worker calls, so the injection runs only once the view executes
        // pending tasks.
        mWebView.pendingTask(new Runnable() {
            @Override
            public void run() {
                if (mWebView == null || mWebView.isDestroyed()) {
                    MiniProgramLog.i("pending invokeInjectAppInfo error : webview is null");
                    return;
                }
                MiniProgramLog.i("invokeInjectAppInfo");
                getGamePLWorkerManager().invokeInjectAppInfo();
            }
        });
    }

    private void updateCrossDomain(MiniProgramInfo info) {
        // Nothing is registered without a non-empty domain list, a game host or a web core
        // service.
        if (info == null || info.mCrossDomains == null || info.mCrossDomains.size() <= 0) {
            return;
        }
        String host = MiniProgramOfflineHelper.getGameHost(info);
        if (TextUtils.isEmpty(host)) return;
        IWebCore webCore = MiniProgramSDK.getInstance().getWebCoreService();
        if(webCore == null)
            return;
        // Registers {"origin": host, "target": [domains]} under the game host, with domains in
        // list order.
        JSONObject obj = new JSONObject();
        try {
            obj.put("origin", host);
            JSONArray targets = new JSONArray();
            for(String domain: info.mCrossDomains){
                targets.put(domain);
            }
            obj.put("target", targets);
        }catch (JSONException e){
        }
        webCore.addCrossDomain(host, obj);
    }
    /**
     * Exact match of the host against the game's cross-domain list. Returns false for an empty
     * list, and for any exception, including a missing game info.
     */
    private boolean isInCrossDomain(String host){
        try{
            MiniProgramInfo info = getGameInfo();
            if(info.mCrossDomains != null && info.mCrossDomains.size() > 0){
                return info.mCrossDomains.contains(host);
            }
        }catch (Exception e){
        }
        return false;
    }
    private void removeCrossDomain(MiniProgramInfo info) {
        // Nothing is removed when the info has no client id.
        if (info == null || TextUtils.isEmpty(info.clientId)) return;
        String host = MiniProgramOfflineHelper.getGameHost(info);
        if(TextUtils.isEmpty(host))
            return;
        IWebCore webCore = MiniProgramSDK.getInstance().getWebCoreService();
        if(webCore == null)
            return;
        webCore.removeCrossDomain(host);
    }
    /***************************** life cycle ****************************/
    @Override
    public void onResume() {
        super.onResume();
        // The foreground flag is set before reporting so that later open reports see it.
        mIsForeground = true;
        MiniProgramLog.e("WebViewPresenter onResume");
        if (mWebView != null) {
            mWebView.onResume();
        }
        MiniProgramManager.getInstance().onGameResume(mGameId, getEntry(), mHasPageFinished);
        getGameTracker().statGameResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsForeground = false;
        getGameTracker().statGamePause();

        // The pause entrance type is read after statGamePause has run.
        MiniProgramManager.getInstance().onGamePause(mGameId, getGameTracker().getPauseEntranceType(), getEntry(), mHasPageFinished);
        if(!isFinish && mWebView != null){
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release is delayed by 3 seconds on the main looper, so pending callbacks still find a
        // live view during that time.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseWebView();
            }
        }, 3000);//延迟3秒释放
    }

    public void onFinish() {
        // Called when the game is closing so that onPause leaves the web view running.
        isFinish = true;
    }

    private void releaseWebView() {
        // The worker reset is queued before the view is destroyed, and its task checks again
        // whether the view is still usable. Setting mWebView to null makes every later call on
        // this presenter a no-op for the view.
        resetWorker();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView.recycle();
            mWebView = null;
        }
        if (mCustomViewHandler != null) {
            mCustomViewHandler.hideCustomView();
        }
        // Unregisters the cross-domain entry for the game info the parent currently holds.
        removeCrossDomain(((Contract.MvpPresenter)getParent()).getMiniGameInfo());
    }

    /***************************** public api ****************************/
    public void setWebViewCallback(WebCallback webCallback) {
        mWebCallback = webCallback;
    }

    public void loadData() {
        // Turns interception off until the next loadUrl marks the view valid again.
        mWebViewValid = false;
        loadGame();
    }

    public void setGameJsBridge(GameJsBridge jsBridge) {
        mGameJsBridge = jsBridge;
        // Configures immediately when a view exists. Otherwise the bridge is kept for the next
        // initWebViewKernel.
        configGameJSBridge();
    }

    public void reload() {
        if (mWebView != null) {
            MiniProgramLog.i("WebView reload");
            // Restarts the timing and marks the load as a reload before reloading, then onPageOpen
            // lets the next finish report a refresh.
            mIsReload = true;
            mOpenTime = System.currentTimeMillis();
            mGamePerformanceStat.onStart();
            mWebView.reload();
            onPageOpen();
        }
    }

    public void reset() {
        // Releases synchronously, unlike onDestroy, then builds a new view and re-wires the
        // retained bridge. The pause is recorded on the old tracker before it is dropped, so the
        // next getGameTracker call creates a fresh one with the current ids.
        releaseWebView();
        initWebViewKernel();
        getGameTracker().setPauseEntranceType("reset");
        getGameTracker().statGamePause();
        mGameActiveTracker = null;
    }

    public void goBack() {
        if (mWebView != null && !mWebView.isDestroyed()) {
            mWebView.goBack();
        }
    }

    public boolean canGoBack() {
        return mWebView != null && !mWebView.isDestroyed() && mWebView.canGoBack();
    }

    //配置webview属性
    public void setFreeCopyEnable(boolean enable) {
        if (mWebView != null && !mWebView.isDestroyed()) {
            mWebView.setFreeCopyEnable(enable);
        }
    }

    public void setNaviTime(long time) {
        // Passes the navigation time to the performance stat.
        mGamePerformanceStat.onNaviTime(time);
    }

    /***************************** other ****************************/
    public GameActiveTracker getGameTracker() {
        // Created lazily, and it captures the game id, entry and biz fields at creation time. An
        // ACTIVE_TIME_REPORT becomes the active-duration event; every other type becomes the
        // shown-duration event, dispatched to the page only if a bridge is set.
        if(mGameActiveTracker == null){
            mGameActiveTracker = new GameActiveTracker(mGameId, getEntry(), getBizId(), getBizData());
            mGameActiveTracker.setReportListener(new GameActiveTracker.IReportListener(){
                @Override
                public void onReport(String type, JSONObject data) {
                    if (mGameJsBridge != null) {
                        String event = "ACTIVE_TIME_REPORT".equals(type) ? "UCEVT_MiniGame_GameActiveDurationNotify" : "UCEVT_MiniGame_GameShownDurationNotify";
                        mGameJsBridge.dispatchEvent(event, data);
                    }
                }
            });
        }
        return mGameActiveTracker;
    }
    public MiniGamePLWorkerManager getGamePLWorkerManager() {
        if (mGamePLWorkerManager == null) {
            // Created lazily on first use. The parent must be a MiniProgramPresenter, or the cast
            // throws.
            mGamePLWorkerManager = new MiniGamePLWorkerManager(getContext(), (MiniProgramPresenter)mParent);
        }
        return mGamePLWorkerManager;
    }
}
