/*
 * Hosts a browser web view as a Flutter platform view and lets Dart drive it over a method channel
 * that belongs to this view alone. The constructor builds the view through the compass factory,
 * installs a callback that supplies the page clients, and then applies the creation params:
 * settings, JavaScript channels, media policy, user agent and initial URL. onMethodCall sends each
 * channel method name to a private handler that answers the Result; evaluateJavascript answers
 * later from its callback, and unknown names get notImplemented. Navigations caught by the page
 * client are passed to the app-wide LOAD_URL message rather than loaded in place. dispose detaches
 * the handler and then destroys the view.
 */
package com.alrivik.feature.flutter.plugin.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.webview.CompassWebViewClient;
import com.uc.nezha.plugin.PluginConfig;
import com.uc.nezha.plugin.fastscroll.FastScrollPlugin;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebStorage;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.TextSelectionExtension;
import com.uc.webview.export.extension.UCClient;
import com.alrivik.feature.bandwidth.BandwidthInterceptHelper;
import com.alrivik.feature.bizcustom.BizCustomUrlHelper;
import com.alrivik.feature.compass.adapter.CompassWebViewFactory;
import com.alrivik.feature.useragent.UserAgentManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.injection.JsT0Injector;
import com.alrivik.feature.webwindow.webview.OnWebViewPageListener;
import com.alrivik.feature.webwindow.webview.WebViewCallback;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.main.NezhaHelper;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterWebView implements PlatformView, MethodChannel.MethodCallHandler {
    /**
     * The channel name ends with the platform view id, so each instance talks to Dart on its own
     * channel.
     */
    private final MethodChannel methodChannel;
    private final WebViewWrapper webViewWrapper;
    private final FlutterWebViewClient webViewClient;
    /**
     * Handler on the context's main looper; it is passed to every JavaScriptChannel this view
     * registers.
     */
    private final Handler mainHandler;
    /**
     * Used before the initial load and again on every navigation that shouldOverrideUrlLoading
     * intercepts.
     */
    private JsT0Injector jsInjector = new JsT0Injector();

    /**
     * params must contain "settings" and "autoMediaPlaybackPolicy": the first is iterated and the
     * second is unboxed to int, so if either is missing the constructor throws a
     * NullPointerException.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressWarnings("unchecked")
    FlutterWebView(
            final Context context, BinaryMessenger messenger, int id, Map<String, Object> params, View containerView) {
        // The pre and post calls on the proxy bracket the creation of the web view, so they must
        // stay on either side of the factory call below.
        DisplayListenerProxy displayListenerProxy = new DisplayListenerProxy();
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        displayListenerProxy.onPreWebViewInitialization(displayManager);

        methodChannel = new MethodChannel(messenger, "plugins.flutter.io/webview_" + id);
        methodChannel.setMethodCallHandler(this);

        // Created before the view callback so that createWebViewClient can build its page client
        // from this instance.
        webViewClient = new FlutterWebViewClient(methodChannel);

        // 去除 PluginFastScroll 插件
        PluginConfig pluginConfig = NezhaHelper.createPluginConfig();
        pluginConfig.getPluginList().remove(FastScrollPlugin.class);
        // The trimmed plugin config is passed to the factory under the "config" key.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("config", pluginConfig);
        ICompassWebView compassWebView = CompassWebViewFactory.getInstance().createWebView(context, hashMap);
        compassWebView.setClient(new CompassWebViewClient());
        // The cast assumes the factory's view is a WebViewWrapper; every later call goes through
        // this field.
        webViewWrapper = (WebViewWrapper) compassWebView.getView();
        // Black in night mode and white otherwise, set on both the wrapper and its core view so
        // they match.
        webViewWrapper.setBackgroundColor(ResHelper.isNightMode() ? 0xFF000000 : 0xFFFFFFFF);
        webViewWrapper.setCoreViewBackgroundColor(ResHelper.isNightMode() ? 0xFF000000 : 0xFFFFFFFF);

        displayListenerProxy.onPostWebViewInitialization(displayManager);

        mainHandler = new Handler(context.getMainLooper());

        // The inner browser web view can be null. Like every setting below, these two are then
        // skipped, while calls made on the wrapper still run.
        if (webViewWrapper.getBrowserWebView() != null) {
            webViewWrapper.getBrowserWebView().getSettings().setDomStorageEnabled(true);
            webViewWrapper.getBrowserWebView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        }

        // The wrapper asks this callback for its page, chrome and UC clients; only the page client
        // carries custom behaviour.
        webViewWrapper.setWebViewCallback(new WebViewCallback(webViewWrapper) {
            @Override
            public WebViewClient createWebViewClient(OnWebViewPageListener onWebViewPageListener) {
                return webViewClient.createWebViewClient(new FlutterWebViewClient.INavigationDelegate() {
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView webview, WebResourceRequest req) {
                        // Every resource request is passed to the bandwidth helper, and whatever
                        // it returns is used as the response.
                        return BandwidthInterceptHelper.interceptRequest(req);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // The injector runs before the null check, so it runs even when url is
                        // null.
                        jsInjector.inject(null, webViewWrapper, url);
                        if (url != null) {
                            // A non-null URL is never loaded in this view. It goes out as a
                            // LOAD_URL message, and returning true stops the view from loading it
                            // itself.
                            dispatchLoadUrl(url);
                            // 返回 true 表示已经自行处理请求，返回 false 表示请交给Flutter 框架自行处理
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }

            @Override
            public WebChromeClient createWebChromeClient() {
                return new WebChromeClient();
            }

            @Override
            public UCClient createUCClient() {
                return new UCClient();
            }
        });

        // The wrapper's own settings object is switched off whenever it is present.
        if (webViewWrapper.getWebViewSetting() != null) {
            webViewWrapper.getWebViewSetting().setEnabled(false);
        }

        // Unknown keys in the map throw IllegalArgumentException, which aborts construction.
        applySettings((Map<String, Object>) params.get("settings"));

        if (params.containsKey(JAVASCRIPT_CHANNEL_NAMES_KEY)) {
            addJavascriptChannels((List<String>) params.get(JAVASCRIPT_CHANNEL_NAMES_KEY));
        }

        // A value other than 1 makes media playback require a user gesture.
        setMediaPlaybackPolicy((Integer) params.get("autoMediaPlaybackPolicy"));

        if (params.containsKey("userAgent")) {
            setUserAgent((String) params.get("userAgent"));
        }

        if (params.containsKey("initialUrl")) {
            String url = (String) params.get("initialUrl");
            // Reads the "uc_biz_str" query parameter of the initial URL and URL-decodes it as
            // UTF-8 before parsing it into flags.
            String webBizSt = URLUtil.getQueryParameter(url, "uc_biz_str");
            Map<String, String> bizData = new HashMap<>();
            try {
                // Any exception from decoding or parsing is swallowed and leaves bizData empty, so
                // both flags below fall back to their defaults.
                bizData = BizCustomUrlHelper.parseBizCustom(URLDecoder.decode(webBizSt, "UTF-8"));
            } catch (Throwable ex) {
            }
            // The default is true, so the night mask is turned off only when the URL sets
            // NIGHT_MODE_MASK to false.
            if (!BizCustomUrlHelper.getBoolean(bizData, "NIGHT_MODE_MASK", true)) {
                webViewWrapper.setEnableNightMask(false);
            }
            // The default is false; only an explicit true installs the custom text-selection
            // client.
            if (BizCustomUrlHelper.getBoolean(bizData, "WEB_MENU_DISABLE", false)) {
                setCustomTextSelectionMenu();
            }

            // Injection runs before loadUrl so the injector sees the URL before the page starts
            // loading.
            jsInjector.inject(null, webViewWrapper, url);
            webViewWrapper.loadUrl(url);
        }
    }

    /**
     * Settings are applied one key at a time. An unknown key throws after the earlier keys have
     * already taken effect, and before result.success, so Dart gets no success reply.
     */
    private void onUpdateSettings(MethodCall methodCall, MethodChannel.Result result) {
        applySettings((Map<String, Object>) methodCall.arguments);
        result.success(null);
    }

    /**
     * A null or empty agent is replaced by the manager's UA string for argument 1. Nothing happens
     * when the browser web view is null.
     */
    private void setUserAgent(String userAgent) {
        if (webViewWrapper.getBrowserWebView() != null) {
            if (TextUtils.isEmpty(userAgent)) {
                userAgent = UserAgentManager.getInstance().getUAString(1);
            }
            webViewWrapper.getBrowserWebView().getSettings().setUserAgentString(userAgent);
        }
    }

    private void onAddJavascriptChannels(MethodCall methodCall, MethodChannel.Result result) {
        List<String> channelNames = (List<String>) methodCall.arguments;
        addJavascriptChannels(channelNames);
        result.success(null);
    }

    /**
     * hasNavigationDelegate and gestureNavigationEnabled are accepted but change nothing; any key
     * not listed throws.
     */
    private void applySettings(Map<String, Object> settings) {
        for (String key : settings.keySet()) {
            switch (key) {
                case "jsMode":
                    Integer mode = (Integer) settings.get(key);
                    setJsMode(mode);
                    break;
                case "hasNavigationDelegate":
                    // no-op
                    break;
                case "debuggingEnabled":
                    final boolean debuggingEnabled = (Boolean) settings.get(key);

                    if (webViewWrapper.getBrowserWebView() != null) {
                        // Runs only when the browser web view exists; the flag is set through a
                        // static WebView method, not on this instance.
                        WebView.setWebContentsDebuggingEnabled(debuggingEnabled);
                    }
                    break;
                case "gestureNavigationEnabled":
                    break;
                case "userAgent":
                    String userAgent = (String) settings.get(key);
                    setUserAgent(userAgent);
                    break;
                case "enableLongPress":
                    // The value is compared with the string "1", so the Integer 1 or any other
                    // value leaves long press alone. Once the consuming listener is installed, no
                    // setting removes it.
                    if ("1".equals(settings.get(key))) {
                        // consume long clicks so no context menu is shown
                        webViewWrapper.setLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                return true;
                            }
                        });
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unknown WebView setting: " + key);
            }
        }
    }

    private void onCanGoBack(MethodChannel.Result result) {
        result.success(webViewWrapper.canGoBack());
    }

    private void onCanGoForward(MethodChannel.Result result) {
        result.success(webViewWrapper.canGoForward());
    }

    /**
     * Clears the view's cache, including disk files, when the browser web view exists. Web storage
     * data is deleted in either case.
     */
    private void onClearCache(MethodChannel.Result result) {
        if (webViewWrapper.getBrowserWebView() != null) {
            webViewWrapper.getBrowserWebView().clearCache(true);
        }
        WebStorage.getInstance().deleteAllData();
        result.success(null);
    }

    private void onGetCurrentUrl(MethodChannel.Result result) {
        result.success(webViewWrapper.getUrl());
    }

    /**
     * needCustomMenu returns true while showSelectionMenu and onUpdateMenuPosition do nothing, so
     * this client draws no menu. The share item is hidden, and search and share clicks return
     * true.
     */
    private void setCustomTextSelectionMenu() {

        webViewWrapper.setTextSelectionClient(new TextSelectionExtension.TextSelectionClient() {
            @Override
            public boolean needCustomMenu() {
                return true;
            }

            @Override
            public boolean shouldShowShareItem() {
                return false;
            }

            @Override
            public void showSelectionMenu(boolean b) {

            }

            @Override
            public boolean onSearchClicked(String s) {
                return true;
            }

            @Override
            public boolean onShareClicked(String s) {
                return true;
            }

            @Override
            public void onUpdateMenuPosition(Point point, Point point1, Rect rect, Rect rect1) {

            }
        });

    }

    /**
     * A null script throws UnsupportedOperationException out of onMethodCall. Otherwise the Result
     * is answered asynchronously with the value string the callback delivers.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void onEvaluateJavascript(MethodCall methodCall, final MethodChannel.Result result) {
        String jsString = (String) methodCall.arguments;
        if (jsString == null) {
            throw new UnsupportedOperationException("JavaScript string cannot be null");
        }
        webViewWrapper.evaluateJavascript(jsString, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                result.success(value);
            }
        });
    }

    private void onGetScrollX(MethodChannel.Result result) {
        result.success(webViewWrapper.getScrollX());
    }

    private void onGetScrollY(MethodChannel.Result result) {
        result.success(webViewWrapper.getScrollY());
    }

    private void onGetTitle(MethodChannel.Result result) {
        result.success(webViewWrapper.getTitle());
    }

    /**
     * Replies with success even when there is no history to go back to; forward navigation works
     * the same way.
     */
    private void onGoBack(MethodChannel.Result result) {
        if (webViewWrapper.canGoBack()) {
            webViewWrapper.goBack();
        }
        result.success(null);
    }

    private void onGoForward(MethodChannel.Result result) {
        if (webViewWrapper.canGoForward()) {
            webViewWrapper.goForward();
        }
        result.success(null);
    }

    /**
     * Only the "url" entry of the request map is read. The URL loads directly in this view, with
     * no injection and no LOAD_URL message, unlike intercepted navigations.
     */
    private void onLoadUrl(MethodCall methodCall, final MethodChannel.Result result) {
        Map<String, String> request = (Map<String, String>) methodCall.arguments;
        String url = request.get("url");
        webViewWrapper.loadUrl(url);
        result.success(null);
    }

    private void dispatchLoadUrl(String url) {
        UrlLoadParam urlLoadParam = new UrlLoadParam();
        if (!url.contains("uc_biz_str")) {
            urlLoadParam.openType = 1;
        }
        urlLoadParam.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        urlLoadParam.url = url;
        // The URL is handed to whatever handles LOAD_URL elsewhere in the app, not to this web
        // view.
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, urlLoadParam);
    }

    /**
     * Each name gets a new JavaScriptChannel registered under that same name, sharing this view's
     * channel and main handler.
     */
    private void addJavascriptChannels(List<String> channelNames) {
        for (String channelName : channelNames) {
            webViewWrapper.addJavascriptInterface(
                    new JavaScriptChannel(methodChannel, channelName, mainHandler), channelName);
        }
    }

    private void onReload(MethodChannel.Result result) {
        webViewWrapper.reload();
        result.success(null);
    }

    /**
     * Removal happens only when the browser web view exists, while adding goes through the wrapper
     * in any case.
     */
    private void onRemoveJavascriptChannels(MethodCall methodCall, MethodChannel.Result result) {
        List<String> channelNames = (List<String>) methodCall.arguments;

        if (webViewWrapper.getBrowserWebView() != null) {
            for (String channelName : channelNames) {
                webViewWrapper.getBrowserWebView().removeJavascriptInterface(channelName);
            }
        }
        result.success(null);
    }

    /**
     * Both "x" and "y" must be present; they are cast to int and scroll relative to the current
     * offset. onScrollTo reads the same keys but sets an absolute position.
     */
    private void onScrollBy(MethodCall methodCall, MethodChannel.Result result) {
        Map<String, Object> request = (Map<String, Object>) methodCall.arguments;
        int x = (int) request.get("x");
        int y = (int) request.get("y");
        webViewWrapper.scrollBy(x, y);
        result.success(null);
    }

    private void onScrollTo(MethodCall methodCall, MethodChannel.Result result) {
        Map<String, Object> request = (Map<String, Object>) methodCall.arguments;
        int x = (int) request.get("x");
        int y = (int) request.get("y");
        webViewWrapper.scrollTo(x, y);
        result.success(null);
    }

    /**
     * Only policy 1 lets media play without a gesture. For example, 0 gives requiresUserGesture =
     * true and 1 gives false.
     */
    private void setMediaPlaybackPolicy(int policy) {
        if (webViewWrapper.getBrowserWebView() != null) {
            boolean requiresUserGesture = policy != 1;
            webViewWrapper.getBrowserWebView().getSettings().setMediaPlaybackRequiresUserGesture(requiresUserGesture);
        }
    }

    /**
     * Only modes 0 and 1 are accepted. Another value throws, but only when the browser web view
     * exists; otherwise the call does nothing.
     */
    private void setJsMode(int mode) {
        if (webViewWrapper.getBrowserWebView() != null) {
            switch (mode) {
                case 0: // disabled
                    webViewWrapper.getBrowserWebView().getSettings().setJavaScriptEnabled(false);
                    break;
                case 1: // unrestricted
                    webViewWrapper.getBrowserWebView().getSettings().setJavaScriptEnabled(true);
                    break;
                default:
                    throw new IllegalArgumentException("Trying to set unknown JavaScript mode: " + mode);
            }
        }
    }

    private static final String JAVASCRIPT_CHANNEL_NAMES_KEY = "javascriptChannelNames";

    @Override
    public void dispose() {
        methodChannel.setMethodCallHandler(null);
        webViewWrapper.destroy();
    }

    @Override
    public View getView() {
        return webViewWrapper;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        switch (methodCall.method) {
            case "loadUrl":
                onLoadUrl(methodCall, result);
                break;
            case "updateSettings":
                onUpdateSettings(methodCall, result);
                break;
            case "canGoBack":
                onCanGoBack(result);
                break;
            case "canGoForward":
                onCanGoForward(result);
                break;
            case "goBack":
                onGoBack(result);
                break;
            case "goForward":
                onGoForward(result);
                break;
            case "currentUrl":
                onGetCurrentUrl(result);
                break;
            case "reload":
                onReload(result);
                break;
            case "clearCache":
                onClearCache(result);
                break;
            case "addJavascriptChannels":
                onAddJavascriptChannels(methodCall, result);
                break;
            case "removeJavascriptChannels":
                onRemoveJavascriptChannels(methodCall, result);
                break;
            case "evaluateJavascript":
                onEvaluateJavascript(methodCall, result);
                break;
            case "scrollTo":
                onScrollTo(methodCall, result);
                break;
            case "scrollBy":
                onScrollBy(methodCall, result);
                break;
            case "getScrollX":
                onGetScrollX(result);
                break;
            case "getScrollY":
                onGetScrollY(result);
                break;
            case "getTitle":
                onGetTitle(result);
                break;
            default:
                result.notImplemented();
        }
    }
}
