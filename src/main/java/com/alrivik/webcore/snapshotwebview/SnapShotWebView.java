/*
 * Shows a web page with a saved snapshot of it on top while it loads, and saves a new snapshot
 * once the page has drawn. Children stack as web view, then snapshot image, then loading text, so
 * later ones cover earlier ones. loadUrl starts the page load, either at once or at the next
 * layout, and when snapshots are enabled asks SnapShotManager for a bitmap keyed by the URL's
 * hash. On the first visually non-empty draw the overlays are hidden, and 200 ms later the web
 * view is drawn into a bitmap and saved under the same key. While that save is pending, destroy is
 * deferred until the save callback runs.
 */
package com.alrivik.webcore.snapshotwebview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.uc.util.BitmapUtils;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.RenderProcessGoneDetail;
import com.uc.webview.export.extension.UCClient;
import com.alrivik.business.us.cd.CDParamsService;
import com.alrivik.feature.bandwidth.BandwidthInterceptHelper;
import com.alrivik.feature.bizcustom.BizCustomUrlHelper;
import com.alrivik.feature.discoverynavigation.stat.LoadTimeStat;
import com.alrivik.feature.discoverynavigation.view.WebViewBizHandler;
import com.alrivik.feature.discoverynavigation.view.WebViewLongClickHandler;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.injection.JsT0Injector;
import com.alrivik.feature.webwindow.webview.OnWebViewPageListener;
import com.alrivik.feature.webwindow.webview.WebViewBuilder;
import com.alrivik.feature.webwindow.webview.WebViewCallback;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TextView;
import com.alrivik.util.snapshot.SnapShotManager;
import com.alrivik.util.snapshot.SnapShotUtil;
import com.alrivik.webcore.WebCoreManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

public class SnapShotWebView extends FrameLayout {
    private static final String TAG = "TurboWebView";
    /**
     * Prefixed with "snapshot_webview_", so snapshots are stored and looked up per business, e.g.
     * "snapshot_webview_shortcut_page".
     */
    private final @SnapShotWebViewBiz.BIZ String mBiz;
    private WebViewWrapper mWebView;
    private JsT0Injector mJsT0Injector = new JsT0Injector();

    private boolean mEnableLoadUrlOnLayout;
    /**
     * Set only when loading on layout is enabled; onLayout loads it and clears it.
     */
    private String mPendingUrl;
    /**
     * Last URL handed to the web view; the save runnable names the snapshot from it when it runs,
     * not when it was scheduled.
     */
    private String mUrl;

    public boolean mDelayDismiss = false;

    private WebViewLongClickHandler mWebViewLongClickHandler;

    private ImageView mSnapshotView;
    private TextView mLoadingView;

    /**
     * Posted by triggerSaveSnapShot; mSavingSnapShot stays true until mSnapShotSaveCallback runs
     * on one of the two paths below.
     */
    private Runnable mSaveSnapShotRunnable = new Runnable() {
        @Override
        public void run() {
            String name = genSnapShotNameByUrl(mUrl);
            Bitmap bitmap = takeWebViewSnapShot();
            if (isValidSnapShot(bitmap)) {
                SnapShotManager.getInstance().saveSnapshot(bitmap, mBiz, name, mSnapShotSaveCallback);
            } else {
                // Nothing is saved, so finish the pending save state here
                mSnapShotSaveCallback.onReceiveValue(false);
            }
        }
    };

    /**
     * Ends the pending save, and finishes a destroy that was requested while the save was pending.
     */
    private ValueCallback<Boolean> mSnapShotSaveCallback = new ValueCallback<Boolean>() {
        @Override
        public void onReceiveValue(Boolean result) {
            mSavingSnapShot = false;
            if (mDestroyWebViewOnSaveSnapShot) {
                destroyImpl();
                mDestroyWebViewOnSaveSnapShot = false;
            }
        }
    };
    private boolean mDestroyWebViewOnSaveSnapShot;
    private boolean mSavingSnapShot;
    private ValueCallback<Bitmap> mSnapShotLoadCallback = bitmap -> {
        handleSnapShotLoaded(bitmap);
    };
    /**
     * True once a stored snapshot is on screen; the first draw then hides it 100 ms later instead
     * of at once.
     */
    private boolean mSnapShotLoaded;

    public SnapShotWebView(@NonNull Context context, @SnapShotWebViewBiz.BIZ String bizName) {
        super(context);
        if (TextUtils.isEmpty(bizName)) {
            Should.fail();
        }
        mBiz = "snapshot_webview_" + bizName;
        // The web view is created and added first, so the snapshot and loading views added next
        // draw above it.
        initWebView();
        initSnapshotView();
        initLoadingView();
    }

    private void destroyImpl() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    private void doLoadUrl(String url) {
        // After destroy, or for an empty URL, nothing loads and mUrl keeps its old value.
        if (mWebView != null && !TextUtils.isEmpty(url)) {
            // The script injector is called before loadUrl, so it runs ahead of the page it is
            // meant for.
            mJsT0Injector.inject(null, mWebView, url);
            LoadTimeStat.sTimeStampBeginLoadingUrl = System.currentTimeMillis();
            LoadTimeStat.sCoreLoadFinish = WebCoreManager.getInstance().isCoreLoaded();
            mWebView.loadUrl(url);
            mUrl = url;
        }
    }

    /**
     * The name is the decimal String.hashCode of the URL, e.g. "a" gives "97". URLs with equal
     * hashes share one name, and an empty URL gives null.
     */
    private String genSnapShotNameByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return String.valueOf(url.hashCode());
    }

    private String getBizStr() {
        return CDParamsService.getInstance().getParamValue("navi_webview_biz_str", "OPT:BACK_BTN_STYLE@0|OPT:TOOLBAR_STYLE@1");
    }

    private void handleSnapShotLoaded(Bitmap bitmap) {
        // isShown is false once the first draw has hidden the snapshot view, so a snapshot that
        // arrives late is dropped rather than covering the live page.
        if (mSnapshotView.isShown() && isValidSnapShot(bitmap)) {
            hideLoadingView();
            mSnapshotView.setImageBitmap(bitmap);
            mSnapShotLoaded = true;
        }
    }


    /**
     * Runs for every first non-empty draw the web client reports, so each one schedules a new
     * save.
     */
    private void handleWebViewFirstVisuallyNonEmptyDraw() {
        hideLoadingView();
        if (mSnapShotLoaded) {
            // A shown snapshot keeps covering the page for 100 ms before it is hidden.
            postDelayed(() -> SnapShotWebView.this.hideSnapShotView(), 100L);
        } else {
            hideSnapShotView();
        }
        triggerSaveSnapShot();
    }

    private void hideLoadingView() {
        if (mLoadingView != null && mLoadingView.isShown()) {
            mLoadingView.setVisibility(GONE);
        }
    }

    private void hideSnapShotView() {
        if (mSnapshotView != null && mSnapshotView.isShown()) {
            mSnapshotView.setVisibility(GONE);
        }
    }

    private void initLoadingView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(ResHelper.getString(R.string.doodle_promtion_page_loading_tip));
        // The size is given in pixels, converted from 14 dp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(14.0F));
        textView.setTextColor(ResHelper.getColor("default_maintext_gray"));
        mLoadingView = textView;
        addView(mLoadingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initSnapshotView() {
        mSnapshotView = new ImageView(getContext());
        addView(mSnapshotView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initWebView() {
        mWebViewLongClickHandler = new WebViewLongClickHandler(getContext());
        // This view's hashCode is passed to the builder along with the context.
        mWebView = WebViewBuilder.build(getContext(), true, SnapShotWebView.this.hashCode());

        mWebViewLongClickHandler.attach(mWebView);
        mWebView.getWebViewSetting().setTextZoom(100);
        mWebView.setEnableInnerHorizontalScroll(true);

        mWebView.setWebViewCallback(new WebViewCallback(mWebView) {

            @Override
            public UCClient getUCClient() {
                return new UCClient() {

                    private LoadTimeStat mLoadTimeStat = new LoadTimeStat("navi_page_load_time");

                    @Override
                    public void onFirstVisuallyNonEmptyDraw() {
                        super.onFirstVisuallyNonEmptyDraw();
                        // With mDelayDismiss set, the handling runs 100 ms later through
                        // ThreadManager rather than on this view's own handler.
                        if (mDelayDismiss) {
                            ThreadManager.postDelayed(SnapShotWebView.this::handleWebViewFirstVisuallyNonEmptyDraw, 100L);
                        } else {
                            handleWebViewFirstVisuallyNonEmptyDraw();
                        }
                    }

                    @Override
                    public void onWebViewEvent(WebView webView, int eventType, Object data) {
                        mLoadTimeStat.onWebViewEvent(eventType, data);
                    }
                };
            }

            @Override
            public WebViewClient getWebViewClient(OnWebViewPageListener listener) {
                return new WebViewClientImpl() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        mJsT0Injector.inject(null, mWebView, url);

                        // When the remote switch is on (its default value is 1), every non-null
                        // in-page navigation is sent as a LOAD_URL message, and returning true
                        // keeps this web view on its current page.
                        if (url != null && isEnableBizIntercept()) {
                            openUrlInBizWindow(url);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(webView, url);
                    }
                };
            }

            @Override
            public WebChromeClient getWebChromeClient() {
                return new WebChromeClient();
            }
        });

        if (mWebView.getWebViewSetting() != null) {
            mWebView.getWebViewSetting().setSupportZoom(false);
        }

        addView(mWebView);
    }

    private boolean isEnableBizIntercept() {
        return CDParamsService.getInstance().getIntValue("navi_webview_enable_biz_intercept", 1) == 1;
    }

    private boolean isEnableLoadUrlOnLayout() {
        return mEnableLoadUrlOnLayout;
    }

    private boolean isValidSnapShot(Bitmap bitmap) {
        // Null, zero-sized and recycled bitmaps are rejected before the colour scan, which would
        // otherwise read from them.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || bitmap.isRecycled()) {
            return false;
        }
        // A snapshot that is entirely white counts as empty
        return !SnapShotUtil.isUniformColor(bitmap, Color.WHITE);
    }

    private void openUrlInBizWindow(String url) {
        UrlLoadParam param = new UrlLoadParam();
        // Biz custom parameters from the remote config are added only when the URL does not
        // already carry "uc_biz_str".
        if (!url.contains("uc_biz_str")) {
            param.bizCustomFlag = 1;
            param.bizCustomParams = BizCustomUrlHelper.parseBizStr(getBizStr());
        }
        param.loadFrom = UrlLoadParam.LOAD_FROM_NORMAL;
        param.url = url;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
    }

    private Bitmap takeWebViewSnapShot() {
        if (mWebView != null) {
            // Uses the web view's current size; before layout that is 0 x 0, and the check below
            // then gives null.
            Bitmap bitmap = BitmapUtils.createBitmap(mWebView.getWidth(), mWebView.getHeight(), Bitmap.Config.ARGB_8888);
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                Canvas canvas = new Canvas(bitmap);
                mWebView.draw(canvas);
                return bitmap;
            }
        }
        return null;
    }

    private void triggerSaveSnapShot() {
        // The flag is set before posting, so a destroy in the gap is deferred too. Removing the
        // runnable first merges repeated triggers into one save, 200 ms after the last one.
        mSavingSnapShot = true;
        removeCallbacks(mSaveSnapShotRunnable);
        postDelayed(mSaveSnapShotRunnable, 200L);
    }

    public void destroy() {
        if (mWebView != null) {
            // With a save pending, the web view is kept so the runnable can still draw it, and
            // mSnapShotSaveCallback destroys it afterwards.
            if (!mSavingSnapShot) {
                destroyImpl();
            } else {
                mDestroyWebViewOnSaveSnapShot = true;
            }
        }
    }

    public void loadUrl(String url) {
        // The snapshot lookup below starts at once, even when the page load itself waits for the
        // next layout.
        if (isEnableLoadUrlOnLayout()) {
            mPendingUrl = url;
        } else {
            doLoadUrl(url);
        }
        if (ResHelper.isSnapShotEnabled()) {
            startLoadSnapShot(url);
        }
        WebViewBizHandler.handle(mWebView, url);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The pending URL is loaded after the first layout following loadUrl, then cleared so
        // later layouts do not load it again.
        if (mPendingUrl != null) {
            doLoadUrl(mPendingUrl);
            mPendingUrl = null;
        }
    }

    /**
     * Delays handling of the first non-empty draw by 100 ms.
     * @param delayDismiss
     */
    public void setDelayDismiss(boolean delayDismiss) {
        mDelayDismiss = delayDismiss;
    }

    public void setEnableLoadUrlOnLayout(boolean enableLoadUrlOnLayout) {
        mEnableLoadUrlOnLayout = enableLoadUrlOnLayout;
    }

    private void startLoadSnapShot(String url) {
        String name = genSnapShotNameByUrl(url);
        // An empty URL passes a null name through to the manager.
        SnapShotManager.getInstance().loadSnapshot(mBiz, name, mSnapShotLoadCallback);
    }

    /**
     * Every resource request goes through the bandwidth helper; page-finished and error events are
     * ignored.
     */
    public class WebViewClientImpl extends WebViewClient {
        private WebViewClientImpl() {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return BandwidthInterceptHelper.interceptRequest(webResourceRequest);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        }

        /**
         * A web view whose render process is gone can't be used again: it is taken out of the
         * layout and destroyed, and the crash is then reported as handled.
         */
        @Override
        public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
            if (webView != null) {
                removeView(mWebView);
                destroyImpl();
                return true;
            }
            return false;
        }
    }

}
