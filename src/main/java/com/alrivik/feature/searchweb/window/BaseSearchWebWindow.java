/*
 * Base for a browser window that shows a search result page, leaving the web container, address
 * bar and pre-rendering to subclasses. The constructor fixes the setup order: preInit stores the
 * presenter and load source, initContainer builds the subclass container, and initLayout adds the
 * hidden web page layer with its gesture manager. Page callbacks flip a loading flag that holds
 * back night mode changes until the page finishes, and they push identify pairs into the web
 * container once a valid page has finished. A floating AI agent task panel is created on demand,
 * and trace values go into a concurrent map.
 */
package com.alrivik.feature.searchweb.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.business.stat.ut.IUtStatPageContainer;
import com.alrivik.feature.aiagenttask.AiAgentTaskFloatPanel;
import com.alrivik.feature.searchweb.window.gesture.GestureManagerListener;
import com.alrivik.feature.searchweb.window.gesture.GestureSourceDelegate;
import com.alrivik.feature.webwindow.GestureManager;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.addressbar.AddressBar;
import com.alrivik.feature.webwindow.addressbar.AddressBarHelper;
import com.alrivik.feature.webwindow.addressbar.AddressBarPresenter;
import com.alrivik.feature.webwindow.guide.GuideManager;
import com.alrivik.feature.webwindow.webview.CrashRecoveryLogger;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.statusbar.StatusBarParam;
import com.ucweb.common.util.network.URLUtil;

import java.util.Map;

public abstract class BaseSearchWebWindow extends Contract.View implements IUtStatPageContainer {
    private AiAgentTaskFloatPanel mAiAgentTaskFloatPanel;
    private String mCompleteUrl;
    private int mCurrentIndex;
    private String mExtJs;
    private GuideManager mGuideManager;
    private PictureViewerHelper mPictureViewerHelper;
    private int mSearchSource;
    private GestureManager mWebPageGestureManager;
    private WebPageLayer mWebPageLayer;
    private long mWinCreateTimeStamp;
    private int mWindowCount;
    private Contract.Presenter mWindowPresenter;
    /**
     * Holds the unknown source until the constructor sets it through preInit; isCrashRecoverPage
     * compares it with the crash recovery source.
     */
    private int mLoadFromWhere = UrlLoadParam.LOAD_FROM_UNKOWN;
    /**
     * Set once a page with a valid URL finishes and never cleared here, so identify info is pushed
     * from the next page start on.
     */
    private boolean mIsFirstPageFinished = false;
    /**
     * True from onPageStarted to onPageFinished; while true, night mode changes are held back.
     */
    private boolean mIsPageLoading = false;
    /**
     * Marks a night mode change made during a load, to be applied in onPageFinished.
     */
    private boolean mIsPendingNightMode = false;
    /**
     * Starts true, so an early setNightModeEnable(true) returns at once and changes nothing.
     */
    private boolean mIsNightModeEnable = true;
    private boolean mDestroyed = false;
    private String mCustomizePageId = "";
    private String mCustomizePageBizId = "";

    public abstract void addLayerView(View view);

    public abstract void cancelPreRender(String url);

    public abstract boolean commitPreRender(String url);

    public abstract int commitPreRenderWithErrorCode(String url);

    public abstract AddressBar getAddressBar();

    public abstract AddressBarPresenter getAddressBarPresenter();

    public abstract BaseContentContainer getContentContainer();

    public abstract WebViewWrapper getFocusWebViewWrapper();

    public abstract String getForwardUrl();

    public abstract WebViewWrapper getWebViewWrapper();

    protected abstract void initContainer(String url, boolean isIncognito);

    protected abstract void initWebPagerLayer();

    public abstract boolean isShowingErrorPage();

    public abstract void loadUrl(String str, int i, boolean z, String str2, boolean z2);

    public abstract void notifyAddressWebViewEvent(int what);

    public abstract void onReceivedTitle(com.uc.webview.export.WebView webView, String title);

    public abstract void onWebViewProgressChanged(int progress);

    public abstract void pulseMultiWindowIcon();

    public abstract boolean startPreRender(String nextWindowUrl);

    public abstract void superDispatchTouchEvent(MotionEvent motionEvent);

    public abstract void updateTitleAndUrl(String title, String displayUrl, String originUrl);

    public abstract void updateWindowStackCount(int windowCount);

    static {
        ReportUtil.addClassCallTime(1455933118);
        ReportUtil.addClassCallTime(518631127);
    }

    /**
     * Delegates with a null first string and false, so initContainer gets null and false.
     */
    public BaseSearchWebWindow(Context context, Contract.Presenter presenter, int loadFromWhere) {
        this(context, presenter, loadFromWhere, null, false);
    }

    /**
     * The order matters: preInit must set the presenter first, because initLayout calls
     * resetHomeIndicator, which asks the presenter whether sliding home is allowed. initContainer
     * and initLayout run before the subclass constructor body and its field initializers.
     */
    public BaseSearchWebWindow(Context context, Contract.Presenter presenter, int loadFromWhere, String incognito, boolean isInitFromInner) {
        super(context);
        preInit(presenter, loadFromWhere);
        initContainer(incognito, isInitFromInner);
        initLayout();
    }

    /**
     * True only before the first valid page has finished and only when the window was opened from
     * crash recovery; after that the page counts as a normal one.
     */
    private boolean isCrashRecoverPage() {
        if (!this.mIsFirstPageFinished) {
            return getLoadFromWhere() == UrlLoadParam.LOAD_FROM_CRASH_RECOVERY;
        }
        return false;
    }

    /**
     * The timestamp is the window creation time in epoch milliseconds. Turning swipe off here
     * matches the override below, which ignores its argument.
     */
    private void preInit(Contract.Presenter presenter, int loadFromWhere) {
        this.mWinCreateTimeStamp = System.currentTimeMillis();
        this.mLoadFromWhere = loadFromWhere;
        setPresenter(presenter);
        setEnableSwipeGesture(false);
        this.mPictureViewerHelper = new PictureViewerHelper();
    }

    /**
     * Only a URL that URLUtil accepts as valid marks the first page as finished.
     */
    private void setPageFinishedFlag(String url) {
        if (URLUtil.isValidUrl(url)) {
            this.mIsFirstPageFinished = true;
        }
    }

    /**
     * Skipped until a valid page has finished, so the first onPageStarted pushes nothing.
     */
    private void updateIndentifyInfo() {
        if (this.mIsFirstPageFinished) {
            configIdentifyInfo();
        }
    }

    private void updateNightMode(boolean nightModeEnable) {
        new StringBuilder("updateNightMode() called with: nightModeEnable = [").append(nightModeEnable).append("]");
        WebViewWrapper webViewWrapper = getWebViewWrapper();
        if (webViewWrapper != null) {
            webViewWrapper.setEnableNightMask(nightModeEnable);
            webViewWrapper.setEnableNightMode(nightModeEnable);
        }
    }

    /**
     * Returns without logging when there is no wrapper. Otherwise it puts the pair into the
     * container and logs the key, the value, this window's hash code and the current URL.
     */
    private void updateWebContainerIdentify(String key, String value) {
        if (getWebViewWrapper() == null) {
            return;
        }
        getWebViewWrapper().putWebContainerIdentify(key, value);
        CrashRecoveryLogger.log("IWindow", "updateWebContainerIdentify.[" + key + "], value = [" + value + "] hashCode is " + hashCode() + " url:" + getUrl());
    }

    @Override
    public boolean supportRecovery() {
        return true;
    }

    /**
     * The layer is added with scrolling and touch-driven address bar shrinking turned off, and it
     * gets touch events through its source delegate.
     */
    protected void initLayout() {
        this.mWebPageLayer = new WebPageLayer(getContext());
        // The layer stays hidden until showWebPageLayer shows it.
        this.mWebPageLayer.setVisibility(View.INVISIBLE);
        this.mWebPageLayer.setEnableSourceDelegateDispatchTouchEvent(true);
        this.mWebPageLayer.setEnableScroll(false);
        this.mWebPageLayer.setEnableShrinkAddressBarByTouchEvent(false);
        // Creates the gesture manager lazily and sets the home indicator before the same manager
        // is handed to the layer.
        resetHomeIndicator();
        this.mWebPageLayer.setGestureManager(getGestureManager());
        addLayer(this.mWebPageLayer);
    }

    /**
     * The argument is ignored, so swipe gestures on this window stay off whatever a caller passes.
     */
    @Override
    public void setEnableSwipeGesture(boolean enable) {
        super.setEnableSwipeGesture(false);
    }

    @Override
    public boolean isDestroyed() {
        return this.mDestroyed;
    }

    @Override
    public void onIncognitoModeChanged(boolean isIncognito) {
        if (getWebPageLayer() != null) {
            getWebPageLayer().onIncognitoModeChanged(isIncognito);
        }
    }

    public void dismissAiAgentTaskFloatPane() {
        AiAgentTaskFloatPanel aiAgentTaskFloatPanel = this.mAiAgentTaskFloatPanel;
        if (aiAgentTaskFloatPanel != null) {
            aiAgentTaskFloatPanel.hide();
        }
    }

    public void updateAiAgentTaskFloatPanelContent(String agentName, boolean isFinished, boolean isShowResultBtn, boolean enforce) {
        AiAgentTaskFloatPanel aiAgentTaskFloatPanel = this.mAiAgentTaskFloatPanel;
        // Content updates go only to a visible panel. Updates sent while it is
        // hidden are dropped.
        if (aiAgentTaskFloatPanel != null && aiAgentTaskFloatPanel.getVisibility() == View.VISIBLE) {
            this.mAiAgentTaskFloatPanel.updateTaskContent(agentName, isFinished, isShowResultBtn, enforce);
        }
    }

    /**
     * Shows the panel only when it exists and is not already visible; it does nothing before
     * initAiAgentTaskFloatPanelIfNeed has run.
     */
    public void showAiAgentTaskFloatPanel() {
        AiAgentTaskFloatPanel aiAgentTaskFloatPanel = this.mAiAgentTaskFloatPanel;
        if (aiAgentTaskFloatPanel != null && aiAgentTaskFloatPanel.getVisibility() != View.VISIBLE) {
            this.mAiAgentTaskFloatPanel.show();
        }
    }

    /**
     * Creates and adds the panel only once; later calls keep the first title and ball name and
     * ignore the new sizes.
     */
    public void initAiAgentTaskFloatPanelIfNeed(String title, int mainToolBarHeight, int subToolBarHeight, String initBallName) {
        if (this.mAiAgentTaskFloatPanel == null) {
            this.mAiAgentTaskFloatPanel = new AiAgentTaskFloatPanel(getContext(), title, initBallName);
            this.mAiAgentTaskFloatPanel.setMinMarginY(ResHelper.dpToPx(30.0f));
            // With a subToolBarHeight of 48 the first vertical margin is 88 dp; with 0 it falls
            // back to 80 dp. The horizontal margin is mainToolBarHeight in dp.
            this.mAiAgentTaskFloatPanel.setInitMinMarginY(ResHelper.dpToPx(subToolBarHeight != 0 ? subToolBarHeight + 40 : 80.0f));
            this.mAiAgentTaskFloatPanel.setInitMinMarginX(ResHelper.dpToPx(mainToolBarHeight));
            addLayer(this.mAiAgentTaskFloatPanel);
        }
    }

    /**
     * The subclass prepares the layer before it is shown; show(false) is passed the flag without
     * animation.
     */
    protected void showWebPageLayer() {
        initWebPagerLayer();
        getWebPageLayer().show(false);
    }

    /**
     * The gesture manager is updated first, then the base theme, and then the panel, whose Lottie
     * animation is resumed after the theme change.
     */
    @Override
    public void onThemeChanged() {
        if (getGestureManager() != null) {
            getGestureManager().onThemeChanged();
        }
        super.onThemeChanged();
        AiAgentTaskFloatPanel aiAgentTaskFloatPanel = this.mAiAgentTaskFloatPanel;
        if (aiAgentTaskFloatPanel != null) {
            aiAgentTaskFloatPanel.onThemeChanged();
            this.mAiAgentTaskFloatPanel.resumeLottieAnimationIfNeed();
        }
    }

    /**
     * Tells the presenter about the change and refreshes the is_active_window value, "1" or "0",
     * in the web container.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.mWindowPresenter.onWindowVisibilityChanged(this, visibility);
        updateWebContainerIdentify("is_active_window", isVisibleWindow());
    }

    /**
     * A null parameter or one that is not customized falls back to the window's own status bar
     * parameter. The window's own object is passed straight through. A customized parameter whose
     * context is not an Activity is dropped.
     */
    @Override
    public void changeStatusBarTheme(StatusBarParam param) {
        if (param == null) {
            super.changeStatusBarTheme(this.mStatusBarParam);
            return;
        }
        if (param != this.mStatusBarParam) {
            if (!param.isCustomized()) {
                super.changeStatusBarTheme(this.mStatusBarParam);
                return;
            }
            if (!(param.getContext() instanceof Activity)) {
                return;
            }
            int iconStyle = param.getIconStyle();
            // Icon style 1 forces dark icons, 2 copies the window's own dark icon setting, and any
            // other value gives light icons.
            boolean darkIcon = iconStyle == 2 ? this.mStatusBarParam.isDarkIcon() : false;
            if (iconStyle == 1) {
                darkIcon = true;
            }
            param.setDarkIcon(darkIcon);
            super.changeStatusBarTheme(param);
            String backgroundColor = param.getBackgroundColor();
            if (TextUtils.isEmpty(backgroundColor)) {
                return;
            }
            // Color.parseColor throws on text it cannot read, such as an empty name. The exception
            // is swallowed, so the status bar keeps the theme already set above.
            try {
                int parseColor = Color.parseColor(backgroundColor);
                View view = this.mStatusBarView;
                if (view != null) {
                    view.setBackgroundColor(parseColor);
                }
            } catch (Exception unused) {
            }
        } else {
            super.changeStatusBarTheme(param);
        }
    }

    /**
     * Created on first use and reused after that; its source delegate and listener are bound to
     * this window and its presenter.
     */
    protected GestureManager getGestureManager() {
        if (this.mWebPageGestureManager == null) {
            this.mWebPageGestureManager = new GestureManager(getContext());
            this.mWebPageGestureManager.setSourceDelegate(new GestureSourceDelegate(this));
            this.mWebPageGestureManager.setListener(new GestureManagerListener(getPresenter(), this));
        }
        return this.mWebPageGestureManager;
    }

    protected GuideManager getGuideManager() {
        if (this.mGuideManager == null) {
            this.mGuideManager = new GuideManager();
        }
        return this.mGuideManager;
    }

    public void setWindowCount(int windowCount) {
        this.mWindowCount = windowCount;
    }

    public String getExtJs() {
        return this.mExtJs;
    }

    protected int getLoadFromWhere() {
        return this.mLoadFromWhere;
    }

    public PictureViewerHelper getPictureViewerHelper() {
        return this.mPictureViewerHelper;
    }

    @Override
    public Contract.Presenter getPresenter() {
        return this.mWindowPresenter;
    }

    public int getSearchSource() {
        return this.mSearchSource;
    }

    @Override
    public boolean canGoForward() {
        return getFocusWebViewWrapper().canGoForward();
    }

    @Override
    public void goForward() {
        getFocusWebViewWrapper().goForward();
    }

    @Override
    public void goHome(boolean animated) {
        getPresenter().handleGoToHome(animated);
    }

    /**
     * Returns "1" or "0" rather than a boolean because the value is stored as a string identify
     * pair.
     */
    protected String isVisibleWindow() {
        return getPresenter().getWindowManager().getCurrentWindow() == this ? "1" : "0";
    }

    public boolean isCurrentWindow() {
        return getPresenter().getWindowManager().getCurrentWindow() == this;
    }

    protected void setLoadFromWhere(int loadFromWhere) {
        this.mLoadFromWhere = loadFromWhere;
    }

    /**
     * A repeat of the current value returns early. While a page loads, the change is only marked
     * pending; for example, switching to false mid-load applies false in onPageFinished. Otherwise
     * it goes to the wrapper right away.
     */
    public void setNightModeEnable(boolean nightModeEnable) {
        new StringBuilder("setNightModeEnable() nightModeEnable = [").append(nightModeEnable).append("]");
        if (this.mIsNightModeEnable == nightModeEnable) {
            return;
        }
        this.mIsNightModeEnable = nightModeEnable;
        if (this.mIsPageLoading) {
            this.mIsPendingNightMode = true;
        } else {
            this.mIsPendingNightMode = false;
            updateNightMode(nightModeEnable);
        }
    }

    @Override
    public void setPresenter(MvpPresenter presenter) {
        this.mWindowPresenter = (Contract.Presenter) presenter;
    }

    /**
     * The address bar is reset for the new source at once; getAddressBar is not null-checked here.
     */
    public void setSearchSource(int searchSource) {
        this.mSearchSource = searchSource;
        getAddressBar().resetInVoiceState(getSearchSource());
    }

    public int getCurrentIndex() {
        return this.mCurrentIndex;
    }

    public String getCustomizePageBizId() {
        return this.mCustomizePageBizId;
    }

    public String getCustomizePageId() {
        return this.mCustomizePageId;
    }

    public void resetToolbarStyle() {
        if (getAddressBar() != null) {
            getAddressBar().resetToolbarStyle(getAddressToolBarType(), AddressBarHelper.getToolbarStyleOption());
        }
        resetHomeIndicator();
    }

    /**
     * Also runs from the constructor through initLayout, so the presenter must be set by then.
     */
    public void resetHomeIndicator() {
        if (getGestureManager() != null) {
            if (getPresenter().canSlideToHome()) {
                getGestureManager().setEnableHomeIndicator(true);
            } else {
                getGestureManager().setEnableHomeIndicator(false);
            }
        }
    }

    public WebPageLayer getWebPageLayer() {
        return this.mWebPageLayer;
    }

    protected int getAddressToolBarType() {
        return AddressBarHelper.getAddressToolBarType(getPresenter());
    }

    public void onFirstLayoutFinished(boolean loadSuccess, String url) {
        getPresenter().onFirstLayoutFinished(loadSuccess, url, getCurUtPage());
    }

    /**
     * Loading ends first, then the presenter is told, the first-page flag is updated, and any
     * night mode change held back during the load is applied with the latest value.
     */
    public void onPageFinished(String url) {
        new StringBuilder("onPageFinished() called with: url = [").append(url).append("]");
        this.mIsPageLoading = false;
        getPresenter().onPageFinished(url);
        setPageFinishedFlag(url);
        if (this.mIsPendingNightMode) {
            this.mIsPendingNightMode = false;
            updateNightMode(this.mIsNightModeEnable);
        }
    }

    /**
     * Identify info is refreshed before the presenter hears of the start; on the very first page
     * it is skipped because no page has finished yet.
     */
    public void onPageStarted(String url, Bitmap icon) {
        this.mIsPageLoading = true;
        updateIndentifyInfo();
        getPresenter().onPageStarted(url, icon);
    }

    public void onReceivedError(com.uc.webview.export.WebView webView, int errorCode, String description, String failingUrl) {
        getPresenter().onPageError(failingUrl, errorCode, description);
    }

    /**
     * Pushes the crash recovery marker and the active window marker, each as "1" or "0".
     */
    protected void configIdentifyInfo() {
        updateWebContainerIdentify("is_crash_recovery_page", isCrashRecoverPage() ? "1" : "0");
        updateWebContainerIdentify("is_active_window", isVisibleWindow());
    }

    /**
     * Reads from the main content web view and returns an empty string when there is none; getUrl
     * below works the same way.
     */
    @Override
    public String getTitle() {
        if (getContentContainer().getMainContentWebView() != null) {
            return getContentContainer().getMainContentWebView().getTitle();
        }
        return "";
    }

    @Override
    public String getUrl() {
        if (getContentContainer().getMainContentWebView() != null) {
            return getContentContainer().getMainContentWebView().getUrl();
        }
        return "";
    }

    @Override
    public void setDisableWebMenu(boolean disable) {
        if (getContentContainer().getMainContentWebView() != null) {
            getContentContainer().getMainContentWebView().setDisableWebMenu(disable);
        }
    }

    @Override
    public void setDisableWebMenuOnce(boolean disable) {
        if (getContentContainer().getMainContentWebView() != null) {
            getContentContainer().getMainContentWebView().setDisableWebMenuOnce(disable);
        }
    }

    public void setDisableLongPressEvent(boolean disable) {
        if (getContentContainer().getMainContentWebView() != null) {
            getContentContainer().getMainContentWebView().setDisableLongPressEvent(disable);
        }
    }

    public void setAddressBarSearchText(String query) {
        if (getAddressBar() == null) {
            return;
        }
        AddressBarPresenter addressBarPresenter = getAddressBarPresenter();
        if (addressBarPresenter == null) {
            return;
        }
        addressBarPresenter.setSearchText(query);
    }

    public void setCompleteUrl(String completeUrl) {
        this.mCompleteUrl = completeUrl;
        if (getWebPageLayer() != null) {
            getWebPageLayer().setCompleteUrl(completeUrl);
        }
    }

    public void setExtJs(String extJs) {
        this.mExtJs = extJs;
    }

    public String getCompleteUrl() {
        return this.mCompleteUrl;
    }

    public void setCurrentIndex(int currentIndex) {
        this.mCurrentIndex = currentIndex;
    }

    public int getWindowCount() {
        return this.mWindowCount;
    }

    /**
     * Returns false if the wrapper, its browser web view or the extension is missing, and true
     * once the options are passed on.
     */
    public boolean setStatOptions(int key, Map<String, String> options) {
        if (getWebViewWrapper() == null || getWebViewWrapper().getBrowserWebView() == null || getWebViewWrapper().getBrowserWebView().getUCExtension() == null) {
            return false;
        }
        getWebViewWrapper().getBrowserWebView().getUCExtension().setStatOptions(key, options);
        return true;
    }

    @Override
    public String getAddressBarUrl() {
        return getAddressBar().getUrl();
    }

    public void setCustomizePageBizId(String bizId) {
        this.mCustomizePageBizId = bizId;
    }

    public void setCustomizePageId(String id) {
        this.mCustomizePageId = id;
    }

    public long getWinCreateTimeStamp() {
        return this.mWinCreateTimeStamp;
    }

    /**
     * Only records the flag that isDestroyed reports; it tears nothing down.
     */
    public void setDestroyIfNeed(boolean destroy) {
        this.mDestroyed = destroy;
    }

    public void setIsForceEnableLoading(boolean isForceEnableLoading) {
        Contract.Presenter presenter = this.mWindowPresenter;
        if (presenter != null) {
            presenter.setIsForceEnableLoading(isForceEnableLoading);
        }
    }

    // what a search window carries for its trace
    private final Map<String, String> mTChainInfo = new java.util.concurrent.ConcurrentHashMap<>();

    /** A value of the window's trace chain (the address it loads, when it was shown ...). */
    public void putTChainInfo(String key, String value) {
        // ConcurrentHashMap throws on a null key or value, so such pairs are skipped without
        // error; a repeated key replaces the earlier value.
        if (key != null && value != null) {
            mTChainInfo.put(key, value);
        }
    }

    /** The window is about to be shown: the time goes into its trace chain. */
    public void onShow() {
        // Stores the time in epoch milliseconds as decimal text; each call overwrites the previous
        // show time.
        putTChainInfo("show", String.valueOf(System.currentTimeMillis()));
    }
}
