/*
 * Hosts a search window's main web view as a lazily created child and relays its callbacks to the
 * owning window and its presenter. getMainContentWebView builds the view on first use through
 * ContentViewFactory, passing the Compass settings and the web callback made here. init then adds
 * it full-size, with an optional colour mask and debug button stacked above it. onDestroy tears
 * the view down and sets the state to -1, and restore rebuilds only from that state before
 * reloading the last URL. Web view events fan out to click prefetch, the presenter and the recycle
 * helper, and page UI control params can trigger share or screenshot handling.
 */
package com.alrivik.feature.searchweb.window.sgi;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.webview.export.WebHistoryItem;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.IBackForwardListListener;
import com.uc.webview.export.extension.PrerenderHandler;
import com.alrivik.feature.searchweb.clickprefetch.ClickPrefetchManager;
import com.alrivik.feature.searchweb.contentview.ContentViewFactory;
import com.alrivik.feature.searchweb.trace.TraceHelper;
import com.alrivik.feature.searchweb.webview.ContentWebView;
import com.alrivik.feature.searchweb.webview.Contract;
import com.alrivik.feature.searchweb.webview.DefaultWebCallback;
import com.alrivik.feature.searchweb.webview.IWebCallback;
import com.alrivik.feature.searchweb.window.BaseContentContainer;
import com.alrivik.feature.searchweb.window.SearchWebRecycleHelper;
import com.alrivik.feature.webwindow.injection.JsT0Injector;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The type parameter ties mWebWindow to SGIWebWindow, so the callbacks below can call its
 * window-specific methods without casting.
 */
public class SGIContentContainer extends BaseContentContainer<SGIWebWindow> {

    /**
     * Keys read from page UI control params, and the value that switches each one on; any other
     * value, or a missing key, counts as off.
     */
    private static final String KEY_SCREEN_SHOT = "share-control";
    private static final String KEY_LONG_SCREEN_SHOT = "share-control-web-long-pic";
    private static final String VAL_ENABLE = "enable";
    private ContentWebView mMainContentWebView;
    private Button mRobotUploadPageInfoBtn;
    private static String TAG = SGIContentContainer.class.getSimpleName();
    /**
     * Headers from the last two-argument load, kept so restore can replay the same request.
     */
    private Map<String, String> mHeader;
    private View mColorMask;

    public SGIContentContainer(@NonNull Context context, SGIWebWindow webWindow) {
        super(context, webWindow);
    }

    /**
     * Builds a fresh Compass config for each call; only initMainContentWebView uses it, once per
     * created web view.
     */
    private Contract.Compass getCompass() {
        return new Contract.Compass() {
            @Override
            public boolean canCompassUsed() {
                // Reads a process-safe preference and defaults to enabled when the key was never
                // written.
                return ProcessSafeSPUtil.getBoolean("cms_sgi_web_window_compass_enable", true);
            }

            @Override
            public boolean canParsUsed() {
                return ConfigManager.isSgiWebWindowParsEnabled();
            }

            @Override
            public Map<String, String> getCustomStatData(String webviewid) {
                // Tags web view stats with the presenter's current trace id, so the id is read
                // each time stats are requested.
                return TraceHelper.createWebViewTraceMap(mWebWindow.getPresenter().getTraceId());
            }

            @Override
            public void onParsCallBack(ICompassWebView webView, String url, boolean parsSucceed, int openParsMode) {
                // The skeleton type changes only when parsing succeeds; a failed parse leaves the
                // window's skeleton as it was.
                if (parsSucceed) {
                    mWebWindow.updateSkeletonType(openParsMode);
                }
            }

            @Override
            public boolean canUseSGIPlugin() {
                return true;
            }
        };
    }

    private DefaultWebCallback getWebCallback() {
        return new DefaultWebCallback() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                // The URL is passed as both display and real URL, and the title is whatever the
                // web view reports at this moment.
                mWebWindow.updateTitleAndUrl(getWebView().getTitle(), url, url);
                mWebWindow.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(String url) {
                mWebWindow.updateTitleAndUrl(getWebView().getTitle(), url, url);
                mWebWindow.onPageFinished(url);
            }

            @Override
            public void onFirstLayoutFinished(boolean layoutSuccess, String url) {
                mWebWindow.onFirstLayoutFinished(layoutSuccess, url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Error handling is posted through ThreadManager instead of running inline; when
                // it runs, the URL is read from the web view, not the failingUrl argument.
                ThreadManager.post(2, () -> handleReceivedError(webView, errorCode, description));
            }

            private void handleReceivedError(WebView webView, int errorCode, String description) {
                String url = webView.getUrl();
                // The title is replaced with a fixed error-page string before the window is told
                // about the error.
                mWebWindow.updateTitleAndUrl(ResHelper.getString(R.string.empty_error_anim_page_404_title), url, url);
                mWebWindow.onReceivedError(webView, errorCode, description, url);
            }

            @Override
            public boolean onShouldOverrideUrlLoading(WebView webView, String url) {
                // The presenter alone decides whether the load is overridden; its result is
                // returned unchanged to the web view.
                return mWebWindow.getPresenter().onShouldOverrideUrlLoading(webView, url);

            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                mWebWindow.getPresenter().handleOnReceivedTitle(webView, title);
                mWebWindow.onReceivedTitle(webView, title);
            }

            @Override
            public void pulseMultiWindowIcon() {
                mWebWindow.pulseMultiWindowIcon();
            }

            @Override
            public IWebCallback.IPictureViewCallback getPictureViewCallback() {
                return mWebWindow.getPictureViewerHelper();
            }

            @Override
            public void onUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                mWebWindow.getPresenter().handleOnUpdateVisitedHistory(webView, url, isReload);
            }

            @Override
            public void onWebViewEvent(WebView webView, int event, Object obj) {
                // Prefetch runs first, so it sees the event before the presenter or any window
                // handling.
                onWebViewEventRunPrefetch(event, obj);
                mWebWindow.getPresenter().onWebViewEvent(webView, event, obj);

                // Only event code 20 registers the window with the recycle helper, passing the
                // event's object along.
                if (event == 20) {
                    SearchWebRecycleHelper.registerWindow(obj, mWebWindow);
                }
                mWebWindow.notifyAddressWebViewEvent(event);
            }

            @Override
            public void onWebViewProgressChanged(int newProgress) {
                mWebWindow.onWebViewProgressChanged(newProgress);
            }

            @Override
            public boolean isCurrentWindow() {
                return mWebWindow.isCurrentWindow();
            }

            @Override
            public void onPageUIControlParamsChanged(HashMap<String, String> controlParams) {
                handleTakeShareEvent(controlParams);
            }
        };
    }

    /**
     * Ignores null or empty params, a missing window, and presenters of any other type, so only
     * SGIWebWindowPresenter ever gets share events.
     */
    private void handleTakeShareEvent(HashMap<String, String> controlParams) {
        if (controlParams == null || controlParams.isEmpty() || mWebWindow == null) {
            return;
        }
        com.alrivik.feature.searchweb.window.Contract.Presenter presenter = mWebWindow.getPresenter();
        if (!(presenter instanceof SGIWebWindowPresenter)) {
            return;
        }
        // For example, {"share-control":"enable"} calls only onTakeOverShareEvent. With both keys
        // set to "enable", both run, screenshot first.
        boolean screenshot = VAL_ENABLE.equals(controlParams.get(KEY_SCREEN_SHOT));
        boolean isLongScreenShot = VAL_ENABLE.equals(controlParams.get(KEY_LONG_SCREEN_SHOT));
        SGIWebWindowPresenter sgiPresenter = (SGIWebWindowPresenter) presenter;
        if (screenshot) {
            sgiPresenter.onTakeOverShareEvent();
        }
        if (isLongScreenShot) {
            sgiPresenter.onLongScreenShotEvent();
        }
    }

    private void initMainContentWebView() {
        // Creates the view at most once while the field is non-null; after
        // resetContentContainerStatus clears it, the next call builds a new view.
        if (mMainContentWebView == null) {
            mMainContentWebView = ContentViewFactory.create(
                    getContext(), false, getCompass(), getWebCallback());
            mMainContentWebView.setBackForwardListListener(new IBackForwardListListener() {
                @Override
                public void onNewHistoryItem(WebHistoryItem webHistoryItem) {
                    mWebWindow.getPresenter().handleOnNewHistoryItem(webHistoryItem);
                }

                @Override
                public void onIndexChanged(WebHistoryItem webHistoryItem, int index) {

                }
            });
        }
    }

    private void initRobotBtn() {
        // The debug button exists only when the experiment flag is on; it sits at the right, 150
        // px from the top and 100 px tall.
        if (ConfigManager.isExpEnabledFlag()) {
            mRobotUploadPageInfoBtn = new Button(getContext());
            mRobotUploadPageInfoBtn.setText("注入信息上报");
            // Clicking the button asks the presenter to upload robot info.
            mRobotUploadPageInfoBtn.setOnClickListener((v) -> mWebWindow.getPresenter().uploadRobotInfo());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, 100);
            layoutParams.topMargin = 150;
            layoutParams.gravity = Gravity.RIGHT;
            addView(mRobotUploadPageInfoBtn, layoutParams);
        }
    }

    private void onWebViewEventRunPrefetch(int event, Object obj) {
        // Both branches hand the event to the prefetch manager. Map payloads also get the web
        // view's id.
        ContentWebView webview = getMainContentWebView();
        if (obj instanceof HashMap) {
            try {
                // The map is copied, so adding web_view_id leaves the original object unchanged
                // for the presenter. For example, {"a":"b"} becomes {"a":"b","web_view_id":"<view
                // id>"}. Any Throwable here is swallowed, so prefetch can't stop the event
                // reaching the presenter.
                HashMap<String, String> objMap = new HashMap<>((HashMap<String, String>) obj);
                objMap.put("web_view_id", String.valueOf(webview.getID()));
                ClickPrefetchManager.getInstance().handleMessage(event, objMap);
            } catch (Throwable e) {
                //ignore
            }
        } else {
            ClickPrefetchManager.getInstance().handleMessage(event, obj);
        }
    }

    /**
     * Both pre-render commits go through getMainContentWebView, so calling either can create the
     * web view if none exists yet.
     */
    public boolean commitPreRender(String url) {
        return getMainContentWebView().getWebView().commitPreRender(url);
    }

    public int commitPreRenderWithErrorCode(String url) {
        return getMainContentWebView().getWebView().commitPreRenderWithErrorCode(url);
    }

    @Override
    public int getCurrentState() {
        return mCurrentState;
    }

    @Override
    public JsT0Injector getJSTOInjector() {
        // Walks the presenter, JS injector and T0 injector chain and returns null if any link is
        // missing, so callers must handle null.
        if (getMainContentWebView() != null
                && getMainContentWebView().getPresenter() != null
                && getMainContentWebView().getPresenter().getJsInjector() != null
                && getMainContentWebView().getPresenter().getJsInjector().getT0Injector() != null) {
            return getMainContentWebView().getPresenter().getJsInjector().getT0Injector();
        }
        return null;
    }

    @Override
    public ContentWebView getMainContentWebView() {
        // Lazy creation means this getter can build and return a new web view instead of returning
        // null.
        initMainContentWebView();
        return mMainContentWebView;
    }

    @Override
    protected void init() {
        initMainContentWebView();
        addView(getMainContentWebView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (ConfigManager.isExpFeatureOn()) {
            mColorMask = new View(getContext());
            // The mask colour is read once here; onThemeChanged forwards only to the web view and
            // does not refresh it.
            mColorMask.setBackgroundColor(SGIHelper.getMaskColor());
            addView(mColorMask, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        initRobotBtn();
    }

    public boolean isShowingErrorPage() {
        if (getMainContentWebView() == null) {
            return false;
        }
        return getMainContentWebView().isShowingErrorPage();
    }

    @Override
    public void onDestroy() {
        if (getMainContentWebView() != null) {
            getMainContentWebView().onDestroy();
        }
        // Clearing the view and setting the state to -1 is what lets restore rebuild the container
        // later.
        resetContentContainerStatus();
    }

    @Override
    public void onMainContentWebViewLoadUrl(String url) {
        getMainContentWebView().loadUrl(url);
        // mUrl is recorded after the load is started, and it is what restore uses when it gets no
        // URL.
        mUrl = url;
    }

    @Override
    public void onThemeChanged() {
        if (getMainContentWebView() != null) {
            getMainContentWebView().onThemeChanged();
        }
    }

    public void onWindowStateChange(byte state) {
        // Reads the field directly, unlike the methods around it, so a state change never creates
        // a web view.
        if (mMainContentWebView != null) {
            mMainContentWebView.onWindowStateChange(state);
        }
    }

    public void pruneForwardHistory() {
        if (getMainContentWebView() != null) {
            getMainContentWebView().pruneForwardHistory();
        }
    }

    public void reload() {
        getMainContentWebView().reload();
    }

    /**
     * A state of -1 marks the container as torn down; restore acts only in that state.
     */
    protected void resetContentContainerStatus() {
        mMainContentWebView = null;
        mCurrentState = -1;
    }

    @Override
    public void restore(String url) {
        // Any state other than -1 makes restore a no-op, so calling it twice does not add a second
        // web view.
        if (mCurrentState != -1) {
            return;
        }
        // The state is set before init, so a re-entrant restore call returns early.
        mCurrentState = 1;
        init();
        // A non-empty argument wins. Otherwise the last URL is reloaded, with its saved headers
        // when present. For example, after onDestroy, restore(null) with mUrl set and headers
        // saved replays the two-argument load. If both are empty, only the empty view is built.
        if (!TextUtils.isEmpty(url)) {
            onMainContentWebViewLoadUrl(url);
        } else if (!TextUtils.isEmpty(mUrl)) {
            if (mHeader != null) {
                onMainContentWebViewLoadUrl(mUrl, mHeader);
            } else {
                onMainContentWebViewLoadUrl(mUrl);
            }
        }
    }

    public boolean startPreRender(String url) {
        return getMainContentWebView().getWebView().startPreRender(url);
    }

    public boolean startPreRender(String url, PrerenderHandler.PrerenderClient client) {
        // This overload always passes true as the second argument, along with the client.
        return getMainContentWebView().getWebView().startPreRender(url, true, client);
    }

    public void onMainContentWebViewLoadUrl(String url, Map<String, String> header) {
        getMainContentWebView().loadUrl(url, header);
        mUrl = url;
        // The headers are kept alongside the URL so restore can repeat this exact request.
        mHeader = header;
    }
}
