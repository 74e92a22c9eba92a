/*
 * Adapts a browser WebView, built through WebViewBuilder, to the mini-program IWebView interface.
 * The constructor builds the wrapper at once, but most calls (loading, scripts, clients, lifecycle
 * and destroy) go through pendingTask. While the browser view is not ready, those calls are kept
 * in pendingTasks. When the build listener reports that init has finished, they are replayed on
 * the UI thread in the order they were made. Once the view is ready, each call is posted to the UI
 * thread directly, while canGoBack, goBack and isDestroyed bypass the queue and act on the calling
 * thread. The chrome client installed here handles file choosing and maps page camera and
 * microphone requests to Android runtime permissions.
 */
package com.alrivik.feature.miniprogram.impl;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.bririlin.browser.R;
import com.uc.base.jssdk.JSApiManager;
import com.uc.miniprogram.export.service.IWebView;
import com.uc.nezha.adapter.IWebContainer;
import com.uc.nezha.plugin.PluginConfig;
import com.uc.webview.export.GeolocationPermissions;
import android.webkit.PermissionRequest;
import com.uc.webview.export.WebChromeClient;
import android.webkit.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCExtension;
import com.alrivik.feature.webwindow.upload.WebUploadChooseManager;
import com.alrivik.feature.webwindow.webview.WebViewBuilder;
import com.alrivik.feature.webwindow.webview.WebViewImpl;
import com.alrivik.feature.webwindow.webview.WebViewParam;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.services.permission.IPermissionGrantHandler;
import com.alrivik.services.permission.PermissionInterceptor;
import com.alrivik.services.permission.PermissionsManager;
import com.alrivik.services.permission.PermissionsUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.webcore.websetting.WebViewSetting;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class MiniProgramWebViewImpl implements IWebView {
    private static final String TAG = "MiniProgramWebView";

    private WebViewWrapper webViewWrapper;
    /**
     * Read on every long press rather than queued, so a change takes effect at once; true lets
     * long presses through everywhere.
     */
    private boolean freeCopyEnabled = false;

    private Context context;
    /**
     * Read when init finishes rather than queued, so only a callback set by then is invoked, and
     * it is always called with null.
     */
    private ValueCallback<Void> initCallback;
    /**
     * Created lazily by the first call that arrives before the view is available; it is filled
     * from pendingTask and drained by the replay on the UI thread.
     */
    private ArrayList<Runnable> pendingTasks;

    public MiniProgramWebViewImpl(Context context) {
        this.context = context;
        initWebView(context, null);
    }

    public MiniProgramWebViewImpl(Context context, PluginConfig pluginConfig) {
        this.context = context;
        initWebView(context, pluginConfig);
    }

    @Override
    public void loadUrl(String url) {
        pendingTask(() -> loadUrlOnMainThread(url));
    }

    @Override
    public void evaluateJavascriptInner(String script) {
        // Null or empty scripts are dropped before queueing, so they never reach the view.
        if (TextUtils.isEmpty(script)) {
            return;
        }
        pendingTask(() -> evaluateJavascriptOnMain(script));
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        // A call with an empty name is dropped, but the object itself is not checked and may be
        // null.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        pendingTask(() -> addJavascriptInterfaceOnMain(object, name));
    }

    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        pendingTask(() -> applyWebChromeClient(webChromeClient));
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        pendingTask(() -> applyWebViewClient(webViewClient));
    }

    @Override
    public void setUCClient(UCClient ucClient) {
        pendingTask(() -> applyUcClient(ucClient));
    }

    @Override
    public void setInitCallback(ValueCallback<Void> initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void setFreeCopyEnable(boolean enable) {
        freeCopyEnabled = enable;
    }

    @Override
    public View asView() {
        // Returns the wrapper built in the constructor, which the host can attach before init has
        // finished.
        return webViewWrapper;
    }

    @Override
    public void destroy() {
        // Destroy is queued like the other calls, so a destroy made before init takes effect only
        // after the calls queued ahead of it have replayed.
        pendingTask(() -> destroyOnMain());
    }

    @Override
    public void recycle() {
    }

    @Override
    public boolean isDestroyed() {
        // A missing wrapper counts as destroyed.
        return webViewWrapper == null || webViewWrapper.isDestroyed();
    }

    @Override
    public void onResume() {
        pendingTask(() -> onResumeOnMain());
    }

    @Override
    public void onPause() {
        pendingTask(() -> onPauseOnMain());
    }

    @Override
    public void reload() {
        pendingTask(() -> reloadOnMain());
    }

    @Override
    public void setInjectJSListener(UCExtension.InjectJSProvider listener, int openType) {
        pendingTask(() -> setInjectJsListenerOnMain(listener, openType));
    }

    @Override
    public boolean canGoBack() {
        // Unlike the queued calls, navigation state is read directly on the calling thread, and
        // the answer is false without a wrapper.
        if (webViewWrapper != null) {
            return webViewWrapper.canGoBack();
        }
        return false;
    }

    @Override
    public void goBack() {
        if (webViewWrapper != null) {
            webViewWrapper.goBack();
        }
    }

    @Override
    public IWebContainer getWebContainer() {
        // Only a WebViewImpl exposes a container; any other browser view type yields null.
        WebView webView = webViewWrapper.getBrowserWebView();
        if (webView instanceof WebViewImpl) {
            return ((WebViewImpl) webView).getWebContainer();
        }
        return null;
    }

    @Override
    public boolean enableEncodeEvaluateJs() {
        return false;
    }

    @Override
    public JSApiManager getJsApiManager() {
        return webViewWrapper.getJsApiManager();
    }

    private void initWebView(Context context, PluginConfig pluginConfig) {
        WebViewParam webViewParam = new WebViewParam();
        webViewParam.setContext(context);
        // The hash code of this object serves as the view id, tying the id to this instance.
        webViewParam.setWebViewId(this.hashCode());
        if (pluginConfig != null) {
            webViewParam.setPluginConfig(pluginConfig);
        }
        // The inner listener is wrapped so that replaying the queued tasks is scheduled before its
        // own init-finished work runs.
        webViewParam.setOnWebViewCreatedListener(new OnWebViewCreatedListenerWrapper(new WebViewWrapper.OnWebViewCreatedListener() {
            @Override
            public void onWebViewCreated(WebViewImpl webViewImpl) {
                WebSettings webSettings = webViewImpl.getSettings();
                if (webSettings != null) {
                    // Lets pages start media playback without a user gesture, as the standard
                    // Android WebSettings flag defines.
                    webSettings.setMediaPlaybackRequiresUserGesture(false);
                }
            }

            @Override
            public void onWebViewInitFinished(WebViewWrapper webViewWrapper) {
                if (initCallback != null) {
                    initCallback.onReceiveValue(null);
                }
                // Scroll bars are turned off here as well as right after the build.
                webViewWrapper.setHorizontalScrollBarEnabled(false);
                webViewWrapper.setVerticalScrollBarEnabled(false);
            }
        }));
        webViewWrapper = WebViewBuilder.build(webViewParam);
        // Configuration applied straight after the build, before init finishes: default JS
        // injection, night mode and night mask are all turned off.
        webViewWrapper.setDefaultInjectJsEnable(false);
        webViewWrapper.setEnableNightMode(false);
        webViewWrapper.setEnableNightMask(false);
        webViewWrapper.setHorizontalScrollBarEnabled(false);
        webViewWrapper.setVerticalScrollBarEnabled(false);
        // With free copy on, the press passes through; otherwise it is intercepted unless it lands
        // on an editable text field, and it is also intercepted once the wrapper is gone or
        // destroyed.
        webViewWrapper.setLongClickListener(v -> {
            if (freeCopyEnabled) {
                return false;
            }
            if (webViewWrapper == null || webViewWrapper.isDestroyed()) {
                return true;
            }
            // A null hit test result is treated as non-editable, so the press is intercepted.
            WebView.HitTestResult hitTestResult = webViewWrapper.getHitTestResult();
            if (hitTestResult != null && hitTestResult.getType() == WebView.HitTestResult.EDIT_TEXT_TYPE) {
                // 可编辑文本区域，不拦截长按
                return false;
            }
            return true;
        });
        // The wrapper's own WebViewSetting is switched off for this view; a null one is skipped.
        WebViewSetting webViewSetting = webViewWrapper.getWebViewSetting();
        if (webViewSetting != null) {
            webViewSetting.setEnabled(false);
        }
    }

    private void applyWebViewClient(WebViewClient webViewClient) {
        // Runs on the UI thread through the queue. The client is installed only when the browser
        // view is a WebViewImpl; otherwise Should.fail is called and nothing is set.
        WebView webView = webViewWrapper.getBrowserWebView();
        if (webView instanceof WebViewImpl) {
            webView.setWebViewClient(webViewClient);
        } else {
            Should.fail("setWebViewClient BrowserWebView is null");
        }
    }

    private void applyWebChromeClient(WebChromeClient webChromeClient) {
        WebView webView = webViewWrapper.getBrowserWebView();
        if (webView instanceof WebViewImpl) {
            // The caller's client is wrapped rather than installed. Only custom-view, progress and
            // the file-chooser fallback reach it, while geolocation, permission and cancellation
            // callbacks use this class's handling or the base behaviour.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onHideCustomView() {
                    webChromeClient.onHideCustomView();
                }

                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                    webChromeClient.onProgressChanged(webView, newProgress);
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                    webChromeClient.onShowCustomView(view, customViewCallback);
                }

                @Override
                public void onGeolocationPermissionsHidePrompt() {
                    // Geolocation prompts go to the base WebChromeClient, not to the caller's
                    // client.
                    super.onGeolocationPermissionsHidePrompt();
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
                    // The app's upload chooser takes the request, and true tells the view that the
                    // callback will be answered. If the chooser throws, the caller's client
                    // decides instead and its result is returned.
                    try {
                        WebUploadChooseManager.getInstance().openFileChooser(callback, fileChooserParams);
                        return true;
                    } catch (Exception e) {
                        return webChromeClient.onShowFileChooser(webView, callback, fileChooserParams);
                    }
                }

                @Override
                public void onPermissionRequest(PermissionRequest permissionRequest) {
                    if (permissionRequest == null) {
                        return;
                    }
                    // With no resources listed, the method returns without granting or denying.
                    String[] res = permissionRequest.getResources();
                    if (res == null || res.length <= 0) {
                        return;
                    }
                    boolean permissionRequestCamera = false;
                    boolean permissionRequestVoice = false;
                    List<String> reqPerm = new ArrayList<>();
                    // Each resource maps to at most one Android permission, and unknown or empty
                    // entries are skipped. Example: VIDEO_CAPTURE plus AUDIO_CAPTURE yields CAMERA
                    // and RECORD_AUDIO with both flags set.
                    for (String r : res) {
                        if (!TextUtils.isEmpty(r)) {
                            switch (r) {
                                case "android.webkit.resource.VIDEO_CAPTURE":
                                    reqPerm.add(Manifest.permission.CAMERA);
                                    permissionRequestCamera = true;
                                    break;
                                case "android.webkit.resource.AUDIO_CAPTURE":
                                    reqPerm.add(Manifest.permission.RECORD_AUDIO);
                                    permissionRequestVoice = true;
                                    break;
                            }
                        }
                    }
                    // If no resource mapped to a permission, the request is denied.
                    if (reqPerm.size() <= 0) {
                        permissionRequest.deny();
                        return;
                    }
                    // The page origin, or an empty string when it is absent, is passed to the
                    // permission manager and to the denial dialog.
                    final Uri uri = permissionRequest.getOrigin();
                    String pageUrl = uri != null ? uri.toString() : "";
                    // If the app already holds every mapped permission, the full original resource
                    // array is granted, including entries that mapped to nothing.
                    if (PermissionInterceptor.hasPermissions(context, reqPerm.toArray(new String[reqPerm.size()]))) {
                        permissionRequest.grant(res);
                    } else {
                        // The flags are copied into final locals so the handler can read them.
                        final boolean requestCamera = permissionRequestCamera;
                        final boolean requestVoice = permissionRequestVoice;
                        IPermissionGrantHandler handler = new IPermissionGrantHandler() {
                            @Override
                            public void onPermissionGranted() {
                                permissionRequest.grant(res);
                            }

                            @Override
                            public void onPermissionDenied(String[] deniedPermissions) {
                                permissionRequest.deny();
                                // The dialog text names the group: both flags give the
                                // camera-and-voice string, and a single flag gives its own string.
                                boolean twoPermission = requestCamera && requestVoice;
                                String permissionDesc = twoPermission ? ResHelper.getString(R.string.permission_group_camera_and_voice) : requestCamera ?
                                        ResHelper.getString(R.string.permission_group_camera) : requestVoice ? ResHelper.getString(R.string.permission_group_voice) : "";
                                PermissionsUtil.showPermissionDeniedDialog(context, permissionDesc, deniedPermissions, pageUrl);
                            }
                        };
                        // Otherwise the runtime request is made, and the handler grants or denies
                        // the page request once the outcome arrives.
                        PermissionsManager.getInstance()
                                .requestPermissions(context, reqPerm.toArray(new String[reqPerm.size()]), handler, pageUrl);
                    }
                }

                @Override
                public void onPermissionRequestCanceled(PermissionRequest permissionRequest) {
                    super.onPermissionRequestCanceled(permissionRequest);
                }
            });
        } else {
            Should.fail("setWebChromeClient BrowserWebView is null");
        }
    }

    private void applyUcClient(UCClient ucClient) {
        // The UC client goes to the wrapper's UCExtension; without one, Should.fail is called and
        // the client is dropped.
        UCExtension ucExtension = webViewWrapper.getUCExtentsion();
        if (ucExtension != null) {
            ucExtension.setClient(ucClient);
        } else {
            Should.fail("setUCClient ucExtension is null");
        }
    }

    // WebView 未就绪时先缓存任务，初始化完成后再执行
    @Override
    public void pendingTask(Runnable task) {
        // When the view is ready the task goes to the main thread at once. Otherwise it is
        // appended, so queued calls keep the order they were made in. After destroy the view is no
        // longer available, so later calls are queued rather than run.
        if (isWebViewAvailable()) {
            // Tasks are posted rather than run inline, even when called on the UI thread, so each
            // runs after the current message has finished.
            ThreadManager.post(ThreadManager.THREAD_UI, task);
        } else {
            if (pendingTasks == null) {
                pendingTasks = new ArrayList<>();
            }
            pendingTasks.add(task);
        }
    }

    private boolean isWebViewAvailable() {
        // Ready means a wrapper exists, it has created its browser view, and it has not been
        // destroyed.
        return webViewWrapper != null && webViewWrapper.getBrowserWebView() != null && !webViewWrapper.isDestroyed();
    }

    private void evaluateJavascriptOnMain(String script) {
        // No result callback is passed, so the script's return value is discarded.
        webViewWrapper.evaluateJavascript(script, null);
    }

    private void addJavascriptInterfaceOnMain(Object object, String name) {
        webViewWrapper.addJavascriptInterface(object, name);
    }

    private void loadUrlOnMainThread(String url) {
        webViewWrapper.loadUrl(url);
    }

    private void destroyOnMain() {
        webViewWrapper.destroy();
    }

    private void onResumeOnMain() {
        // Lifecycle calls reach the inner browser view directly, skipping the wrapper, and are
        // skipped when that view is missing.
        if (webViewWrapper != null && webViewWrapper.getBrowserWebView() != null) {
            webViewWrapper.getBrowserWebView().onResume();
        }
    }

    private void onPauseOnMain() {
        if (webViewWrapper != null && webViewWrapper.getBrowserWebView() != null) {
            webViewWrapper.getBrowserWebView().onPause();
        }
    }

    private void reloadOnMain() {
        webViewWrapper.reload();
    }

    private void setInjectJsListenerOnMain(UCExtension.InjectJSProvider listener, int openType) {
        webViewWrapper.setInjectJSListener(listener, openType);
    }

    /**
     * Forwards both callbacks to the wrapped listener, which may be null. Queued tasks are
     * scheduled before that listener's onWebViewInitFinished, so they run ahead of calls made from
     * initCallback, which still fires before any replayed call.
     */
    public class OnWebViewCreatedListenerWrapper implements WebViewWrapper.OnWebViewCreatedListener {

        private final WebViewWrapper.OnWebViewCreatedListener listener;

        public OnWebViewCreatedListenerWrapper(WebViewWrapper.OnWebViewCreatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onWebViewCreated(WebViewImpl webViewImpl) {
            if (listener != null) {
                listener.onWebViewCreated(webViewImpl);
            }
        }

        @Override
        public void onWebViewInitFinished(WebViewWrapper webViewImpl) {
            // Replay is scheduled through the main thread's queue rather than run inside this callback.
            ThreadManager.post(ThreadManager.THREAD_UI, () -> runPendingTasks());
            if (listener != null) {
                listener.onWebViewInitFinished(webViewImpl);
            }
        }

        private void runPendingTasks() {
            // Does nothing when no call arrived before init.
            if (pendingTasks == null || pendingTasks.isEmpty()) {
                return;
            }
            // Runs each task inline on the UI thread in insertion order, then empties the list so
            // that a second init-finished signal does not replay them again.
            for (Runnable task : pendingTasks) {
                task.run();
            }
            pendingTasks.clear();
        }
    }
}
