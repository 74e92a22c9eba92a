/*
 * Hosts a web view created through a CompassWrapper inside a top-rounded frame, acting as the view
 * side of WebViewContract. initWebView builds the wrapper, takes its WebViewWrapper, wires in the
 * listeners the presenter supplies, adds the view as a child and loads the URL. The wrapper then
 * calls back into this class, which passes most events on to an optional DefaultWebCallback and
 * some to the presenter. A Lottie error overlay is added on received errors and removed on new
 * loads. Long presses start text selection or open a context menu, and a free-copy menu is built
 * lazily and placed using the selection rectangles.
 */
package com.alrivik.feature.airship.widget.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bririlin.browser.R;
import com.uc.compass.app.LoadUrlParams;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.sdk.cms.CMSService;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.IBackForwardListListener;
import com.uc.webview.internal.interfaces.IEnhancedHitTestResult;
import com.uc.webview.internal.interfaces.IWebView;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.feature.airship.util.AirShipUtils;
import com.alrivik.feature.airship.widget.ContentContract;
import com.alrivik.feature.video.web.WebMediaPlayer;
import com.alrivik.feature.video.web.WebMediaPlayerManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindowStatHelper;
import com.alrivik.feature.webwindow.freecopy.function.IWebMenu;
import com.alrivik.feature.webwindow.freecopy.function.WebMenu;
import com.alrivik.feature.webwindow.freecopy.function.WebMenuConfig;
import com.alrivik.feature.webwindow.webview.WebViewCallback;
import com.alrivik.feature.webwindow.webview.WebViewImpl;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.feature.webwindow.webview.compass.CompassWrapper;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.emptyview.LottieEmptyView;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.rounded.RoundedFrameLayout;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;

public class AirShipContentWebView extends RoundedFrameLayout implements WebViewContract.View, View.OnLongClickListener {
    /**
     * Set through setPresenter. initWebView and onWebViewLoading call it without a null check, so
     * setPresenter must run before either of them.
     */
    private WebViewContract.Presenter mPresenter;
    /**
     * Optional receiver of forwarded events; every forwarding method checks it for null. It must
     * be set before initWebView to be handed the Compass view and the wrapper.
     */
    private DefaultWebCallback mWebCallback;
    /**
     * Null until initWebView runs. getBackUrl, getTitle, loadUrl and onThemeChanged use it
     * unchecked, so they require initWebView first.
     */
    private WebViewWrapper mWebView;
    private CompassWrapper mCompassWrapper;

    private ICompassWebView mCompassWebView;
    /**
     * Last value given to onWindowStateChange. isWindowAttach reads it during initWebView, and the
     * default 0 counts as not attached.
     */
    private byte mWindowState;

    /**
     * Built on first use by getOrCreateFreeCopyMenu. selectionDone does nothing until it exists.
     */
    private IWebMenu mFreeCopyMenu;

    /**
     * Set by the first onDestroy so later calls return at once, even while a delayed teardown is
     * still pending.
     */
    private boolean mDestroyed = false;

    /**
     * Non-null only between attachErrorView and detachErrorView, because detaching also clears the
     * field.
     */
    private LottieEmptyView mErrorAnimView;
    /**
     * Applied to the web view only inside initWebView, so bindWebViewCallback must be called
     * before it.
     */
    private WebViewCallback mWebViewCallback;
    /**
     * Corner radius that onThemeChanged uses for the background; useTopRadius keeps it in step
     * with the frame's own radius.
     */
    private int mTopRadius = 0;

    /**
     * Kept so that a listener set before initWebView is still applied when the web view is
     * created.
     */
    private IBackForwardListListener mBackForwardListListener;
    /**
     * Only a provider set before initWebView affects autoplay and media binding, because it is
     * read inside onWebViewCreated.
     */
    private WebMediaPlayer.MediaPlayerInfoProvider mMediaPlayerInfoProvider;
    /**
     * Filled from the "referer" entry of the last dispatch response; null until one arrives.
     */
    private String mReferUrl = null;

    public AirShipContentWebView(Context context) {
        super(context);
    }

    /**
     * Unwraps the inner result. It returns null when the input is null or when the inner result is
     * not an IEnhancedHitTestResult, so callers must null-check.
     */
    private IEnhancedHitTestResult getEnhancedHitTestResult(WebView.HitTestResult hitTestResult) {
        IWebView.IHitTestResult hitResult = hitTestResult != null ? IWebView.innerResult(hitTestResult) : null;
        return (hitResult instanceof IEnhancedHitTestResult) ? (IEnhancedHitTestResult) hitResult : null;
    }

    private WebView.HitTestResult getHitTestResult() {
        if (mWebView != null) {
            return mWebView.getHitTestResult();
        } else {
            return null;
        }
    }

    /**
     * Treats only the window state values 1, 2 and 7 as attached. initWebView passes the result to
     * needAttachContainer to decide whether to attach the Compass container.
     */
    private boolean isWindowAttach() {
        return mWindowState == 2
                || mWindowState == 1
                || mWindowState == 7;
    }

    /**
     * Idempotent: if an overlay already exists it is left alone. It is added after the web view,
     * so it draws on top at full size.
     */
    public void attachErrorView() {
        if (mErrorAnimView == null) {
            mErrorAnimView = new LottieEmptyView(getContext());
            int width = ResHelper.getDimensionPixelSize(R.dimen.lottie_empty_view_default_width);
            int height = ResHelper.getDimensionPixelSize(R.dimen.lottie_empty_view_default_height);
            // The day and night variants share the same animation JSON and differ only in their
            // image folders.
            mErrorAnimView.setAnimData("lottie/404/data.json", "lottie/404/day/images",
                    "lottie/404/data.json",
                    "lottie/404/night/images", width, height);
            mErrorAnimView.setText(ResHelper.getString(R.string.empty_error_anim_page_404));
            // A click reloads the page and drops the overlay. The next error then builds a fresh
            // view, because detachErrorView nulls the field.
            mErrorAnimView.setOnClickListener(v -> {
                mWebView.reload();
                detachErrorView();
            });
            addView(mErrorAnimView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void bindWebViewCallback(WebViewCallback webViewCallback) {
        mWebViewCallback = webViewCallback;
    }

    @Override
    public void checkResourceResult(WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (mWebCallback != null) {
            mWebCallback.checkResourceResult(webResourceRequest, webResourceResponse);
        }
    }

    public void clearCompassContainer() {
        if (mCompassWrapper != null) {
            mCompassWrapper.resetContainer();
        }
    }

    /**
     * May be called with no overlay present. It still clears the field, so the next
     * attachErrorView starts from scratch.
     */
    public void detachErrorView() {
        if (mErrorAnimView != null && mErrorAnimView.getParent() != null) {
            removeView(mErrorAnimView);
        }
        mErrorAnimView = null;
    }

    @Override
    public void didOverscroll(int dx, int dy) {
        if (mWebCallback != null) {
            mWebCallback.didOverscroll(dx, dy);
        }
    }

    @Override
    public void doUpdateVisitedHistory(ICompassWebView iWebView, String s, boolean b) {
        if (mWebCallback != null) {
            mWebCallback.doUpdateVisitedHistory(iWebView, s, b);
        }
    }

    @Override
    public String getBackUrl() {
        return mWebView.getBackUrl();
    }

    @Override
    public ICompassWebView getCompassWebView() {
        return mCompassWebView;
    }

    @Override
    public @Nullable
    IWebMenu getFreeCopyMenu() {
        return mFreeCopyMenu;
    }

    /**
     * The identity hash serves as the ID given to the Compass wrapper for creating the web view
     * and for the container check.
     */
    @Override
    public int getID() {
        return this.hashCode();
    }

    @Override
    public IWebMenu getOrCreateFreeCopyMenu() {
        // On first use the menu gets the presenter as its listener and the non-URL item set for
        // the current page. Before initWebView, getUrl returns null. The menu is added as a
        // wrap-content child of this frame.
        if (mFreeCopyMenu == null) {
            mFreeCopyMenu = new WebMenu(getContext());
            mFreeCopyMenu.setWebMenuListener(mPresenter);
            mFreeCopyMenu.setItems(WebMenuConfig.getMenus(getUrl(), false));
            addView(mFreeCopyMenu.getContentView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return mFreeCopyMenu;
    }

    @Override
    public IWebCallback.IPictureViewCallback getPictureViewCallback() {

        if (mPresenter != null) {
            return mPresenter.getPictureViewCallback();
        }
        return null;
    }

    @Override
    public ContentContract.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public String getReferUrl() {
        return mReferUrl;
    }

    @Override
    public String getTitle() {
        return mWebView.getTitle();
    }

    @Override
    public String getUrl() {
        return mWebView == null ? null : mWebView.getUrl();
    }

    @Override
    public WebViewWrapper getWebView() {
        return mWebView;
    }

    @Override
    public void initWebView(UrlLoadParam loadParams) {
        // Runs when the underlying WebViewImpl is created, which can be before the wrapper is
        // returned to this method.
        WebViewWrapper.OnWebViewCreatedListener onWebViewCreatedListener = new WebViewWrapper.OnWebViewCreatedListener() {
            @Override
            public void onWebViewCreated(WebViewImpl webview) {
                if (mMediaPlayerInfoProvider != null) {
                    // The CMS value "1" allows autoplay, so the user-gesture requirement is turned
                    // off. Any other value, including the default "0", keeps the gesture
                    // requirement on.
                    boolean autoplay = "1".equals(CMSService.getInstance().getParamConfig("cms_enable_webview_autoplay", "0"));
                    webview.getSettings().setMediaPlaybackRequiresUserGesture(!autoplay);
                    WebMediaPlayerManager.bindMediaPlayerInfoProvider(webview, mMediaPlayerInfoProvider);
                }
            }

            @Override
            public void onWebViewInitFinished(WebViewWrapper ucWebView) {
            }
        };
        mCompassWrapper = new CompassWrapper();
        // Extra params are set before createWebView so that creation can see them.
        mCompassWrapper.setExtraParams(loadParams.extraParams);
        mCompassWebView = mCompassWrapper.createWebView(getContext(), loadParams.url, false, getID(), onWebViewCreatedListener);
        // From here on, the wrapper's page and resource events come back to this class.
        mCompassWrapper.setCallback(this);
        boolean create = mCompassWrapper.needAttachContainer(getContext(), loadParams.url, isWindowAttach(), getID());
        if (create) {
            mCompassWrapper.attachContainer();
        }
        // The Compass view is expected to be a WebViewWrapper; any other type would throw
        // ClassCastException.
        mWebView = (WebViewWrapper) mCompassWebView.getView();
        mWebView.setCoreViewBackgroundColor(Color.TRANSPARENT);
        if (mWebViewCallback != null) {
            mWebView.setWebViewCallback(mWebViewCallback);
        }

        if (mPresenter.getTextSelectionClientImpl() != null) {
            mWebView.setTextSelectionClient(mPresenter.getTextSelectionClientImpl());
        }

        if (mWebView.getWebViewSetting() != null)
            mWebView.getWebViewSetting().setEnabled(false);
        if (mPresenter.getWebDownloadListenerImpl() != null) {
            mWebView.setDownloadListener(mPresenter.getWebDownloadListenerImpl());
        }
        if (mPresenter.getPictureViewListenerImpl() != null) {
            mWebView.setPictureViewListener(mPresenter.getPictureViewListenerImpl());
        }
        if (mBackForwardListListener != null) {
            mWebView.setIBackForwardListListener(mBackForwardListListener);
        }
        mWebView.setLongClickListener(this);
        // The callback receives both references before loading starts, so the events it gets while
        // the first page loads can reach the views.
        if (mWebCallback != null) {
            mWebCallback.setCompassWebView(mCompassWebView);
            mWebCallback.setWebView(mWebView);
        }
        // Added before loadUrl so that the first page renders into an attached view.
        addView(mWebView);

        mCompassWebView.loadUrl(loadParams.url, new HashMap<>());
    }

    @Override
    public boolean isCurrentWindow() {
        if (mWebCallback != null) {
            return mWebCallback.isCurrentWindow();
        }
        return true;
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
        //非javascript跳转时移除容错页
        if (!TextUtils.isEmpty(url) && !url.startsWith("javascript:")) {
            detachErrorView();
        }
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        if (mDestroyed) return;
        //需要延迟销毁时延迟1秒回收
        long delay = new LoadUrlParams(getUrl()).isDelayDestroy() ? 1000 : 0;

        // Destroys the Compass wrapper first and then the presenter. Clearing mPresenter makes the
        // null-checked callbacks skip it afterwards.
        Runnable runnable = () -> {
            mCompassWrapper.destroy();

            if (mPresenter != null) {
                mPresenter.onDestroy();
                mPresenter = null;
            }
        };
        if (delay > 0) {
            TaskRunner.postUIDelayedTask(runnable, delay);
        } else {
            runnable.run();
        }
        // Set right away, not inside the runnable, so a second call during the 1000 ms delay is
        // still ignored.
        mDestroyed = true;

    }

    @Override
    public void onFirstLayoutFinished(boolean b, String s) {
        if (mWebCallback != null) {
            mWebCallback.onFirstLayoutFinished(b, s);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // When the presenter disables long clicks, the press is still reported as consumed, which
        // suppresses any default handling.
        if (mPresenter != null && !mPresenter.isLongClickEnable()) {
            return true;
        }
        if (mWebView != null) {
            WebView.HitTestResult result = getHitTestResult();
            if (result != null) {
                WebWindowStatHelper.statLongPress(result, mWebView.getUrl(), mWebView.getTitle(), false);
                IEnhancedHitTestResult hitTestResult = getEnhancedHitTestResult(result);
                boolean hasImage = hitTestResult != null && hitTestResult.hasImage();
                // An UNKNOWN_TYPE hit with no image starts text selection after a delay. Every other
                // hit, images included, opens the context menu.
                if (result.getType() == WebView.HitTestResult.UNKNOWN_TYPE && !hasImage) {
                    // Delay comes from CMS and defaults to 100 ms. Selection and its stats run
                    // later on the posted task.
                    long delay = CMSServiceUtil.getLong("cms_select_text_delay_ms", 100L);
                    ThreadManager.postDelayed(() -> {
                        mWebView.selectText();
                        WebWindowStatHelper.statSelectText(mWebView.getUrl(), mWebView.getTitle(), "");
                        WebWindowStatHelper.statWebMenuShow(mWebView.getUrl(), mWebView.getTitle(), WebWindowStatHelper.getMenuItemsString(WebMenuConfig.getMenus(mWebView.getUrl(), false)));
                    }, delay);
                } else {
                    // Needs a presenter. It is reached only when a hit result exists, and true is
                    // returned either way.
                    mPresenter.getContextMenuHelper().showLongClickMenu(getContext(), mWebView, null);
                }
                return true;
            }
        }
        // Returned only when no web view or no hit result exists, leaving the press unconsumed.
        return false;
    }

    @Override
    public void onPageFinished(ICompassWebView iCompassWebView, String s) {
        if (mWebCallback != null) {
            mWebCallback.onPageFinished(iCompassWebView, s);
        }
        if (mPresenter != null) {
            mPresenter.onPageFinished(s);
        }
    }

    @Override
    public void onPageStarted(ICompassWebView iCompassWebView, String s, Bitmap bitmap) {
        if (mWebCallback != null) {
            mWebCallback.onPageStarted(iCompassWebView, s, bitmap);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onProgressChanged(ICompassWebView iCompassWebView, int newProgress) {
        // Progress 0 marks the start of a new load, so a stale error overlay is removed before the
        // event is forwarded.
        if (newProgress == 0) {
            detachErrorView();
        }
        if (mWebCallback != null) {
            mWebCallback.onProgressChanged(iCompassWebView, newProgress);
        }
    }

    @Override
    public void onReceivedDispatchResponse(HashMap<String, String> map) {
        // Overwrites any earlier value. A map without "referer" resets it to null.
        mReferUrl = map.get("referer");
        if (mWebCallback != null) {
            mWebCallback.onReceivedDispatchResponse(map);
        }
    }

    @Override
    public void onReceivedError(ICompassWebView iCompassWebView, int errorCode, String description, String failingUrl) {
        // The overlay is attached before forwarding, regardless of the error code.
        attachErrorView();
        if (mWebCallback != null) {
            mWebCallback.onReceivedError(iCompassWebView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedTitle(ICompassWebView iCompassWebView, String s) {
        if (mWebCallback != null) {
            mWebCallback.onReceivedTitle(iCompassWebView, s);
        }
    }

    @Override
    public void onReload() {
        if (mWebCallback != null) {
            mWebCallback.onReload();
        }
    }

    @Override
    public boolean onShouldOverrideUrlLoading(WebView view, String s) {
        if (mWebCallback != null) {
            return mWebCallback.onShouldOverrideUrlLoading(view, s);
        }
        return false;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onThemeChanged() {
        // Only the top corners are rounded. The panel colour is looked up again so that it follows
        // the new theme.
        setBackground(ResHelper.createRoundedRectDrawable(mTopRadius, mTopRadius, 0, 0, ResHelper.getColor("default_panel_white")));
        mWebView.onThemeChanged();
    }

    @Override
    public void onWebViewEvent(ICompassWebView iCompassWebView, int eventId, Object arg) {
        if (mWebCallback != null) {
            mWebCallback.onWebViewEvent(iCompassWebView, eventId, arg);
        }
        if (mPresenter != null) {
            mPresenter.onWebViewEvent(iCompassWebView, eventId, arg);
        }
    }

    /**
     * This overload ignores the event; only the single-argument overload below reaches the
     * presenter.
     */
    @Override
    public void onWebViewLoading(ICompassWebView iCompassWebView, String s) {
    }

    @Override
    public void onWebViewLoading(String s) {
        mPresenter.onWebViewLoading(getWebView(), s);
    }

    @Override
    public void onWindowStateChange(byte windowStateChange) {
        // Stored before forwarding, so that a later initWebView sees the new state in
        // isWindowAttach.
        mWindowState = windowStateChange;
        if (mCompassWrapper != null) {
            mCompassWrapper.onWindowStateChange(windowStateChange);
        }
    }

    @Override
    public String populateErrorPage(WebView webView, String s, int i, String s1) {
        if (mWebCallback != null) {
            mWebCallback.populateErrorPage(webView, s, i, s1);
        }
        return null;
    }

    @Override
    public void pruneForwardHistory() {
        if (mWebView != null) {
            mWebView.pruneForwardHistory();
        }
    }

    @Override
    public void pulseMultiWindowIcon() {
        if (mWebCallback != null) {
            mWebCallback.pulseMultiWindowIcon();
        }
    }

    @Override
    public void selectionDone() {
        // Acts only when both the web view and the menu exist; the menu is hidden before the
        // selection is ended.
        if (mWebView != null && mFreeCopyMenu != null) {
            mFreeCopyMenu.hide();
            mWebView.selectionDone();
        }
    }

    public void setBackForwardListListener(IBackForwardListListener backForwardListListener) {
        // Stored for a later initWebView, and applied immediately when the web view already
        // exists.
        mBackForwardListListener = backForwardListListener;
        if (mWebView != null) {
            mWebView.setIBackForwardListListener(backForwardListListener);
        }
    }

    public void setMediaPlayerInfoProvider(WebMediaPlayer.MediaPlayerInfoProvider mediaPlayerInfoProvider) {
        mMediaPlayerInfoProvider = mediaPlayerInfoProvider;
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        // Throws ClassCastException if the presenter does not implement WebViewContract.Presenter.
        this.mPresenter = (WebViewContract.Presenter) presenter;
    }

    public void setWebCallback(DefaultWebCallback webCallback) {
        this.mWebCallback = webCallback;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(ICompassWebView iWebView, WebResourceRequest webResourceRequest) {
        if (mWebCallback != null) {
            return mWebCallback.shouldInterceptRequest(iWebView, webResourceRequest);
        }
        return null;
    }

    @Override
    public void updateFreeCopyMenuPosition(Point point, Point point1, Rect selectStartRect, Rect selectEndRect) {
        // Does nothing unless the web view exists and all four positions are non-null.
        if (mWebView != null && point != null && point1 != null && selectStartRect != null && selectEndRect != null) {
            // The upper height comes from the rectangle nearer the top, and the lower height from
            // the other. Example: start top 100 height 20 and end top 300 height 24 give upper 20
            // and lower 24. Equal tops use the end rectangle for both.
            int menuUpperHeight = selectStartRect.top < selectEndRect.top ? selectStartRect.height() : selectEndRect.height();
            int menuLowerHeight = selectStartRect.top > selectEndRect.top ? selectStartRect.height() : selectEndRect.height();
            //计算出当前选中的内容是否是链接
            String selectedText = mWebView.getSelection();
            if (selectedText != null) {
                boolean isUrl = URLUtil.isURL(selectedText);
                // Items are rebuilt on every update, so selecting URL-like text switches the menu
                // to its URL variant.
                getOrCreateFreeCopyMenu().setItems(WebMenuConfig.getMenus(getUrl(), isUrl));
            }
            // The menu is kept between 0 and the view height minus the search bar's maximum
            // height.
            getOrCreateFreeCopyMenu().updateWebMenuPostiion(point, point1, 0, getHeight() - ResHelper.getDimensionPixelSize(R.dimen.search_bar_max_height), menuUpperHeight, menuLowerHeight);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public void useTopRadius(boolean useTopRadius) {
        // The same value is given to the frame's top corners and to mTopRadius, so the background
        // drawn by onThemeChanged matches the clipping.
        super.setRadius(useTopRadius ? AirShipUtils.RADIUS_SIZE : 0, useTopRadius ? AirShipUtils.RADIUS_SIZE : 0, 0, 0);
        mTopRadius = useTopRadius ? AirShipUtils.RADIUS_SIZE : 0;
    }
}
