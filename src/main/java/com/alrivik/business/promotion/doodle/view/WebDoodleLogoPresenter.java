/*
 * Drives a doodle logo slot: it builds a transparent web view for the animated doodle, shows an
 * image or Lottie placeholder sized from the doodle data, and reports show events. Callers are
 * expected to call createWebView before load, because load and the worker setup both return early
 * while webViewWrapper is null or destroyed. setDoodleData stores the data that showDoodle later
 * reads for its business monitor. Once the built web view is created, its listener loads the
 * doodle worker plugin, either inline or posted through ThreadManager depending on a CMS flag.
 * Each method first asks InstrumentAPI whether $surgeonFlag handles its id and, if so, forwards
 * the call there and skips its own body.
 */
package com.alrivik.business.promotion.doodle.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.application.plworker.PLWEnvironment;
import com.uc.application.plworker.entry.PLWInfoHelper;
import com.uc.nezha.plugin.PluginConfig;
import com.uc.nezha.plugin.fastscroll.FastScrollPlugin;
import com.uc.nezha.plugin.fontsize.FontSizePlugin;
import com.uc.nezha.plugin.tapscrollpage.TapScrollPagePlugin;
import com.uc.nezha.plugin.useragent.UserAgentPlugin;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.utils.FileUtils;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCClient;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.business.promotion.doodle.model.WebDoodleData;
import com.alrivik.business.promotion.doodle.webdoodle.WebDoodleDebug;
import com.alrivik.business.promotion.doodle.webdoodle.WebDoodleStatHelper;
import com.alrivik.feature.bandwidth.BandwidthInterceptHelper;
import com.alrivik.feature.bussiness.BusinessMonitorFactory;
import com.alrivik.feature.bussiness.IBussinessMonitor;
import com.alrivik.feature.ucache.UCacheInitHelper;
import com.alrivik.feature.webwindow.injection.JsT0Injector;
import com.alrivik.feature.webwindow.nezha.plugin.WebMediaPlayerPlugin;
import com.alrivik.feature.webwindow.nezha.plugin.WebVisitedHistoryPlugin;
import com.alrivik.feature.webwindow.nezha.plugin.doodle.WebDoodleAppworkerPlugin;
import com.alrivik.feature.webwindow.nezha.plugin.meta.MetaHandlePlugin;
import com.alrivik.feature.webwindow.webview.OnWebViewPageListener;
import com.alrivik.feature.webwindow.webview.WebViewBuilder;
import com.alrivik.feature.webwindow.webview.WebViewCallback;
import com.alrivik.feature.webwindow.webview.WebViewImpl;
import com.alrivik.feature.webwindow.webview.WebViewParam;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.Map;
import java.util.Random;

public class WebDoodleLogoPresenter implements WebDoodleLogoContract.Presenter {
    /**
     * Checked at the top of each method; while InstrumentAPI.support reports no handler for that
     * method's id, the method's own body runs.
     */
    private static transient ISurgeon $surgeonFlag;

    private WebDoodleLogoContract.View view;
    /**
     * Set only by createWebView; load and loadWorker treat a null or destroyed wrapper as nothing
     * to do.
     */
    private WebViewWrapper webViewWrapper;
    /**
     * Null until setDoodleData runs; showDoodle skips the business monitor while it is null.
     */
    private WebDoodleData doodleData;
    private JsT0Injector jsInjector = new JsT0Injector();

    static {
        ReportUtil.addClassCallTime(1147813147);
        ReportUtil.addClassCallTime(938775851);
    }

    /**
     * Links both ways by handing this presenter back through setPresenter. The view must also be
     * an Android View, because createWebView casts it to get a Context.
     */
    public WebDoodleLogoPresenter(WebDoodleLogoContract.View view) {
        Should.notNull(view);
        this.view = view;
        view.setPresenter(this);
    }

    private void loadWorker() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "5")) {
            $surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // The worker needs a live wrapper whose browser web view is a WebViewImpl with a web
        // container; in any other case the worker is silently not loaded.
        if (webViewWrapper == null || webViewWrapper.isDestroyed() || !(webViewWrapper.getBrowserWebView() instanceof WebViewImpl) || ((WebViewImpl) webViewWrapper.getBrowserWebView()).getWebContainer() == null) {
            return;
        }
        initUCache();
        if (PLWEnvironment.isDebug()) {
            PLWInfoHelper.initLocalLoaderMode();
        }
        // The plugin is looked up in the container's plugin set, where createWebView's
        // PluginConfig registers WebDoodleAppworkerPlugin; checkExitLastScope runs before
        // checkLoadData.
        WebDoodleAppworkerPlugin workerPlugin = ((WebViewImpl) webViewWrapper.getBrowserWebView()).getWebContainer().getPlugin(WebDoodleAppworkerPlugin.class);
        workerPlugin.checkExitLastScope();
        workerPlugin.checkLoadData("");
    }

    private void initUCache() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "6")) {
            $surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        UCacheInitHelper.getInstance().init();
    }
    @Override
    public WebViewWrapper createWebView() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "2")) {
            return (WebViewWrapper) $surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Every plugin listed here is attached to the doodle web view, including the worker plugin
        // that loadWorker fetches later.
        PluginConfig pluginConfig = new PluginConfig()
                .with(FontSizePlugin.class, FastScrollPlugin.class, UserAgentPlugin.class, TapScrollPagePlugin.class,
                        WebMediaPlayerPlugin.class, WebVisitedHistoryPlugin.class,
                        MetaHandlePlugin.class, WebDoodleAppworkerPlugin.class);
        // Only the view's Context is needed to build the web view.
        Context context = ((View) view).getContext();
        WebViewWrapper.OnWebViewCreatedListener listener = new WebViewWrapper.OnWebViewCreatedListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onWebViewCreated(WebViewImpl innerWebView) {
                ISurgeon $surgeon = $surgeonFlag;
                if (InstrumentAPI.support($surgeon, "1")) {
                    $surgeon.surgeon$dispatch("1", new Object[]{this, innerWebView});
                    return;
                }
                WebDoodleStatHelper.reportWebview();
                // The CMS value defaults to "0". Only the exact string "1" makes loadWorker go
                // through ThreadManager.post; any other value runs it inline inside this callback.
                boolean syncLoadWorker = "1".equals(CMSService.getInstance().getParamConfig("webdoodle_sync_init_worker", "0"));
                if (syncLoadWorker) {
                    ThreadManager.post(() -> initWorker());
                } else {
                    loadWorker();
                }
            }

            @Override
            public void onWebViewInitFinished(WebViewWrapper wrapper) {
                ISurgeon $surgeon = $surgeonFlag;
                if (InstrumentAPI.support($surgeon, "2")) {
                    $surgeon.surgeon$dispatch("2", new Object[]{this, wrapper});
                    return;
                }
                // 设置web背景为透明
                WebDoodleLogoPresenter.this.webViewWrapper.getBrowserWebView().setBackgroundColor(Color.TRANSPARENT);
            }

            private void initWorker() {
                loadWorker();
            }
        };
        WebViewParam param = new WebViewParam();
        param.setContext(context);
        // The web view id is this presenter's hashCode, so each presenter instance builds its web
        // view under its own id.
        param.setWebViewId(hashCode());
        param.setPluginConfig(pluginConfig);
        param.setOnWebViewCreatedListener(listener);
        webViewWrapper = WebViewBuilder.build(param);
        WebViewCallback callback = new WebViewCallback(webViewWrapper) {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public WebChromeClient createWebChromeClient() {
                ISurgeon $surgeon = $surgeonFlag;
                if (InstrumentAPI.support($surgeon, "2")) {
                    return (WebChromeClient) $surgeon.surgeon$dispatch("2", new Object[]{this});
                }
                return new WebChromeClient();
            }

            @Override
            public WebViewClient createWebViewClient(OnWebViewPageListener pageListener) {
                ISurgeon $surgeon = $surgeonFlag;
                if (InstrumentAPI.support($surgeon, "1")) {
                    return (WebViewClient) $surgeon.surgeon$dispatch("1", new Object[]{this, pageListener});
                }
                return new WebViewClient() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                        ISurgeon $surgeon = $surgeonFlag;
                        if (InstrumentAPI.support($surgeon, "1")) {
                            return (WebResourceResponse) $surgeon.surgeon$dispatch("1", new Object[]{this, webView, request});
                        }
                        // Every resource request is passed to BandwidthInterceptHelper, and
                        // whatever it returns is what the web view receives for that request.
                        return BandwidthInterceptHelper.interceptRequest(request);
                    }
                };
            }

            @Override
            public UCClient createUCClient() {
                ISurgeon $surgeon = $surgeonFlag;
                if (InstrumentAPI.support($surgeon, "3")) {
                    return (UCClient) $surgeon.surgeon$dispatch("3", new Object[]{this});
                }
                return new UCClient();
            }
        };
        webViewWrapper.setWebViewCallback(callback);
        webViewWrapper.setLongClickListener(new View.OnLongClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean onLongClick(View view) {
                ISurgeon $surgeon = $surgeonFlag;
                if (InstrumentAPI.support($surgeon, "1")) {
                    return ((Boolean) $surgeon.surgeon$dispatch("1", new Object[]{this, view})).booleanValue();
                }
                // Returning true consumes the long press, so the default long-click handling of
                // the web view does not run.
                return true;
            }
        });
        // The setting object may be absent, so setEnabled(false) is applied only when the wrapper
        // provides one.
        if (webViewWrapper.getWebViewSetting() != null) {
            webViewWrapper.getWebViewSetting().setEnabled(false);
        }
        return webViewWrapper;
    }

    @Override
    public void load(String url) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "3")) {
            $surgeon.surgeon$dispatch("3", new Object[]{this, url});
            return;
        }
        if (webViewWrapper == null || webViewWrapper.isDestroyed()) {
            return;
        }
        // 先注入js再load
        jsInjector.inject(null, webViewWrapper, url);
        // In debug mode a random number from 0 to 9999 is appended to the query. For example,
        // page.html becomes page.html?random=4821, while page.html?a=1 already has parameters and
        // becomes page.html?a=1&random=4821. Injection above still sees the URL without this
        // suffix.
        if (WebDoodleDebug.isDebug()) {
            Map<String, String> paramsMap = URLUtil.parseQueryParams(url);
            int random = new Random().nextInt(10000);
            if (paramsMap == null || paramsMap.isEmpty()) {
                url = url + "?random=" + random;
            } else {
                url = url + "&random=" + random;
            }
        }
        webViewWrapper.loadUrl(url);
    }

    @Override
    public void setDoodleData(WebDoodleData doodle) {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "1")) {
            $surgeon.surgeon$dispatch("1", new Object[]{this, doodle});
            return;
        }
        Should.notNull(doodle);
        this.doodleData = doodle;
        // Debug mode keeps the data for showDoodle but shows no placeholder and reports nothing.
        if (WebDoodleDebug.isDebug()) {
            return;
        }

        // Width is a fraction of the screen and height follows the width/height ratio, both
        // truncated by the int casts. For example, a screen width of 1080 with widthRatio 0.5
        // gives 540, and with whRatio 2.0 gives a height of 270.
        float screenWidth = SystemInfo.INSTANCE.getScreenWidth();
        int width = (int) (screenWidth* doodleData.holderInfo.widthRatio);
        int height = (int) (width / doodleData.holderInfo.whRatio);
        // A placeholder is shown only when its type matches and its file exists on disk. Any other
        // case shows nothing and skips both S0 and holder-show reports.
        if (doodleData.holderType == WebDoodleData.HolderType.IMAGE
                && FileUtils.isFileExist(doodleData.holderInfo.mImagePath)) {
            view.showImage(BitmapFactory.decodeFile(doodleData.holderInfo.mImagePath), width, height,
                    doodleData.holderInfo.insetBottom, doodleData.holderInfo.usePixel);
            WebDoodleStatHelper.reportS0();
            WebDoodleStatHelper.reportHolderShow();
        } else if (doodleData.holderType == WebDoodleData.HolderType.LOTTIE
                && FileUtils.isFileExist(doodleData.holderInfo.mLottiePath)) {
            view.showLottie(doodleData.holderInfo.mLottiePath, doodleData.holderInfo.mLottieNightPath, width, height,
                    doodleData.holderInfo.insetBottom, doodleData.holderInfo.usePixel);
            WebDoodleStatHelper.reportS0();
            WebDoodleStatHelper.reportHolderShow();
        }
    }

    @Override
    public void showDoodle() {
        ISurgeon $surgeon = $surgeonFlag;
        if (InstrumentAPI.support($surgeon, "4")) {
            $surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The business monitor is keyed by the doodle series and may be absent. The self report
        // and view.showDoodle still run without data or a monitor.
        if (doodleData != null) {
            IBussinessMonitor monitor = BusinessMonitorFactory.getInstance().getMonitor("doodle", doodleData.series);
            if (monitor != null) {
                monitor.onBusinessShow(doodleData.series);
            }
        }
        WebDoodleStatHelper.reportSelf();
        view.showDoodle();
    }
}
