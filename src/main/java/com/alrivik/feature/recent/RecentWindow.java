/*
 * Builds a transparent panel window that lists recent tools and recent sections, and serves as the
 * view half of a view and presenter pair. The constructor runs in a fixed order: it creates the
 * presenter, builds the view tree, applies the theme background and then asks the presenter to
 * load data. The contract's showEmptyView and showRecentContentView switch which of two stacked
 * children inside mContainer is visible. Clicks on items, tools and titles are passed unchanged to
 * the presenter. The window closes on release of the back key, on a tap on the blank area, on an
 * exit event or through its swipe helper, and it reloads data each time it returns to the
 * foreground after the first.
 */
package com.alrivik.feature.recent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.feature.recent.model.RecentDataItemWrapper;
import com.alrivik.feature.recent.model.RecentSectionItem;
import com.alrivik.feature.recent.stat.RecentStat;
import com.alrivik.feature.recent.tools.db.RecentToolRecord;
import com.alrivik.feature.recent.view.RecentContentView;
import com.alrivik.feature.recent.view.RecentEmptyView;
import com.alrivik.feature.recent.view.RecentSectionView;
import com.alrivik.feature.recent.view.RecentToolsView;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.base.environment.windowmanager.WindowSwipeHelper;
import com.alrivik.ui.resource.ResHelper;

import java.util.List;

public class RecentWindow extends AbsWindow implements WindowCallBacks, RecentWindowContract.View, RecentToolsView.RecentToolsListener, RecentSectionView.RecentSectionViewListener, IUtStatPage {
    /**
     * Read at the start of each method. When InstrumentAPI.support accepts it for that method's
     * key, the call and its arguments go to surgeon$dispatch and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private AbsWindowManager mWindowManager;
    private RecentContentView mContentView;
    private RecentToolsView mRecentToolsView;
    /**
     * Stays true until the first STATE_FOREGROUND arrives, so data the constructor already loaded
     * is not loaded a second time on that first foreground.
     */
    private boolean mIsWindowFirstAttach = true;
    /**
     * Set by initPresenter before initView runs, so the click lambdas built in buildRoot can reach
     * it; those lambdas still check it for null.
     */
    private RecentWindowContract.Presenter mPresenter;
    /**
     * Holds the empty view and the content view stacked on each other. Its measured height is the
     * swipe helper's scrollable height, and onThemeChanged sets its background.
     */
    private FrameLayout mContainer;
    /**
     * Blank area above the panel; tapping it closes the window.
     */
    private View mOutsideView;

    private RecentEmptyView mEmptyView;
    /**
     * Built lazily by getRecentSwipeHelper and reused on every later call.
     */
    WindowSwipeHelper mRecentSwipeHelper;

    static {
        ReportUtil.addClassCallTime(1377767470);
        ReportUtil.addClassCallTime(1959384334);
        ReportUtil.addClassCallTime(1096292741);
        ReportUtil.addClassCallTime(1451591134);
        ReportUtil.addClassCallTime(119241);
        ReportUtil.addClassCallTime(970478255);
    }

    /**
     * Order matters here. The swipe helper only reads mContainer when a swipe asks for the
     * scrollable height, so it can be attached before buildRoot. initPresenter must run before
     * loadRecentData. initView must run before onThemeChanged, because mContainer is null until
     * buildRoot creates it.
     */
    public RecentWindow(Context context, AbsWindowManager windowManager) {
        super(context);
        setWindowNickName("RecentWindow");
        mWindowManager = windowManager;
        setWindowCallBacks(this);
        setSwipeHelper(getRecentSwipeHelper());
        getWindowSwipeHelper().attachWindow(this);
        initPresenter();
        initView();
        // The window, its own background and the layer container are all cleared to transparent;
        // the only background set is mContainer's, in onThemeChanged.
        setTransparent(true);
        setBackgroundColor(Color.TRANSPARENT);
        getLayerContainer().setBackgroundColor(Color.TRANSPARENT);
        setSingleTop(false);
        setEnableBlurBackground(false);
        setStatusBarShow(false);
        onThemeChanged();
        setPushAnimation(R.anim.push_bottom_in);
        setPopAnimation(R.anim.push_bottom_out);
        // First load. Later loads come only from onResumeFromOtherWindow.
        loadRecentData();
    }

    /**
     * Builds a vertical LinearLayout in the layer container with the blank view on top and
     * mContainer below it. mContainer stacks the empty view, 200dp high and gone at first, with
     * the content view, and the contract calls decide which of them shows.
     */
    private void buildRoot() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Swallows clicks on the layer container
        getLayerContainer().setOnClickListener(v -> {

        });
        final LinearLayout ll = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        getLayerContainer().addView(ll, lp);
        mOutsideView = new View(getContext());
        // Height 0 with weight 1 gives the blank view whatever height the LinearLayout has left
        // once mContainer is laid out.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        ll.addView(mOutsideView, llp);
        mOutsideView.setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Closes with animation and records "blankspace" as the close reason.
                popWindowFromOutside(RecentWindow.this,true);
                RecentStat.statPanelClose("blankspace");
            }
        });
        mContainer = new FrameLayout(getContext());
        ViewGroup.LayoutParams llp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.addView(mContainer, llp2);
        RecentWindow that = this;
        mEmptyView = new RecentEmptyView(getContext());
        // A recommend-tools view exists both here and in the tools view, and both forward to the
        // same presenter call.
        mEmptyView.getRecommendToolsView().setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.onRecommendToolsViewClick();
            }
        });
        mEmptyView.setVisibility(View.GONE);
        // 200dp is converted to pixels, so the empty view keeps the same physical height on every
        // screen density.
        ViewGroup.LayoutParams emptyParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.convertDpToPixel(200));
        mContainer.addView(mEmptyView, emptyParams);
        ll.setBackgroundColor(Color.TRANSPARENT);

        mContentView = new RecentContentView(getContext());
        mRecentToolsView = mContentView.getRecentToolsView();
        // Section events come back through this window's
        // RecentSectionView.RecentSectionViewListener methods.
        mContentView.setRecentSectionItemListener(this);
        mRecentToolsView.getRecommendToolsView().setOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.onRecommendToolsViewClick();
            }
        });
        // Tool events come back through this window's RecentToolsView.RecentToolsListener methods.
        mRecentToolsView.setListener(that);
        mContentView.setRecentVideoTitleViewListener(() -> {
            if (mPresenter != null) {
                mPresenter.onRecentVideoTitleClick();
            }
        });
        ViewGroup.LayoutParams clp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainer.addView(mContentView, clp);
    }

    /**
     * Static entry point used by the anonymous blank-area listener; it forwards to the private
     * popWindow.
     */
    static void popWindowFromOutside(RecentWindow mRecentWindow,boolean animation) {
        mRecentWindow.popWindow(animation);
    }

    /**
     * Creates the helper once and caches it in mRecentSwipeHelper. drawSwipeBackground is
     * overridden with an empty body, so nothing is painted behind a swipe. The direction is set to
     * 2 with a RecentTopToBottomState. The scrollable height is read fresh from mContainer's
     * measured height each time the config is asked.
     */
    private WindowSwipeHelper getRecentSwipeHelper() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            return (WindowSwipeHelper) surgeon.surgeon$dispatch("26", new Object[]{this});
        }
        if (mRecentSwipeHelper == null) {
            mRecentSwipeHelper = new WindowSwipeHelper(this) {
                private static transient ISurgeon $surgeonFlag;

                @Override
                protected void drawSwipeBackground(Canvas canvas, Rect rect) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, canvas, rect});
                        return;
                    }
                }
            };
            mRecentSwipeHelper.swipeDirection = 2;
            mRecentSwipeHelper.setSwipeState(new RecentTopToBottomState());
            mRecentSwipeHelper.setSwipeConfig(new WindowSwipeHelper.SwipeConfig() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public int getScrollableHeight() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
                    }
                    return getRecentContainer().getMeasuredHeight();
                }
            });
        }
        return mRecentSwipeHelper;
    }

    private void initPresenter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Hands this view and the window manager to the presenter.
        mPresenter = new RecentPresenter(this, mWindowManager);
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        buildRoot();
    }

    private void loadRecentData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        mPresenter.loadRecentData();
    }

    private void onResumeFromOtherWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        loadRecentData();
    }

    /**
     * Does nothing when no window manager was given. If the manager's current window is a
     * RecentWindow, it pops the top window with the given animation flag; otherwise it removes
     * this window from the manager directly.
     */
    private void popWindow(boolean animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, animation});
            return;
        }
        if (mWindowManager != null) {
            if (mWindowManager.getCurrentWindow() instanceof RecentWindow) {
                mWindowManager.popWindow(animation);
            } else {
                mWindowManager.removeWindow(getRecentWindow());
            }
        }
    }

    @Override
    public void popRecentWindow(boolean animation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, animation});
            return;
        }
        popWindow(animation);
    }



    /**
     * Updates only the tool row and leaves the visibility of the empty and content views
     * unchanged.
     */
    @Override
    public void setRecentTools(List<RecentToolRecord> recentTools) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, recentTools});
            return;
        }
        mContentView.setRecentTools(recentTools);
    }

    @Override
    public View getRecentContainer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (View) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return mContainer;
    }

    /**
     * Shows the empty view and hides the content view; the null checks cover a call made before
     * buildRoot has run.
     */
    @Override
    public void showEmptyView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }

    }

    /**
     * Only the visibility changes are null-checked. The three setters below use mContentView
     * directly, so this needs buildRoot to have run first.
     */
    @Override
    public void showRecentContentView(List<RecentToolRecord> recentTools, List<RecentSectionItem> recentSections, boolean showVideoTitle) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, recentTools, recentSections, showVideoTitle});
            return;
        }
        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
        mContentView.setRecentTools(recentTools);
        mContentView.setRecentSections(recentSections);
        mContentView.setShowRecentVideoTitleView(showVideoTitle);
    }

    /**
     * Returns this window itself; popWindow passes it to removeWindow.
     */
    @Override
    public AbsWindow getRecentWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            return (AbsWindow) surgeon.surgeon$dispatch("24", new Object[]{this});
        }
        return this;
    }

    @Override
    public void onItemClick(RecentDataItemWrapper item, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, item, position});
            return;
        }
        mPresenter.onRecentItemClick(item, position);
    }

    @Override
    public void onItemLongClick(RecentDataItemWrapper item, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this, item, position});
            return;
        }
        mPresenter.onRecentItemLongClick(item, position);
    }

    @Override
    public void onRecentToolTitleClick() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this});
            return;
        }
        mPresenter.onRecentToolTitleClick();
    }

    @Override
    public void onSectionTitleClick(RecentSectionItem recentSectionItem) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this, recentSectionItem});
            return;
        }
        mPresenter.onSectionTitleClick(recentSectionItem);
    }

    /**
     * Runs from the constructor after initView and again on each theme change. It reloads the
     * panel background from resources so the panel follows the theme, and it needs mContainer to
     * exist.
     */
    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onThemeChanged();
        mContainer.setBackground(ResHelper.getDrawable("recent_panel_bg.9.png"));
    }

    @Override
    public void onToolItemClick(RecentToolRecord recentToolRecord, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, recentToolRecord, position});
            return;
        }
        mPresenter.onToolItemClick(recentToolRecord, position);
    }

    /**
     * Hides the pin guide bubble, if the tools view needs it hidden, before the presenter handles
     * the long press.
     */
    @Override
    public void onToolItemLongClick(RecentToolRecord recentToolRecord, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, recentToolRecord, position});
            return;
        }
        if (mRecentToolsView != null) {
            mRecentToolsView.hidePinGuideBubbleIfNeed();
        }

        mPresenter.onToolItemLongClick(recentToolRecord, position);
    }

    /**
     * isImmediately is passed to popWindow as its animation flag, and "other" is recorded as the
     * close reason.
     */
    @Override
    public void onWindowExitEvent(boolean isImmediately) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, isImmediately});
            return;
        }
        popWindow(isImmediately);
        RecentStat.statPanelClose("other");
    }

    /**
     * Only the release of the back key is consumed; it closes the window with animation and
     * returns true. The back key press and every other key return false, so the caller can still
     * handle them.
     */
    @Override
    public boolean onWindowKeyEvent(AbsWindow absWindow, int keyCode, KeyEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, absWindow, keyCode, event});
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                popWindow(true);
                RecentStat.statPanelClose("other");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onWindowStateChange(AbsWindow window, byte newState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, window, newState});
            return;
        }
        // Any state other than STATE_FOREGROUND is ignored. The first STATE_FOREGROUND is skipped;
        // each later one reloads data when the user returns to this window.
        if (newState == STATE_FOREGROUND) {
            if (mIsWindowFirstAttach) {
                mIsWindowFirstAttach = false;
            } else {
                onResumeFromOtherWindow();
            }
        }
    }

    /**
     * Page identifier reported for IUtStatPage statistics.
     */
    @Override
    public String getSpm() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (String) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return "recently";
    }

    /**
     * Page name reported for IUtStatPage statistics.
     */
    @Override
    public String getPageName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return "Page_home_recently";
    }

    /**
     * Resolved from the manager's current window, so it is the window behind this one only while
     * this window is on top.
     */
    @Override
    public View onGetViewBehind(View mReferenceView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (View) surgeon.surgeon$dispatch("11", new Object[]{this, mReferenceView});
        }
        return mWindowManager.getWindowBehind(mWindowManager.getCurrentWindow());
    }
}
