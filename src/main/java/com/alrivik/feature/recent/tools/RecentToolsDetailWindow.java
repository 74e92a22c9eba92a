/*
 * Shows tool records in a five-column grid window with a recommend view below, and hands loading
 * and clicks to a presenter it creates itself. The constructor builds the views, applies theme
 * colors, asks the presenter to load data and reports a guide-show stat. The presenter sends
 * records back through showToolListView. The window registers itself as its own window callbacks,
 * so the back key and exit events pop it from the window manager. Each return to the foreground
 * after the first reloads the list.
 */
package com.alrivik.feature.recent.tools;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.alrivik.base.system.SystemInfo;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.feature.recent.stat.RecentStat;
import com.alrivik.feature.recent.tools.db.RecentToolRecord;
import com.alrivik.feature.recent.view.RecentToolsItemDecoration;
import com.alrivik.feature.recent.view.RecommendToolsView;
import com.alrivik.ui.DefaultWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TitleBar;

import java.util.List;

/**
 * @Description: 最近使用列表更多选项列表窗口
 */
public class RecentToolsDetailWindow extends DefaultWindow implements WindowCallBacks, RecentToolsDetailWindowContract.View, RecentToolsDetailAdapter.Listener, IUtStatPage {
    /**
     * Number of grid columns, also used in the spacing formula in initView. It must stay above 1,
     * because the gap count there is SPAN_COUNT - 1 and is a divisor.
     */
    private static final int SPAN_COUNT = 5;

    private RecyclerView mToolListView;
    private RecommendToolsView mRecommendView;
    private RecentToolsDetailAdapter mToolsAdapter;
    private View mContentView;

    private AbsWindowManager mWindowManager;
    /**
     * Stays true until the first STATE_FOREGROUND event. The constructor has already loaded data,
     * so that first event must not trigger a second load.
     */
    private boolean mIsWindowFirstAttach = true;

    private RecentToolsDetailWindowContract.Presenter mPresenter;

    /**
     * The order matters. The presenter must exist before initView wires the recommend click.
     * initView must run before loadRecentData, because showToolListView writes into mToolsAdapter,
     * which initView creates.
     */
    public RecentToolsDetailWindow(Context context, AbsWindowManager windowManager) {
        super(context);
        setWindowNickName("RecentToolsDetailWindow");
        mWindowManager = windowManager;
        setWindowCallBacks(this);
        initPresenter();
        initView();
        // Called directly so the background color and back icon are applied once at creation, not
        // only on later theme switches.
        onThemeChanged();
        loadRecentData();
        statMoreToolGuideShow();
    }

    private void initPresenter() {
        mPresenter = new RecentToolsDetailPresenter(this);
    }

    private void initView() {
        mTitleBar.setTitle(ResHelper.getString(R.string.title_recent_tools));
        mContentView = View.inflate(getContext(), R.layout.layout_recent_tools_detail_page, null);
        mToolListView = mContentView.findViewById(R.id.listview);
        mRecommendView = mContentView.findViewById(R.id.recommend_view);
        mRecommendView.setOnClickListener(v -> {
            // Guards against a click reaching this listener while mPresenter is not set.
            if (mPresenter != null) {
                mPresenter.onRecommendToolsViewClick();
            }
        });

        mToolListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        mToolListView.setLayoutManager(gridLayoutManager);
        int itemWidth = ResHelper.getDimenInt(R.dimen.recent_tool_item_width);
        int horizontalMargin = ResHelper.getDimenInt(R.dimen.recent_tool_view_horizontal_margin);
        // Leftover width after all items and both side margins, split evenly over the four gaps
        // between five columns. Example: screen 1080, item 160 and margin 40 give (1080 - 800 -
        // 80) / 4 = 50 px. If the items and margins are wider than the screen, the result goes
        // negative.
        int horizontalSpace = (SystemInfo.INSTANCE.getScreenWidth() - itemWidth * SPAN_COUNT - horizontalMargin * 2) / (SPAN_COUNT - 1);
        int verticalSpace = ResHelper.dpToPxI(20);
        // The decoration gets the column count plus the computed horizontal gap and a fixed 20 dp
        // vertical gap.
        mToolListView.addItemDecoration(new RecentToolsItemDecoration(SPAN_COUNT, horizontalSpace, verticalSpace));
        mToolsAdapter = new RecentToolsDetailAdapter(getContext());
        // Adapter taps and long presses come back to onToolItemClick and onToolItemLongClick,
        // which pass them straight to the presenter.
        mToolsAdapter.setListener(this);
        mToolListView.setAdapter(mToolsAdapter);
        setContentView(mContentView);
    }

    private void loadRecentData() {
        mPresenter.loadRecentData();
    }

    private void onResumeFromOtherWindow() {
        loadRecentData();
    }

    private void popWindow(boolean animated) {
        mWindowManager.popWindow(animated);
    }

    private void statMoreToolGuideShow() {
        RecentStat.statGuideShow("tool_list");
    }

    @Override
    public String getSpm() {
        return Spm.create("recently_tool", "list", "visit");
    }

    @Override
    public String getPageName() {
        return "Page_home_recently_tool";
    }

    @Override
    public void onClickLeft(TitleBar titleBar, View v, TitleBar.IMenuLeftType menuType) {
        getUICallbacks().onWindowExitEvent(true);
    }

    @Override
    public View onGetViewBehind(View currentView) {
        // Looks up the window below the manager's current top window, which is not necessarily
        // this instance.
        return mWindowManager.getWindowBehind(mWindowManager.getCurrentWindow());
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        setBackgroundColor(ResHelper.getColor("default_background_white"));
        mTitleBar.setLeftIcon(ResHelper.getDrawable("back.svg"));
    }

    @Override
    public void onToolItemClick(RecentToolRecord record, int position) {
        mPresenter.onToolItemClick(record, position);
    }

    @Override
    public void onToolItemLongClick(RecentToolRecord record, int position) {
        mPresenter.onToolItemLongClick(record, position);
    }

    @Override
    public void onWindowExitEvent(boolean changeWindow) {
        popWindow(changeWindow);
    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent event) {
        // Only the key-up of BACK pops the window and consumes the event. Its key-down and all
        // other keys return false and are not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            popWindow(true);
            return true;
        }
        return false;
    }

    @Override
    public void onWindowStateChange(AbsWindow window, byte newState) {
        // skip the first attach; reload the data when coming back to this window
        if (newState == AbsWindow.STATE_FOREGROUND) {
            if (mIsWindowFirstAttach) {
                mIsWindowFirstAttach = false;
            } else {
                onResumeFromOtherWindow();
            }
        }
    }

    @Override
    public void popDetailWindowAndBehind() {
        if (mWindowManager != null) {
            AbsWindow currentTopWindow = mWindowManager.getCurrentWindow();
            // When a detail window is on top, it is popped without animation and the window
            // beneath it is removed. Otherwise this window and the one behind it are removed
            // directly from the stack.
            if (currentTopWindow instanceof RecentToolsDetailWindow) {
                // The window behind is read before popping, because popping changes which window
                // is current.
                AbsWindow topWindowBehind = mWindowManager.getWindowBehind(currentTopWindow);
                mWindowManager.popWindow(false);
                mWindowManager.removeWindow(topWindowBehind);
            } else {
                // The neighbour is found relative to this window, so it must be read before this
                // window leaves the stack.
                AbsWindow absWindow = mWindowManager.getWindowBehind(getAbsWindow());
                mWindowManager.removeWindow(getAbsWindow());
                mWindowManager.removeWindow(absWindow);
            }
        }
    }

    @Override
    public void showToolListView(List<RecentToolRecord> itemList) {
        // Hands the presenter's list to the adapter, replacing what the grid shows.
        mToolsAdapter.setRecords(itemList);
    }

    @Override
    public AbsWindow getAbsWindow() {
        return this;
    }
}
