/*
 * Hosts a search results web view inside a draggable pop layer, with an optional background web
 * view underneath, and turns page JS-SDK actions into changes of that layer's position. init
 * builds the main web view, wraps it in SearchMainContentHelper, adds the helper's PopWebViewLayer
 * at full size and registers it with PopWebViewGlobalMapper together with the JS implementation.
 * loadSecondContent inserts the background view at child index 0, below the layer. The actions
 * "popwebview.configState" and "popwebview.doUnfoldAnimation" set the layer's top margin, its
 * three translate specs and its threshold state, and the translation callbacks remove the one-time
 * guide overlay and restore the mid position. mCurrentState links onDestroy and restore, with -1
 * marking a torn-down container.
 */
package com.alrivik.feature.searchweb.window;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.webview.export.WebHistoryItem;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.IBackForwardListListener;
import com.alrivik.feature.searchweb.SearchWebGuideView;
import com.alrivik.feature.searchweb.clickprefetch.ClickPrefetchManager;
import com.alrivik.feature.searchweb.contentview.ContentViewFactory;
import com.alrivik.feature.searchweb.trace.TraceHelper;
import com.alrivik.feature.searchweb.webview.ContentWebView;
import com.alrivik.feature.searchweb.webview.DefaultWebCallback;
import com.alrivik.feature.searchweb.webview.IWebCallback;
import com.alrivik.feature.webwindow.injection.JsT0Injector;
import com.alrivik.feature.webwindow.popwebview.PopViewContainerJsImpl;
import com.alrivik.feature.webwindow.webview.WebViewWrapper;
import com.alrivik.model.SettingFlags;
import com.alrivik.popwebview.IPopViewJSDispatcher;
import com.alrivik.popwebview.PopWebViewGlobalMapper;
import com.alrivik.popwebview.PopWebViewLayer;
import com.alrivik.popwebview.PopWebViewTouchHandler;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.temp.JsonHelper;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SearchContentContainer extends BaseContentContainer<SearchWebWindow>
        implements IPopViewJSDispatcher, PopWebViewTouchHandler.ITranslationChangeListener {
    private static String TAG = "SearchContentContainer";
    /**
     * SettingFlags key that records the guide overlay has been shown; once it is set,
     * canShowSearchGuideView returns false for good.
     */
    private static final String FALG_HAS_SHOWN_GUIDE_VIEW = "c4c880c0057dbca6222f0e56d916fefc";

    private SearchMainContentHelper mSearchMainContentHelper;
    private SearchMainContentWebView mSearchMainContentWebView;
    private ContentWebView mBackContentView;
    private ContentWebView mCacheMainContentWebView;
    private PopViewContainerJsImpl mContainerJsImpl;

    /**
     * Set when configState passes once_mid_trans_y; onThresholdChangeEnd clears it when the layer
     * settles in state 2 or 0 and puts back the setting mid position.
     */
    private boolean mHasSetOnceTranslationY = false;
    /**
     * Mid translation in pixels most recently applied; 0 means not yet set, and the unfold path
     * then fills it from getSettingMidTransY before placing the guide.
     */
    private int mPopWebViewTranslationY = 0;
    /**
     * Persistent mid translation taken from mid_trans_y; values of 0 or less make
     * getSettingMidTransY fall back to getDefaultMidTransY.
     */
    private int mPopWebViewDefaultTranslationY = 0;

    private SearchWebGuideView mSearchWebGuideView;
    /**
     * Read from shared preferences on every init; the guide overlay is only offered when this is
     * true.
     */
    private boolean mHasShowSlideToHomeGuide = true;
    /**
     * Driven by the enable_search_guide parameter of configState, default true.
     */
    private boolean mShowSearchGuideViewEnabled = true;
    /**
     * Ensures resetMainContainerTopMargin runs on the first draw only, when getHeight already
     * holds the laid-out size used by the default mid translation.
     */
    private boolean mHasDraw = false;
    /**
     * True while a translate config handed to the layer has not yet been applied; the unfold
     * action waits on doAfterConfigChange while it is set.
     */
    private boolean mTranslateConfigChanged = false;
    private boolean mTopMarginHasSet = false;
    /**
     * Re-entry guard for reload, cleared only in the threshold callback after the layer reaches
     * state 2.
     */
    private boolean mIsDongingRefresh = false;

    public SearchContentContainer(@NonNull Context context, SearchWebWindow window) {
        super(context, window);
    }

    /**
     * 添加搜索引导页
     */
    private void addSearchGuideView(int y) {
        // Guide height is the mid position plus the top banner height, 20dp when no main view
        // exists; for example y=1000px with a 20dp banner at density 3 gives 1060px.
        int height = y + ResHelper.dpToPx(mSearchMainContentWebView != null ? mSearchMainContentWebView.getTopBannerHeight_dp() : 20);
        mSearchWebGuideView = new SearchWebGuideView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Both a tap and the end of the animation remove the guide, so it disappears on its own if
        // never touched.
        mSearchWebGuideView.setOnClickListener(v -> removeSearchGuideView());
        mSearchWebGuideView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                removeSearchGuideView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Index 1 places the guide just above the first child: below the pop layer when the
        // background view sits at index 0, otherwise above the layer.
        addView(mSearchWebGuideView, 1, lp);
    }

    private boolean canShowSearchGuideView() {
        return !SettingFlags.getBoolean(FALG_HAS_SHOWN_GUIDE_VIEW, false) && mShowSearchGuideViewEnabled;
    }

    /**
     * 去掉搜索引导页
     */
    private void removeSearchGuideView(){
        // The field keeps its reference after removal; onThresholdChangeBegin checks isShown to
        // tell whether the guide is still on screen.
        if (mSearchWebGuideView != null) {
            mSearchWebGuideView.stop();
            removeView(mSearchWebGuideView);
        }
    }

    /**
     * Mid translation is measured from the layer's top, so the margin is subtracted: y=1200px and
     * topMargin=300px at density 3 give 900px, converted to 300dp for the middle spec.
     */
    private void configPopWebViewMarginTop(int topMargin) {
        PopWebViewLayer popViewLayer = mSearchMainContentHelper.getPopViewLayer();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) popViewLayer.getLayoutParams();
        lp.topMargin = topMargin;
        popViewLayer.setLayoutParams(lp);
        // With no mid translation yet (0 or less), the setting value is used instead.
        int y = mPopWebViewTranslationY <= 0 ? getSettingMidTransY() : mPopWebViewTranslationY;
        int midTranslation = y - topMargin;
        int midTrans = (int) ResHelper.pxToDp(midTranslation);
        // Set before the new specs are applied; the callback registered below clears it once the
        // layer has applied them.
        mTranslateConfigChanged = true;
        int topBannerHeight = mSearchMainContentWebView != null ? mSearchMainContentWebView.getTopBannerHeight_dp() : 20;
        int bottomStateHeight = mSearchMainContentWebView != null ? mSearchMainContentWebView.getBottomStateHeight_dp() : 40;
        // The first and last specs depend only on the banner and bottom state heights (fallbacks
        // 20 and 40 dp); only the middle spec follows the caller's values.
        popViewLayer.setPopViewTranslateConfig(PopWebViewLayer.makeTranslateSpec(2, -topBannerHeight),
                PopWebViewLayer.makeTranslateSpec(2, midTrans),
                PopWebViewLayer.makeTranslateSpec(1, bottomStateHeight + topBannerHeight));
        popViewLayer.doAfterConfigChange(()->mTranslateConfigChanged = false);
    }

    /**
     * Keeps the layer's current top margin and rebuilds the specs so only the middle position
     * moves to y.
     */
    private void configPopWebViewTranslationY(int y) {
        PopWebViewLayer popViewLayer = mSearchMainContentHelper.getPopViewLayer();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) popViewLayer.getLayoutParams();
        int topMargin = lp.topMargin;
        int midTranslation = y - topMargin;
        int midTrans = (int) ResHelper.pxToDp(midTranslation);
        mTranslateConfigChanged = true;
        int topBannerHeight = mSearchMainContentWebView != null ? mSearchMainContentWebView.getTopBannerHeight_dp() : 20;
        int bottomStateHeight = mSearchMainContentWebView != null ? mSearchMainContentWebView.getBottomStateHeight_dp() : 40;
        popViewLayer.setPopViewTranslateConfig(PopWebViewLayer.makeTranslateSpec(2, -topBannerHeight),
                PopWebViewLayer.makeTranslateSpec(2, midTrans),
                PopWebViewLayer.makeTranslateSpec(1, bottomStateHeight + topBannerHeight));
        popViewLayer.doAfterConfigChange(()->mTranslateConfigChanged = false);
    }

    /**
     * Puts the layer back at margin 0 with the setting mid position; runs on first draw and at the
     * start of reload.
     */
    private void resetMainContainerTopMargin() {
        PopWebViewLayer popViewLayer = mSearchMainContentHelper.getPopViewLayer();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) popViewLayer.getLayoutParams();
        lp.topMargin = 0;
        popViewLayer.setLayoutParams(lp);
        int midTranslation = getSettingMidTransY();
        int midTrans = (int) ResHelper.pxToDp(midTranslation);
        mTranslateConfigChanged = true;
        int topBannerHeight = mSearchMainContentWebView != null ? mSearchMainContentWebView.getTopBannerHeight_dp() : 20;
        int bottomStateHeight = mSearchMainContentWebView != null ? mSearchMainContentWebView.getBottomStateHeight_dp() : 40;
        mSearchMainContentHelper.getPopViewLayer().setPopViewTranslateConfig(PopWebViewLayer.makeTranslateSpec(2, -topBannerHeight),
                PopWebViewLayer.makeTranslateSpec(2, midTrans),
                PopWebViewLayer.makeTranslateSpec(1, bottomStateHeight + topBannerHeight));
        popViewLayer.doAfterConfigChange(()->mTranslateConfigChanged = false);
    }

    /**
     * Leaves layout params alone and converts the setting mid value directly, without subtracting
     * the current top margin.
     */
    private void resetMainContainerMidTranY() {
        PopWebViewLayer popViewLayer = mSearchMainContentHelper.getPopViewLayer();
        int midTrans = (int) ResHelper.pxToDp(getSettingMidTransY());
        mTranslateConfigChanged = true;
        int topBannerHeight = mSearchMainContentWebView != null ? mSearchMainContentWebView.getTopBannerHeight_dp() : 20;
        int bottomStateHeight = mSearchMainContentWebView != null ? mSearchMainContentWebView.getBottomStateHeight_dp() : 40;
        mSearchMainContentHelper.getPopViewLayer().setPopViewTranslateConfig(PopWebViewLayer.makeTranslateSpec(2, -topBannerHeight),
                PopWebViewLayer.makeTranslateSpec(2, midTrans),
                PopWebViewLayer.makeTranslateSpec(1, bottomStateHeight + topBannerHeight));
        popViewLayer.doAfterConfigChange(()->mTranslateConfigChanged = false);
    }

    /**
     * Half the container height plus 54dp; a 2000px height at density 3 gives 1000+162=1162px, and
     * before layout it yields just the 54dp part.
     */
    private int getDefaultMidTransY() {
        return getHeight()/2 + ResHelper.dpToPx(54.0f);
    }

    /**
     * A positive value from mid_trans_y takes priority over the height-based default.
     */
    private int getSettingMidTransY() {
        if (mPopWebViewDefaultTranslationY > 0) {
            return mPopWebViewDefaultTranslationY;
        } else {
            return getDefaultMidTransY();
        }
    }

    /**
     * Created lazily and cached until onDestroy clears it, so init, the pre-render calls and
     * getJSTOInjector all share one instance.
     */
    @Override
    public ContentWebView getMainContentWebView() {
        if (mCacheMainContentWebView == null) {
            mCacheMainContentWebView = ContentViewFactory.createDefault(getContext(), true, getCompass(), getWebCallback());
            mCacheMainContentWebView.setBackForwardListListener(new IBackForwardListListener() {
                @Override
                public void onNewHistoryItem(WebHistoryItem webHistoryItem) {
                    // New history entries are forwarded to the window presenter; index changes are
                    // ignored.
                    mWebWindow.getPresenter().handleOnNewHistoryItem(webHistoryItem);
                }
                @Override
                public void onIndexChanged(WebHistoryItem webHistoryItem, int index) {
                }
            });
        }
        return mCacheMainContentWebView;
    }

    /**
     * Trims forward history in both the main and background web views, whichever exist.
     */
    public void pruneForwardHistory() {
        if (mSearchMainContentWebView != null) {
            mSearchMainContentWebView.getContentWebView().pruneForwardHistory();
        }
        if (mBackContentView != null) {
            mBackContentView.pruneForwardHistory();
        }
    }

    /**
     * Pre-render calls go through getMainContentWebView and so create the main view if it does not
     * exist yet.
     */
    public void cancelPreRender(String url) {
        getMainContentWebView().getWebView().cancelPreRender(url);
    }

    public boolean commitPreRender(String url) {
        return getMainContentWebView().getWebView().commitPreRender(url);
    }

    public int commitPreRenderWithErrorCode(String url) {
        return getMainContentWebView().getWebView().commitPreRenderWithErrorCode(url);
    }

    public boolean startPreRender(String url) {
        return getMainContentWebView().getWebView().startPreRender(url);
    }

    @Override
    protected void init() {
        // Builds the view tree once; after onDestroy nulls the main view, restore calls this again
        // to rebuild it.
        if (mSearchMainContentWebView == null) {
            mSearchMainContentWebView = new SearchMainContentWebView(getContext(), getMainContentWebView());
            mSearchMainContentHelper = new SearchMainContentHelper(getContext(), mSearchMainContentWebView);
            final PopWebViewLayer popViewLayer = mSearchMainContentHelper.getPopViewLayer();
            popViewLayer.addTranslationChangeListener(this);
            addView(popViewLayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The JS implementation must exist before it receives the layer and before
            // registration with the global mapper.
            initPopViewContainerJsImpl();
            mContainerJsImpl.setPopWebViewLayer(mSearchMainContentHelper.getPopViewLayer());
            PopWebViewGlobalMapper.getInstance().register(this, mSearchMainContentHelper.getJsDispatcher(), mContainerJsImpl);
        }
        // The preference is re-read on every init, including the call from restore.
        mHasShowSlideToHomeGuide = SharedPreferencesUtil.getBoolean(getContext(), "ECC3CF22A48D384F", "10DC82865F71921C", false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mHasDraw) {
            resetMainContainerTopMargin();
            mHasDraw = true;
        }
    }

    @Override
    public void dispatchEvent(String event, JSONObject json) {
        // Events go only to the background web view and are dropped when none is loaded.
        if (mBackContentView != null) {
            mBackContentView.dispatchJSEvent(event, json);
        }
    }

    @NonNull
    private DefaultWebCallback getWebCallback() {
        // A new callback object is made on each call; its methods forward page and web view events
        // to the owning window and its presenter.
        return new DefaultWebCallback() {
            @Override
            public IWebCallback.IPictureViewCallback getPictureViewCallback() {
                return mWebWindow.getPictureViewerHelper();
            }

            @Override
            public boolean isCurrentWindow() {
                return mWebWindow.isCurrentWindow();
            }

            @Override
            public void onFirstLayoutFinished(boolean b,String s) {
                mWebWindow.onFirstLayoutFinished(b, s);
            }
            @Override
            public void onPageFinished(String url) {
                mWebWindow.updateTitleAndUrl(getWebView().getTitle(), url,url);
                mWebWindow.onPageFinished(url);
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                mWebWindow.updateTitleAndUrl(getWebView().getTitle(), url, url);
                mWebWindow.onPageStarted(url, favicon);
            }

            @Override
            public boolean onShouldOverrideUrlLoading(WebView view, String url) {
                return mWebWindow.getPresenter().onShouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error title update is posted through ThreadManager rather than run inside
                // the callback.
                ThreadManager.post(2, () -> {
                    showErrorTitle(view);
                });
            }

            private void showErrorTitle(WebView view) {
                String url = view.getUrl();
                mWebWindow.updateTitleAndUrl(ResHelper.getString(R.string.empty_error_anim_page_404_title), url, url);
            }

            @Override
            public void onReceivedTitle(WebView webview, String title) {
                mWebWindow.getPresenter().handleOnReceivedTitle(webview, title);
                mWebWindow.onReceivedTitle(webview, title);
            }

            @Override
            public void onUpdateVisitedHistory(WebView webView, String s, boolean b) {
                mWebWindow.getPresenter().handleOnUpdateVisitedHistory(webView, s, b);
            }

            @Override
            public void onWebViewEvent(WebView webView, int event, Object obj) {
                // Each web view event reaches the prefetch manager, the presenter and the address
                // listener, in that order.
                ClickPrefetchManager.getInstance().handleMessage(event, obj);
                mWebWindow.getPresenter().onWebViewEvent(webView, event, obj);
                // For event code 20 the payload is registered against this window with
                // SearchWebRecycleHelper.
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
            public void pulseMultiWindowIcon() {
                mWebWindow.pulseMultiWindowIcon();
            }

            @Override
            public void onPageUIControlParamsChanged(HashMap<String, String> data) {

            }

            @Override
            public void didOverScroll(int deltaX, int deltaY) {
                // Over-scroll is passed to the helper first so the pop layer can respond, then to
                // the default handling.
                if (mSearchMainContentHelper != null) {
                    mSearchMainContentHelper.overScrollWebView(deltaX, deltaY);
                }
                super.didOverScroll(deltaX,deltaY);
            }
        };
    }

    private void initPopViewContainerJsImpl() {
        // Created once and reused across init calls; destroyPopWebView does nothing and reports
        // success, and loadUrl loads into the main content view.
        if (mContainerJsImpl == null) {
            mContainerJsImpl = new PopViewContainerJsImpl() {
                @Override
                public boolean destroyPopWebView() {
                    return true;
                }

                @Override
                public boolean loadUrl(String url, PopViewContainerJsImpl.PopWebViewLoadConfig config) {
                    onMainContentWebViewLoadUrl(url);
                    return true;
                }

                @Override
                public boolean doJsAction(IPopViewJSDispatcher jsDispatcher, String action, JSONObject params, int executeId, String msg, IJsSDKCallback callback) {
                    // Unfold action: tells the presenter, moves the layer to the requested state,
                    // and may show the one-time guide overlay.
                    if (TextUtils.equals(action, "popwebview.doUnfoldAnimation")) {
                        if (mWebWindow != null && mWebWindow.getPresenter() != null) {
                            mWebWindow.getPresenter().handleOpenBackgroundWeb();
                        }
                        PopWebViewLayer popViewLayer = mSearchMainContentHelper.getPopViewLayer();
                        if (popViewLayer != null) {
                            Runnable action2 = new Runnable() {
                                @Override
                                public void run() {
                                    // Defaults when parameters are missing: animated, forced,
                                    // target state 1.
                                    boolean withAnimation = params.optBoolean("with_animation", true);
                                    boolean force = params.optBoolean("force", true);
                                    int state = params.optInt("state", 1);
                                    popViewLayer.setDragEnable(true);
                                    popViewLayer.setThreshold(state, withAnimation, force, null);
                                    callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, ""));
                                }
                            };
                            // If a translate config is still pending, the move waits so it uses
                            // the new specs instead of the old ones.
                            if (mTranslateConfigChanged) {
                                popViewLayer.doAfterConfigChange(action2);
                            } else {
                                action2.run();
                            }
                        } else {
                            // Without a layer the callback reports an error, but the guide check
                            // below still runs and the action still counts as handled.
                            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
                        }
                        // Shows the guide at most once: any earlier guide view is removed, the mid
                        // position is filled in if unset, and the flag is persisted so
                        // canShowSearchGuideView turns false.
                        if (mHasShowSlideToHomeGuide && canShowSearchGuideView()) {
                            if (mSearchWebGuideView != null) {
                                removeView(mSearchWebGuideView);
                            }
                            if (mPopWebViewTranslationY == 0) {
                                mPopWebViewTranslationY = getSettingMidTransY();
                            }
                            addSearchGuideView(mPopWebViewTranslationY);
                            mSearchWebGuideView.startLottie();
                            SettingFlags.setBoolean(FALG_HAS_SHOWN_GUIDE_VIEW, true);
                        }
                        return true;
                    } else if (TextUtils.equals("popwebview.configState", action)) {
                        boolean b;
                        PopWebViewLayer popViewLayer = mSearchMainContentHelper.getPopViewLayer();
                        if(popViewLayer == null) {
                            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
                            return true;
                        }
                        b = params.optBoolean("enable_drag", true);
                        popViewLayer.setDragEnable(b);
                        b = params.optBoolean("enable_search_guide", true);
                        mShowSearchGuideViewEnabled = b;
                        // A missing or negative margin_top leaves the current margin unchanged.
                        int topMargin = params.optInt("margin_top", -1);
                        if (topMargin >= 0) {
                            configPopWebViewMarginTop(topMargin);
                        }
                        int onceTranslationY = params.optInt("once_mid_trans_y", -1);
                        // Bottom-up threshold defaults to state 2 when not given.
                        int thresholdState = params.optInt("bottom_up_threshold_state", 2);
                        if (mSearchMainContentWebView != null) {
                            mSearchMainContentWebView.setBottomUpThreshold(thresholdState);
                        }
                        int midTransY = params.optInt("mid_trans_y", -1);
                        // once_mid_trans_y wins and applies only until the next settle in state 2
                        // or 0; otherwise mid_trans_y becomes the lasting default. For once=-1,
                        // mid=900 both values become 900; for once=500, mid=900 only the current
                        // translation becomes 500.
                        if (onceTranslationY >= 0 || midTransY >= 0) {
                            if (onceTranslationY >= 0) {
                                mHasSetOnceTranslationY = true;
                            } else {
                                if (midTransY >= 0) {
                                    onceTranslationY = midTransY;
                                } else {
                                    onceTranslationY = getDefaultMidTransY();
                                }
                                mPopWebViewDefaultTranslationY = onceTranslationY;
                            }
                            mPopWebViewTranslationY = onceTranslationY;
                            // A zero translation is stored but no config is sent to the layer.
                            if (mPopWebViewTranslationY > 0) {
                                configPopWebViewTranslationY(mPopWebViewTranslationY);
                            }
                        }
                        callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, ""));
                        return true;
                    }
                    // Any other action falls back to the base implementation.
                    return super.doJsAction(jsDispatcher, action, params, executeId, msg, callback);
                }
            };
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters and removes the layer first; if the main view is already null the method
        // returns early and mCurrentState is left as it was.
        PopWebViewGlobalMapper.getInstance().unregister(this, this.mSearchMainContentHelper.getJsDispatcher(), null);
        removeView(this.mSearchMainContentHelper.getPopViewLayer());
        if (mBackContentView != null) {
            mBackContentView.onDestroy();
            removeView(mBackContentView);
        }
        if (mSearchMainContentWebView == null) {
            return;
        }
        if (mSearchMainContentWebView.getContentWebView() != null) {
            mSearchMainContentWebView.getContentWebView().onDestroy();
        }
        mBackContentView = null;
        mCacheMainContentWebView = null;
        mSearchMainContentWebView = null;
        // -1 marks the container as torn down, which is the only state in which restore rebuilds
        // it.
        mCurrentState = -1;
    }

    @Override
    public void onMainContentWebViewLoadUrl(String url) {
        // Loads are ignored until init has created the main view; the URL is kept in mUrl for
        // restore.
        if (mSearchMainContentWebView == null) {
            return;
        }
        mSearchMainContentWebView.loadUrl(url);
        mUrl = url;
    }

    @Override
    public void onThemeChanged() {
        if (mBackContentView != null) {
            mBackContentView.onThemeChanged();
        }
        if (mSearchMainContentWebView != null) {
            mSearchMainContentWebView.onThemeChange();
        }
    }

    @Override
    public void onThresholdChangeBegin(PopWebViewTouchHandler.State[] statesArr, int currentState) {
        new StringBuilder().append("onThresholdChangeBegin :thresholdStep\uff1a ").append(currentState)
                .append(",mTopMarginHasSet:").append(mTopMarginHasSet);
        // Any move away from state 2 removes a guide that is still visible.
        if (currentState != 2) {
            if (mSearchWebGuideView != null && mSearchWebGuideView.isShown()) {
                removeSearchGuideView();
            }
        }
    }

    @Override
    public void onTranslationChange(PopWebViewTouchHandler.State[] statesArr, float translationY, int intervalState, int nextState, boolean dragDown) {
        new StringBuilder().append("onTranslationChange : thresholdStep\uff1a").append(nextState).append(",y_px:").append(translationY)
                .append(",intervalState:").append(intervalState);
    }

    @Override
    public void onThresholdChangeEnd(PopWebViewTouchHandler.State[] statesArr, float translationY, int lastState) {
        new StringBuilder().append("onThresholdChangeEnd : thresholdStep\uff1a").append(lastState).append(",y_px:").append(translationY);
        // Ends a one-time mid position: once the layer settles in state 2 or 0, the specs are
        // rebuilt from the setting mid value.
        if (mHasSetOnceTranslationY && (lastState == 2 || lastState == 0)) {
            mHasSetOnceTranslationY = false;
            resetMainContainerMidTranY();
        }
    }

    public WebViewWrapper getCurrentFocusWebView() {
        if (mBackContentView != null) {
            // In layer state 0 the background view has focus when it exists; in every other case
            // the main content view does.
            if (mSearchMainContentHelper.getPopViewLayer().getCurrentState().state == 0) {
                return mBackContentView.getWebView();
            } else {
                return mSearchMainContentWebView != null ? mSearchMainContentWebView.getContentWebView().getWebView() : null;
            }
        } else {
            return mSearchMainContentWebView != null ? mSearchMainContentWebView.getContentWebView().getWebView() : null;
        }
    }

    @Override
    public void restore(String url) {
        // Runs only after onDestroy; it marks the container active, rebuilds views and reloads the
        // passed URL or else the last loaded one, skipping the load when both are empty.
        if (this.mCurrentState != -1) {
            return;
        }
        this.mCurrentState = 1;
        init();
        if (TextUtils.isEmpty(url)) {
            url = mUrl;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        onMainContentWebViewLoadUrl(url);
    }

    @Override
    public int getCurrentState() {
        return mCurrentState;
    }

    @Override
    public int getJSDispatcherID() {
        // The JS dispatcher ID is the background view's, or -1 when none has been loaded.
        if (mBackContentView != null) {
            return mBackContentView.getDispatcherID();
        }
        return -1;
    }

    public int getBackgroundWebViewId() {
        if (mBackContentView == null) {
            return -1;
        }
        return mBackContentView.getDispatcherID();
    }

    public int getMainContainWebViewId() {
        if (mSearchMainContentWebView == null) {
            return -1;
        }
        if (mSearchMainContentWebView.getContentWebView() == null) {
            return -1;
        }
        return mSearchMainContentWebView.getContentWebView().getDispatcherID();
    }

    /**
     * 加载搜索结果页的背景第二页
     * @param url
     */
    public void loadSecondContent(String url) {
        if (mBackContentView == null) {
            // Created on first use with a callback that only supplies the picture viewer and
            // current-window check; later calls reuse it and just load the new URL.
            mBackContentView = ContentViewFactory.createDefault(getContext(), true, getCompass(), new DefaultWebCallback() {
                @Override
                public IWebCallback.IPictureViewCallback getPictureViewCallback() {
                    return mWebWindow.getPictureViewerHelper();
                }

                @Override
                public boolean isCurrentWindow() {
                    return mWebWindow.isCurrentWindow();
                }

                @Override
                public void onPageUIControlParamsChanged(HashMap<String, String> data) {

                }
            });
            // Index 0 keeps the background view beneath the pop layer added in init.
            addView(mBackContentView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        mBackContentView.loadUrl(url);
    }

    private com.alrivik.feature.searchweb.webview.Contract.Compass getCompass() {
        // A fresh config on each call: PARS follows a process-safe preference that defaults to
        // false, Compass and the SGI plugin are off, and stats carry the presenter's trace ID.
        return new com.alrivik.feature.searchweb.webview.Contract.Compass() {
            @Override
            public boolean canParsUsed() {
                return ProcessSafeSPUtil.getBoolean("cms_search_web_window_pars_enable", false);
            }

            @Override
            public boolean canCompassUsed() {
                return false;
            }

            @Override
            public boolean canUseSGIPlugin() {
                return false;
            }

            @Override
            public void onParsCallBack(ICompassWebView webView, String url, boolean succeed, int code) {

            }

            @Override
            public Map<String, String> getCustomStatData(String url) {
                return TraceHelper.createWebViewTraceMap(mWebWindow.getPresenter().getTraceId());
            }
        };
    }

    public void reload() {
        // A reload already in progress makes further calls no-ops until the threshold callback
        // clears the guard.
        if (mIsDongingRefresh) {
            return;
        }

        if (mSearchMainContentHelper != null) {
            mIsDongingRefresh = true;
            mTopMarginHasSet = false;
            // The margin and mid position are reset before the layer moves to state 2 with
            // animation and force, and the main view reloads only after that move completes.
            resetMainContainerTopMargin();
            mSearchMainContentHelper.setThreshold(2, true, true, value -> {
                mIsDongingRefresh = false;
                if (mSearchMainContentWebView != null) {
                    mSearchMainContentWebView.reload();
                }
                // The background page is destroyed and removed, so the next loadBackgroundUrl
                // creates a new one.
                if (mBackContentView != null) {
                    mBackContentView.getWebView().destroy();
                    SearchContentContainer.this.removeView(mBackContentView);
                    mBackContentView = null;
                }
            });
            // Drag is turned off at once; a later unfold through JS or doUnFoldAnimation turns it
            // back on.
            mSearchMainContentHelper.setDragEnabled(false);
        }
    }

    public boolean isShowingErrorPage() {
        if (mBackContentView == null) {
            return false;
        }
        return mBackContentView.isShowingErrorPage();
    }

    public void loadNetErrInfoPage() {
        // Requires both the wrapper and its content web view; otherwise nothing happens.
        if (mSearchMainContentWebView == null || mSearchMainContentWebView.getContentWebView() == null) {
            return;
        }
        mSearchMainContentWebView.getContentWebView().loadNetErrInfoPage();
    }

    @Override
    public JsT0Injector getJSTOInjector() {
        // Each link of the presenter, injector and T0 injector chain is checked, and null is
        // returned when any of them is missing.
        if (getMainContentWebView() == null || getMainContentWebView().getPresenter() == null || getMainContentWebView().getPresenter().getJsInjector() == null || getMainContentWebView().getPresenter().getJsInjector().getT0Injector() == null) {
            return null;
        }
        return getMainContentWebView().getPresenter().getJsInjector().getT0Injector();
    }

    @Override
    public boolean doJsAction(String action, JSONObject params, int callbackId, String callbackFuncName, IJsSDKCallback callback) {
        // Passes the stat map to the main view, tells the presenter, then loads the URL into the
        // background view, creating it if needed.
        if (TextUtils.equals(action, "popwebview.loadBackgroundUrl")) {
            String url = params.optString("url");
            JSONObject stats = params.optJSONObject("stat");
            Map<String, String> statsMap = JsonHelper.jsonToMap(stats);
            mSearchMainContentWebView.setStatArgs(statsMap);
            if (mWebWindow != null && mWebWindow.getPresenter() != null) {
                mWebWindow.getPresenter().handleLoadBackgroundWeb(url);
            }
            loadSecondContent(url);
            callback.onExecuted(new JSApiResult(JSApiResult.JsResultStatus.OK, ""));
            return true;
        } else {
            // Returns false for other actions so the caller handles them.
            return false;
        }
    }

    /**
     * Enables drag and moves the layer at once; unlike the JS unfold path it does not wait for a
     * pending translate config.
     */
    public void doUnFoldAnimation(@PopWebViewTouchHandler.ThresholdState int state, boolean withAnimation, boolean force) {
        mSearchMainContentHelper.setDragEnabled(true);
        mSearchMainContentHelper.setThreshold(state, withAnimation, force, null);
    }

    public WebViewWrapper getWebViewWrapper() {
        // Returns null until the main view and its content web view exist.
        if (mSearchMainContentWebView != null && mSearchMainContentWebView.getContentWebView() != null) {
            return mSearchMainContentWebView.getContentWebView().getWebView();
        }
        return null;
    }
}
