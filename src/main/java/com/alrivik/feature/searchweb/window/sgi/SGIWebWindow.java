/*
 * Hosts a search results page in a window: a content container holding the main web view, plus an
 * address bar built on first use and placed on the base class's web page layer. Navigation,
 * reload, prerender and history calls go to the container's main web view; web view events
 * (progress, title, page URL) flow back into the address bar and its presenter. Loads pass through
 * updateInfoInner, which picks the search text and the address shown from the URL, the search word
 * and the current window. Several steps depend on preference or CMS switches that are on by
 * default.
 */
package com.alrivik.feature.searchweb.window.sgi;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bririlin.browser.R;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.PrerenderHandler;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.feature.searchweb.SearchWebInterceptor;
import com.alrivik.feature.searchweb.trace.TraceIdManager;
import com.alrivik.feature.searchweb.webview.ContentWebView;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.searchweb.window.Contract;
import com.alrivik.feature.searchweb.window.sgi.config.QTabConfigDataModel;
import com.alrivik.feature.searchweb.window.sgi.monitor.ImageContentCache;
import com.alrivik.feature.searchweb.window.sgi.monitor.MonitorExtHelper;
import com.alrivik.feature.webwindow.addressbar.AddressBar;
import com.alrivik.feature.webwindow.addressbar.AddressBarHelper;
import com.alrivik.feature.webwindow.addressbar.AddressBarPresenter;
import com.alrivik.feature.webwindow.addressbar.EvoVoiceToolbar;
import com.alrivik.feature.webwindow.addressbar.IAddressCallback;
import com.alrivik.feature.webwindow.addressbar.IAddressToolbar;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.util.QuarkUrlUtil;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;

public class SGIWebWindow extends BaseSearchWebWindow {

    protected AddressBarPresenter mAddressBarPresenter;
    protected AddressBar mAddressBar;
    private SGIContentContainer mContentContainer;

    private String mModality;

    /**
     * Records the last foreground or background state seen by onWindowStateChange.
     */
    private int mWindowState = AbsWindow.STATE_FOREGROUND;

    /**
     * Web view progress arrives as an integer in this range; the address bar keeps it as a
     * fraction from 0 to 1.
     */
    public static final int PROGRESS_MIN = 0;
    public static final int PROGRESS_MAX = 100;

    /**
     * While true, onInterceptTouchEvent consumes every touch so the child views get none.
     */
    private boolean mIsPreRender = false;

    private int mBgDeepThink;

    public void setIsPreRender(boolean isPre) {
        mIsPreRender = isPre;
    }

    public SGIWebWindow(Context context, Contract.Presenter presenter, int nWindowType) {
        this(context, presenter, nWindowType, null, false);
    }

    /**
     * The window nickname is set and the status bar hidden once the base class has finished
     * constructing.
     */
    public SGIWebWindow(Context context, Contract.Presenter presenter, int nWindowType, String url, boolean loadcontainerUrl) {
        super(context, presenter, nWindowType, url, loadcontainerUrl);
        setWindowNickName("SGIWebWindow");
        setStatusBarShow(false);
    }

    @Override
    public SGIContentContainer getContentContainer() {
        return mContentContainer;
    }

    @Override
    public AddressBarPresenter getAddressBarPresenter() {
        return mAddressBarPresenter;
    }

    @Override
    public void setAddressBarForegroundColor(int foregroundColor) {
        // The colour goes to the address bar and to the layer's bar shadow view, skipping
        // whichever is absent, so both stay the same colour.
        if (mAddressBar != null) {
            mAddressBar.setForegroundColor(foregroundColor);
        }
        if (getWebPageLayer() != null && getWebPageLayer().getBarShadowView() != null) {
            getWebPageLayer().getBarShadowView().setForegroundColor(foregroundColor);
        }
    }

    @Override
    public void animateAddressBarForegroundColor(int fromColor, int toColor) {
        if (mAddressBar != null) {
            mAddressBar.animateForeground(fromColor, toColor);
        }
        if (getWebPageLayer() != null && getWebPageLayer().getBarShadowView() != null) {
            getWebPageLayer().getBarShadowView().animateForeground(fromColor, toColor);
        }
    }

    @Override
    public boolean canGoBack() {
        // Returns false when the window is destroyed, when there is no main web view, when the
        // back URL is empty, or when it equals the "ext:lp:home" entry. Only in the remaining case
        // is the web view's own canGoBack used.
        if (isDestroyed()) {
            return false;
        }
        ContentWebView contentWebView = getContentContainer().getMainContentWebView();
        if (contentWebView != null) {
            String backUrl = contentWebView.getBackUrl();
            if (!"ext:lp:home".equals(backUrl)) {
                if (!TextUtils.isEmpty(backUrl)) {
                    return contentWebView.canGoBack();
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean commitPreRender(String currentUrl) {
        SGILog.log("sgiWebWindow commitPreRender url:" + currentUrl);
        return getContentContainer().commitPreRender(currentUrl);
    }

    @Override
    public int commitPreRenderWithErrorCode(String currentUrl) {
        // The container's result code is logged with the URL and returned as it is.
        int rst = getContentContainer().commitPreRenderWithErrorCode(currentUrl);
        SGILog.log("sgiWebWindow commitPreRenderWithErrorCode code:" + rst + " url:" + currentUrl);
        return rst;
    }

    @Override
    public void destroy() {
        // The guard makes a repeated call do nothing. The image cache entry is removed first,
        // while the container still supplies the id through its main web view; the presenter is
        // told next, and the container is destroyed last.
        if (!isDestroyed()) {
            ImageContentCache.remove(getWebViewId());
            setDestroyIfNeed(true);

            getPresenter().handleOnWindowDestroy();
            mContentContainer.onDestroy();
        }
    }

    @Override
    public AddressBar getAddressBar() {
        // Built lazily and reused on later calls. The layout params ask for zero width and the
        // height from getSearchBarMaxHeight, while initWebPagerLayer passes the smaller
        // search_bar_min_height to the layer.
        if (mAddressBar == null) {
            int type = getAddressToolBarType();
            mAddressBar = new AddressBar(getContext(), type, AddressBarHelper.getToolbarStyle(), getSearchSource());
            // The stored feed text is shown only with the old toolbar style; with the new style
            // updateAddressBarSearText writes the search text here instead.
            if (!isUseNewToolBarStyle()) {
                mAddressBar.setFeedAddressTxt(getFeedAddress());
            }
            IAddressToolbar toolbar = mAddressBar.getAddressToolbar();
            if (toolbar instanceof EvoVoiceToolbar) {
                ((EvoVoiceToolbar) toolbar).setTextColorName("Text_Grey2");
            }
            int addressBarHeight = getSearchBarMaxHeight();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(0, addressBarHeight);
            mAddressBar.setLayoutParams(lp);
            mAddressBarPresenter = new AddressBarPresenter(mAddressBar);
            mAddressBarPresenter.setAddressCallback(new IAddressCallback() {
                @Override
                public void onAddressClickBack() {
                    getPresenter().handleGoBack();
                }

                @Override
                public void onAddressClickForward() {
                }

                // Stopping hides the progress bar and clears the bottom bar's loading state
                // together, so the two stay in step.
                @Override
                public void onAddressClickStop() {
                    if (mAddressBar != null) {
                        mAddressBar.hideProgressBar();
                    }
                    mAddressBarPresenter.updateBottomBarLoadingStatus(false);
                }

                @Override
                public void onAddressClickDuringShrink() {
                    mAddressBar.unLockTitleAndUrl();
                }
            });
        }
        return mAddressBar;
    }

    @Override
    public IUtStatPage getCurUtPage() {
        return getWebPageLayer();
    }

    public String getFeedAddress() {
        // Returns the text stored under this preference key, or the given default when nothing is
        // stored.
        return ProcessSafeSPUtil.getString("cms_feed_toolbar_text", "接着问");
    }

    @Override
    public WebViewWrapper getFocusWebViewWrapper() {
        // Assumes the container and its main web view both exist; unlike getUrl or getQTab, there
        // is no null check here.
        return getContentContainer().getMainContentWebView().getWebView();
    }

    @Override
    public String getForwardUrl() {
        return getContentContainer().getMainContentWebView().getWebView().getForwardUrl();
    }

    public String getModality() {
        return mModality;
    }

    public String getOriginLoadUrl() {
        // Returns an empty string until getAddressBar has created the presenter.
        if (mAddressBarPresenter == null) {
            return "";
        }
        return mAddressBarPresenter.getOriginLoadUrl();
    }

    private void setProgress(float progress) {
        if (mAddressBar != null) {
            mAddressBar.setProgress(progress);
        }
    }

    public float getProgress() {
        // With no address bar the progress reads as 0, so onWebViewProgressChanged never compares
        // against a missing bar.
        if (mAddressBar != null) {
            return mAddressBar.getProgress();
        } else {
            return PROGRESS_MIN;
        }
    }

    public String getQTab() {
        // Reads the "qtab" query parameter of the page's real URL. A name on the QTab config's
        // black list, or a missing container or web view, gives an empty string.
        if (getContentContainer() == null || getContentContainer().getMainContentWebView() == null) {
            return "";
        }
        String tabName = URLUtil.getParamFromUrl(getContentContainer().getMainContentWebView().getPageRealUrl(), "qtab");
        if (QTabConfigDataModel.getInstance().isBlackItem(tabName)) {
            return "";
        } else {
            return tabName;
        }
    }

    protected int getSearchBarMaxHeight() {
        return ResHelper.getDimenInt(R.dimen.webpage_address_bar_height);
    }

    @Override
    public String getUrl() {
        // With the switch on (the default) the URL comes from the main web view's recorded real
        // page URL, and is empty if the container or web view is missing; with it off the base
        // class answers.
        if (ProcessSafeSPUtil.getBoolean("cms_sgi_crash_recovery_switch", true)) {
            if (getContentContainer() == null || getContentContainer().getMainContentWebView() == null) {
                return "";
            }
            return getContentContainer().getMainContentWebView().getPageRealUrl();
        } else {
            return super.getUrl();
        }
    }

    @Override
    public int getWebViewId() {
        return getContentContainer().getMainContentWebView().getID();
    }

    @Override
    public WebViewWrapper getWebViewWrapper() {
        return getContentContainer().getMainContentWebView().getWebView();
    }

    @Override
    public void goBack() {
        // The layer is reset before the web view navigates, so its state is cleared before the
        // back step starts.
        ContentWebView contentWebView = getContentContainer().getMainContentWebView();
        if (contentWebView != null) {
            getWebPageLayer().resetOnWebViewGoBackOrGoForward();
            contentWebView.goBack();
        }
    }

    @Override
    public void hideProgressBar() {
        if (mAddressBar != null) {
            mAddressBar.hideProgressBar();
        }
    }

    @Override
    protected void initContainer(String url, boolean loadUrl) {
        // The container is created only once. A URL is loaded only when loading is requested and
        // the URL is not empty, and the load uses SGIHelper's headers.
        if (mContentContainer == null) {
            mContentContainer = new SGIContentContainer(getContext(), this);
        }
        if (loadUrl && !TextUtils.isEmpty(url)) {
            mContentContainer.onMainContentWebViewLoadUrl(url, SGIHelper.getLoadHeaders());
        }
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // The web page layer is shown right after the base layout is built.
        showWebPageLayer();
    }

    @Override
    protected void initWebPagerLayer() {
        // Uses mContentContainer without a null check, so initContainer must already have created
        // it. The parent checks stop the container and the bar from being attached twice.
        if (mContentContainer.getParent() == null) {
            getWebPageLayer().setContentView(mContentContainer);
        }
        if (getAddressBar().getParent() == null) {
            int barHeight = ResHelper.getDimenInt(R.dimen.search_bar_min_height);
            getWebPageLayer().setAddressBar(getAddressBar(), barHeight);
        }
    }

    @Override
    public boolean isShowingErrorPage() {
        if(getContentContainer() !=null){
            return getContentContainer().isShowingErrorPage();
        }
        return false;
    }

    public boolean isUseNewToolBarStyle() {
        // This switch selects between the new and old toolbar style for feed and search text, and
        // defaults to on.
        return ProcessSafeSPUtil.getBoolean("cms_sgi_container_show_keep_ask_enable", true);
    }

    public boolean isVerticalSearch() {
        if (getContentContainer() == null || getContentContainer().getMainContentWebView() == null) {
            return false;
        }
        return SGIHelper.isVerticalSearchUrl(getContentContainer().getMainContentWebView().getPageRealUrl());
    }

    @Override
    public void loadUrl(String url) {
        // Keeps the current load source, marks the load as not a new page, passes an empty search
        // word and always loads the container.
        loadUrl(url, getLoadFromWhere(), false, "", true);
    }

    @Override
    public void loadUrl(String url, int loadFromWhere, boolean isNewPage, String searchWord, boolean loadContainerUrl) {
        // The load source and identify info are set before the container load and before the
        // address bar is updated.
        setLoadFromWhere(loadFromWhere);
        configIdentifyInfo();
        if (loadContainerUrl) {
            mContentContainer.onMainContentWebViewLoadUrl(url, SGIHelper.getLoadHeaders());
        }
        updateInfoInner(url, isNewPage, searchWord);
    }

    @Override
    public void notifyAddressWebViewEvent(int eventCode) {
        if (mAddressBar != null) {
            mAddressBar.onReveiveWebViewEvent(eventCode);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true here keeps prerendered content from reacting to touches until
        // mIsPreRender is cleared.
        if (mIsPreRender) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The web view's current and original URLs go along with the title, so updateTitleAndUrl
        // can test both for a search page.
        updateTitleAndUrl(title, view.getUrl(), view.getOriginalUrl());
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        if (mAddressBar != null) {
            mAddressBar.onThemeChanged();
        }
        if(mContentContainer!= null){
            mContentContainer.onThemeChanged();
        }
        if(getWebPageLayer()!=null){
            getWebPageLayer().onThemeChanged();
        }
    }

    @Override
    public void onWebViewProgressChanged(int progress) {
        // Progress 0 marks a new load: the bottom bar shows loading and the bar restarts at zero.
        // Progress 100 ends the loading state.
        if (progress == PROGRESS_MIN) {
            updateBottomBarLoadingStatus(true);
            resetProgressBar();
        } else if (progress == PROGRESS_MAX) {
            updateBottomBarLoadingStatus(false);
        }
        // The bar only moves forward within a load. With the bar at 0.4 and progress 60, 40 < 60,
        // so it becomes 0.6; with the bar at 0.7 and progress 50 it stays at 0.7.
        if (getProgress() * PROGRESS_MAX < progress) {
            setProgress(progress * 0.01f);
        }
    }

    @Override
    public void onWindowStateChange(byte nState) {
        super.onWindowStateChange(nState);
        // Only STATE_FOREGROUND and STATE_BACKGROUND are remembered; every state is still passed to
        // the base class, the container and the trace ids.
        switch (nState) {
            case AbsWindow.STATE_FOREGROUND:
                mWindowState = AbsWindow.STATE_FOREGROUND;
                break;
            case AbsWindow.STATE_BACKGROUND:
                mWindowState = AbsWindow.STATE_BACKGROUND;
                break;
            default:
                break;
        }
        if (mContentContainer != null) {
            mContentContainer.onWindowStateChange(nState);
        }
        // The trace id manager is told about the state change together with the main web view's
        // id.
        TraceIdManager.onWindowStateChange(getWebViewId(), nState);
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
        getContentContainer().reload();
    }

    public void resetProgressBar() {
        if (mAddressBar == null) {
            return;
        }
        // The bar is shown only if the presenter's visibility flag was already true. The flag is
        // then set to true for later loads, and the progress goes back to 0.
        if (getPresenter() != null && getPresenter().getProgressBarVisibility()) {
            mAddressBar.showProgressBar();
        }
        if (getPresenter() != null) {
            getPresenter().setProgressBarVisibility(true);
        }
        mAddressBar.setProgress(0f);
    }

    @Override
    public void resetToolbarStyle() {
        super.resetToolbarStyle();
        // getAddressBar creates the bar if needed, so the deep think type change always reaches a
        // bar.
        AddressBar addressBar = getAddressBar();
        if (addressBar == null) {
            return;
        }
        addressBar.notifyDeepThinkTypeChange();
    }

    /**
     * The modality is stored and logged in every case, but it reaches the address bar only when
     * the presenter is an SGIWebWindowPresenter.
     */
    public void setModality(String modality) {
        mModality = modality;
        SGILog.log("modality = " + modality, true);
        final Contract.Presenter presenter = getPresenter();
        if (!(presenter instanceof SGIWebWindowPresenter)) {
            return;
        }
        ((SGIWebWindowPresenter) presenter).setAddressBarModality(modality);
    }

    public void updateBottomBarLoadingStatus(boolean isLoading) {
        if (mAddressBarPresenter != null) {
            mAddressBarPresenter.updateBottomBarLoadingStatus(isLoading);
        }
    }

    /**
     * Does the same bookkeeping as loadUrl, but never loads the container.
     */
    public void updateInfo(String url, int loadFromWhere, boolean bNewPage, String search) {
        setLoadFromWhere(loadFromWhere);
        configIdentifyInfo();
        updateInfoInner(url, bNewPage, search);
    }

    @Override
    public void setAddressBarSearchText(String text) {
        super.setAddressBarSearchText(text);
        updateAddressBarSearText(text);
    }

    private void updateAddressBarSearText(String text) {
        // Does nothing with the old toolbar style, where getAddressBar has already set the feed
        // text from preferences.
        if (!isUseNewToolBarStyle()) {
            return;
        }
        final AddressBar addressBar = getAddressBar();
        if (addressBar == null) {
            return;
        }
        addressBar.setFeedAddressTxt(text);
    }

    private void updateInfoInner(String url, boolean isNewPage, String searchWord) {
        if (getPresenter() != null) {
            // A home page URL makes the presenter apply its loading style before the load.
            boolean isSgiHome = URLUtil.isHomePageUrl(url);

            if (isSgiHome) {
                getPresenter().handleLoadingStyleBeforeLoad();
            }
        }

        if (mAddressBarPresenter != null) {
            // When this window's bar shows no URL or a home page, no search word is given, and the
            // switch is on, the address is taken from the window manager's current window if that
            // is an SGIWebWindow and its bar has a URL. That window can be this window.
            String currentAddress = null;
            if (CMSServiceUtil.getBoolean("cms_sgi_search_bar_fix_enable", true) && (
                    TextUtils.isEmpty(mAddressBarPresenter.getAddressBar().getUrl())
                            || URLUtil.isHomePageUrl(mAddressBarPresenter.getAddressBar().getUrl()))
                    && TextUtils.isEmpty(searchWord)
                    && CMSServiceUtil.getBoolean("cms_sgi_search_bar_fix_enable", true)
                    && getPresenter() != null
                    && getPresenter().getWindowManager() != null
                    && getPresenter().getWindowManager().getCurrentWindow() instanceof SGIWebWindow) {
                SGIWebWindow sgiWebWindow = (SGIWebWindow) getPresenter().getWindowManager().getCurrentWindow();
                if (sgiWebWindow.getAddressBar() != null
                        && !TextUtils.isEmpty(sgiWebWindow.getAddressBar().getUrl())) {
                    currentAddress = sgiWebWindow.getAddressBar().getUrl();
                }
            }

            // With no search word, a search page URL supplies one from its "q" parameter; for
            // example "...?q=cats" gives "cats".
            if (TextUtils.isEmpty(searchWord) && SearchWebInterceptor.isSearchWebPageUrl(url)) {
                searchWord = QuarkUrlUtil.getParamFromUrl(url, "q");
            }
            updateAddressBarSearText(searchWord);
            // A borrowed address is used first. Otherwise, with the switch on, the search word is
            // also passed as the address; with it off the three-argument form is used.
            if (!TextUtils.isEmpty(currentAddress)) {
                mAddressBarPresenter.setLoadUrl(url, isNewPage, searchWord, currentAddress);
            } else if (CMSServiceUtil.getBoolean("cms_sgi_search_bar_fix_enable", true)) {
                mAddressBarPresenter.setLoadUrl(url, isNewPage, searchWord, searchWord);
            } else {
                mAddressBarPresenter.setLoadUrl(url, isNewPage, searchWord);
            }
            // Every load marks forward navigation as unavailable in the bottom bar.
            mAddressBarPresenter.updateBottomBarForwardStatus(false);
        }
    }

    public void updatePageRealUrl(String url) {
        // The real URL is stored on the main web view first, because getUrl, getQTab and
        // isVerticalSearch read it back from there.
        if (getContentContainer() != null && getContentContainer().getMainContentWebView() != null) {
            getContentContainer().getMainContentWebView().setPageRealUrl(url);
        }
        if (SearchWebInterceptor.isSearchWebPageUrl(url)) {
            updateAddressBarSearText(QuarkUrlUtil.getParamFromUrl(url, "q"));
        }
        if (mAddressBar != null) {
            // The bar's current URL is passed as the title, so only the shown URL changes.
            mAddressBar.updateTitleAndUrl(mAddressBar.getUrl(), url);
        }
    }

    @Override
    public void updateTitleAndUrl(String title, String url, String originUrl) {
        // When the bar already shows a URL and the new title is empty or a home page URL, the
        // switch being on keeps the current display instead of replacing it.
        if (mAddressBarPresenter != null
                && mAddressBarPresenter.getAddressBar() != null
                && !TextUtils.isEmpty(mAddressBarPresenter.getAddressBar().getUrl())
                && (TextUtils.isEmpty(title) || (URLUtil.isHomePageUrl(title)))
                && CMSServiceUtil.getBoolean("cms_sgi_search_bar_fix_enable", true)) {
            return;
        }
        // Only search page URLs update the bar. The search text always comes from url's "q"
        // parameter, even when only originUrl matched.
        if (SearchWebInterceptor.isSearchWebPageUrl(url) || SearchWebInterceptor.isSearchWebPageUrl(originUrl)) {
            updateAddressBarSearText(QuarkUrlUtil.getParamFromUrl(url, "q"));
            if (mAddressBarPresenter != null) {
                mAddressBarPresenter.updateTitleAndUrl(title, url, originUrl);
            }
        }
    }

    @Override
    public void updateWindowStackCount(int count) {
        if (mAddressBarPresenter != null) {
            mAddressBarPresenter.updateWindowStackCount(count);
        }
    }

    @Override
    public void addLayerView(View view) {
        getWebPageLayer().addLayerView(view);
    }

    public boolean startPreRender(String currentUrl, PrerenderHandler.PrerenderClient prerenderClient) {
        // Both prerender overloads log their result with the URL and the false flag, then return
        // the container's answer.
        boolean rst = getContentContainer().startPreRender(currentUrl, prerenderClient);
        SGILog.log("sgiWebWindow startPreRender rst:" + rst + " url:" + currentUrl, false);
        return rst;
    }

    @Override
    public boolean startPreRender(String currentUrl) {
        boolean rst = getContentContainer().startPreRender(currentUrl);
        SGILog.log("sgiWebWindow startPreRender rst:" + rst + " url:" + currentUrl, false);
        return rst;
    }

    @Override
    public void superDispatchTouchEvent(MotionEvent motionEvent) {
        getWebPageLayer().superDispatchTouchEvent(motionEvent);
    }

    @Override
    public void cancelPreRender(String url) {
    }

    public void updateSkeletonType(final int skeletonHit) {
        // The "pars" mark is recorded on a thread from ThreadManager, and the web view id is read
        // when the runnable runs, not when it is posted.
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                MonitorExtHelper.record(getWebViewId(), "pars");
            }
        });
    }
}
