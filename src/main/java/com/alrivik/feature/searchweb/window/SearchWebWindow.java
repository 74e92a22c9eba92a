/*
 * Hosts a search results page in a window that pairs a content container of web views with a
 * lazily built address bar and its presenter. Most calls are forwarded to the container, the web
 * page layer or the address bar presenter, and most of them null-check the bar and presenter
 * first. Web view progress updates drive the address bar's progress display and the bottom bar's
 * loading state. Loads go through loadUrl, which tells the container about the URL before updating
 * the address bar.
 */
package com.alrivik.feature.searchweb.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bririlin.browser.R;
import com.uc.webview.export.WebView;
import com.alrivik.ActivityConstDef;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.feature.searchweb.trace.TraceIdManager;
import com.alrivik.feature.searchweb.webview.ContentWebView;
import com.alrivik.feature.webwindow.addressbar.AddressBar;
import com.alrivik.feature.webwindow.addressbar.AddressBarHelper;
import com.alrivik.feature.webwindow.addressbar.AddressBarPresenter;
import com.alrivik.feature.webwindow.addressbar.IAddressCallback;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.popwebview.PopWebViewTouchHandler;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.startup.StartupCallback;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.network.URLUtil;

/**
 * Window for search result pages; the container must be created through initContainer before the
 * methods that use it without a null check are called.
 */
public class SearchWebWindow extends BaseSearchWebWindow {
    /**
     * Upper and lower bounds of the progress values passed to onWebViewProgressChanged; reaching
     * either one toggles the bottom bar loading state.
     */
    public static final int PROGRESS_MAX = 100;
    public static final int PROGRESS_MIN = 0;
    private static final String TAG = "SearchWeb";
    /**
     * Created once in initContainer and then reused.
     */
    private SearchContentContainer mContentContainer;
    /**
     * Built on first call to getAddressBar, so it stays null until then, and the methods that
     * guard on it do nothing until then.
     */
    private AddressBar mAddressBar;
    /**
     * Created together with the address bar, so getAddressBarPresenter returns null until
     * getAddressBar has been called.
     */
    private AddressBarPresenter mAddressBarPresenter;

    public SearchWebWindow(Context context, Contract.Presenter presenter, int from) {
        super(context, presenter, from);
        setWindowNickName("SearchWebWindow");
    }

    @Override
    public void addLayerView(View view) {
        getWebPageLayer().addLayerView(view);
    }

    @Override
    public void animateAddressBarForegroundColor(int fromColor, int toColor) {
        if (mAddressBar != null) {
            mAddressBar.animateForeground(fromColor,toColor);
        }
        // The bar's shadow view is recolored with the same colors so it matches the address bar.
        if (getWebPageLayer() != null && getWebPageLayer().getBarShadowView() != null) {
            getWebPageLayer().getBarShadowView().animateForeground(fromColor,toColor);
        }
    }

    @Override
    public boolean canGoBack() {
        ContentWebView webView = mContentContainer.getMainContentWebView();
        // A missing main web view, or a back entry that is empty or the home entry, gives false;
        // only otherwise is the web view's own history asked.
        if (webView != null) {

            // Going back to the home entry or to nothing is not allowed
            String backUrl = webView.getBackUrl();
            if(!"ext:lp:home".equals(backUrl) && !TextUtils.isEmpty(backUrl)) {
                return webView.canGoBack();
            }
        }
        return false;
    }

    @Override
    public void cancelPreRender(String url) {
        new StringBuilder().append("cancelPreRender: url:").append(url);
        mContentContainer.cancelPreRender(url);
    }

    @Override
    public boolean commitPreRender(String url) {
        new StringBuilder().append("commitPreRender: url:").append(url);
        return mContentContainer.commitPreRender(url);
    }

    @Override
    public int commitPreRenderWithErrorCode(String url) {
        int code = mContentContainer.commitPreRenderWithErrorCode(url);
        new StringBuilder().append("commitPreRenderWithErrorCode: code : ").append(code)
                .append(" url:").append(url);
        return code;
    }

    @Override
    public void destroy() {
        // The destroyed check keeps a second call from destroying the container or notifying the
        // presenter again; the container is torn down before the flag is set and the presenter is
        // told.
        if (!isDestroyed()) {
            mContentContainer.onDestroy();
            setDestroyIfNeed(true);
            getPresenter().handleOnWindowDestroy();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The static flag is cleared only when the config switch is on (it defaults to true), so
        // the startup callback runs at most once per process. With the switch off, the flag stays
        // set and the callback never runs from here. The cast requires this window to have been
        // created with an Activity context.
        if (ActivityConstDef.sIsWebWindowFirstFrame) {
            if (CMSServiceUtil.getBooleanConfig("cms_search_web_window_firstdraw_enable", true)) {
                ActivityConstDef.sIsWebWindowFirstFrame = false;
                StartupCallback.onWebWindowFirstFrame((Activity) getContext());
            }
        }
    }

    public void doUnfoldAnimation(@PopWebViewTouchHandler.ThresholdState int state, boolean isExitAnim, boolean isCancel) {
        mContentContainer.doUnFoldAnimation(state, isExitAnim, isCancel);
    }

    @Override
    public AddressBar getAddressBar() {
        // Lazy creation: the bar, its layout params and its presenter are set up together exactly
        // once; later calls return the same instance.
        if (mAddressBar == null) {
            int style = AddressBarHelper.getAddressToolBarType(getPresenter());
            mAddressBar = new AddressBar(getContext(), style, AddressBarHelper.getToolbarStyle(), getSearchSource());
            int height = ResHelper.getDimenInt(R.dimen.webpage_address_bar_height);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                0, height);
            mAddressBar.setLayoutParams(lp);
            mAddressBarPresenter = new AddressBarPresenter(mAddressBar);
            mAddressBarPresenter.setAddressCallback(new IAddressCallback() {
                @Override
                public void onAddressClickForward() {
                }

                // Back taps go through the presenter, not straight to goBack, so that the
                // presenter handles the back navigation itself.
                @Override
                public void onAddressClickBack() {
                    getPresenter().handleGoBack();
                }

                @Override
                public void onAddressClickDuringShrink() {
                    // The layer is taken out of its shrunk state first, then the bar's title and
                    // URL are unlocked so they can show again.
                    getWebPageLayer().switchAddressBarToNormalState();
                    mAddressBar.unLockTitleAndUrl();
                }

                // Stop hides the progress, halts the main web view's load and clears the bottom
                // bar's loading state so that none of them still shows the page as loading.
                @Override
                public void onAddressClickStop() {
                    if (mAddressBar != null) {
                        mAddressBar.hideProgressBar();
                    }
                    if (mContentContainer.getMainContentWebView() != null) {
                        mContentContainer.getMainContentWebView().stopLoading();
                    }
                    mAddressBarPresenter.updateBottomBarLoadingStatus(false);
                }
            });
        }
        return mAddressBar;
    }

    @Override
    public AddressBarPresenter getAddressBarPresenter() {
        return mAddressBarPresenter;
    }

    public int getBackgroundWebViewID() {
        return mContentContainer.getBackgroundWebViewId();
    }

    @Override
    public IUtStatPage getCurUtPage() {
        return getWebPageLayer();
    }

    @Override
    public WebViewWrapper getFocusWebViewWrapper() {
        return getContentContainer().getCurrentFocusWebView();
    }

    @Override
    public String getForwardUrl() {
        // Unlike canGoBack, there is no null check here, so this needs the main content web view
        // to exist.
        return getContentContainer().getMainContentWebView().getWebView().getForwardUrl();
    }

    public int getMainLayerWebViewID() {
        return mContentContainer.getMainContainWebViewId();
    }

    public float getProgress() {
        // Returns the bar's progress scaled into a 0 to 1 fraction, or 0 when no bar has been
        // built; onWebViewProgressChanged compares it after scaling back by 100.
        return mAddressBar != null ? mAddressBar.getProgress() / 100f : 0f;
    }

    @Override
    public int getWebViewId() {
        return getContentContainer().getMainContentWebView().getID();
    }

    @Override
    public WebViewWrapper getWebViewWrapper() {
        return mContentContainer.getWebViewWrapper();
    }

    @Override
    public void goBack() {
        ContentWebView webView = mContentContainer.getMainContentWebView();
        if (webView != null) {
            // The layer's state is reset before navigating back, and only when there is a main web
            // view to navigate.
            getWebPageLayer().resetOnWebViewGoBackOrGoForward();
            webView.goBack();
        }
    }

    @Override
    public void hideProgressBar() {
        if (mAddressBar != null) {
            mAddressBar.hideProgressBar();
        }
    }

    @Override
    protected void initContainer(String url, boolean isIncognito) {
        // The url and incognito arguments do not affect creation; a container is built only when
        // none exists yet.
        if (mContentContainer == null) {
            mContentContainer = new SearchContentContainer(getContext(), this);
        }
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        showWebPageLayer();
    }

    @Override
    protected void initWebPagerLayer() {
        // The parent checks stop a view that is already attached from being added a second time,
        // which Android rejects. The container is not null-checked here, so initContainer must
        // have run first.
        if (mContentContainer.getParent() == null) {
            getWebPageLayer().setContentView(mContentContainer);
        }
        if (getAddressBar().getParent() == null) {
            // The layer receives the minimum search bar height, while the bar's own layout params
            // use the web page address bar height set in getAddressBar.
            int height = ResHelper.getDimenInt(R.dimen.search_bar_min_height);
            getWebPageLayer().setAddressBar(getAddressBar(), height);
        }
    }

    @Override
    public boolean isShowingErrorPage() {
        if (mContentContainer != null) {
            return mContentContainer.isShowingErrorPage();
        }
        return false;
    }

    public void loadNetErrInfoPage() {
        mContentContainer.loadNetErrInfoPage();
    }

    @Override
    public void loadUrl(String url) {
        // Uses the window's current load source, no outside access, empty post data and true for
        // the last flag.
        loadUrl(url, getLoadFromWhere(), false, "", true);
    }

    @Override
    public void notifyAddressWebViewEvent(int what) {
        if (mAddressBar != null) {
            mAddressBar.onReveiveWebViewEvent(what);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        updateTitleAndUrl(title, webView.getUrl(), webView.getOriginalUrl());
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        if (mAddressBar != null) {
            mAddressBar.onThemeChanged();
        }
        if (mContentContainer != null) {
            mContentContainer.onThemeChanged();
        }
        if (getWebPageLayer() != null) {
            getWebPageLayer().onThemeChanged();
        }
    }

    @Override
    public void onWebViewProgressChanged(int progress) {
        // Progress 0 marks a new load: the bottom bar shows loading and the bar is reset to empty.
        // Progress 100 clears the loading state.
        if (progress == PROGRESS_MIN) {
            updateBottomBarLoadingStatus(true);
            resetProgressBar();
        } else if (progress == PROGRESS_MAX) {
            updateBottomBarLoadingStatus(false);
        }
        // Progress only moves forward. For example, with the bar at 0.6, a report of 40 gives 60 <
        // 40, which is false, so it is ignored, while a report of 80 sets 0.8. At 0, the reset has
        // already set the bar to 0, so 0 < 0 is false and nothing more is set.
        if (getProgress() * 100 < progress) {
            setProgress(progress * 0.01f);
        }
    }

    @Override
    public void onWindowStateChange(byte windowState) {
        super.onWindowStateChange(windowState);
        // getWebViewId does not null-check the main content web view, so this override needs that
        // web view to exist.
        TraceIdManager.onWindowStateChange(getWebViewId(), windowState);
    }

    @Override
    public void pruneForwardHistory() {
        getContentContainer().pruneForwardHistory();
    }

    @Override
    public void pulseMultiWindowIcon() {
        if (mAddressBarPresenter != null) {
            mAddressBarPresenter.pulseMultiWindowIcon();
        }
    }

    @Override
    public void reload() {
        mContentContainer.reload();
    }

    public void resetProgressBar() {
        if (mAddressBar != null) {
            // The bar is shown again only if the presenter still reports the progress bar as
            // visible. Visibility is then set to true for later loads, and the bar is emptied
            // whether or not it was shown.
            if (getPresenter() != null && getPresenter().getProgressBarVisibility()) {
                mAddressBar.showProgressBar();
            }
            if (getPresenter() != null) {
                getPresenter().setProgressBarVisibility(true);
            }
            mAddressBar.setProgress(0f);
        }
    }

    @Override
    public void setAddressBarForegroundColor(int color) {
        if (mAddressBar != null) {
            mAddressBar.setForegroundColor(color);
        }
        if (getWebPageLayer() != null && getWebPageLayer().getBarShadowView() != null) {
            getWebPageLayer().getBarShadowView().setForegroundColor(color);
        }
    }

    private void setProgress(float progress) {
        if (mAddressBar != null) {
            mAddressBar.setProgress(progress);
        }
    }

    @Override
    public boolean startPreRender(String nextWindowUrl) {
        boolean rst = mContentContainer.startPreRender(nextWindowUrl);
        new StringBuilder().append("startPreRender: rst : ").append(rst).append(" url:").append(nextWindowUrl);
        return rst;
    }

    @Override
    public void superDispatchTouchEvent(MotionEvent event) {
        getWebPageLayer().superDispatchTouchEvent(event);
    }

    public void updateBottomBarLoadingStatus(boolean isLoading) {
        if (mAddressBarPresenter != null) {
            mAddressBarPresenter.updateBottomBarLoadingStatus(isLoading);
        }
    }

    @Override
    public void updateTitleAndUrl(String title, String displayUrl, String originUrl) {
        if (mAddressBarPresenter != null) {
            mAddressBarPresenter.updateTitleAndUrl(title, displayUrl, originUrl);
        }
    }

    @Override
    public void updateWindowStackCount(int windowCount) {
        if (mAddressBarPresenter != null) {
            mAddressBarPresenter.updateWindowStackCount(windowCount);
        }
    }

    @Override
    public SearchContentContainer getContentContainer() {
        return mContentContainer;
    }

    @Override
    public void loadUrl(String url, int loadWherefrom, boolean canAccessOutSide, String postData,
                        boolean needTryAddQuarkUA) {
        // The load source and identity info are set before the container starts loading, so both
        // are in place for this load.
        setLoadFromWhere(loadWherefrom);
        configIdentifyInfo();
        mContentContainer.onMainContentWebViewLoadUrl(url);
        if (getPresenter() != null) {
            // The presenter's pre-load loading style is applied only to URLs that URLUtil accepts
            // as HTTP.
            if (URLUtil.isHttpUrl(url)) {
                getPresenter().handleLoadingStyleBeforeLoad();
            }
        }
        if (mAddressBarPresenter != null) {
            mAddressBarPresenter.setLoadUrl(url, canAccessOutSide, postData);
            // A fresh load leaves nothing to go forward to, so the forward button is shown as
            // disabled.
            mAddressBarPresenter.updateBottomBarForwardStatus(false);
        }
    }
}
