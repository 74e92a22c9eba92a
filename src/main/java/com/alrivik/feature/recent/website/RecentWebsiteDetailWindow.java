/*
 * Shows the recently visited websites as a vertical list inside a default window and hands data
 * loading and item clicks to a presenter. The constructor registers the window as its own
 * callbacks, creates the presenter, builds the list, applies the theme and then asks the presenter
 * to load. The presenter answers through showListView, which fills the adapter. Releasing the back
 * key or pressing the title-bar back button closes the window through the window manager, and
 * popDetailWindowAndBehind closes two windows at once.
 */
package com.alrivik.feature.recent.website;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bririlin.browser.R;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.feature.recent.model.RecentWebsiteItem;
import com.alrivik.feature.recent.tools.RecentToolsDetailWindow;
import com.alrivik.ui.DefaultWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TitleBar;

import java.util.List;

public class RecentWebsiteDetailWindow extends DefaultWindow implements WindowCallBacks, WebsiteDetailWindowContract.View, RecentWebsiteDetailAdapter.Listener, IUtStatPage {
    private RecyclerView mListView;
    private RecentWebsiteDetailAdapter mAdapter;
    private AbsWindowManager mWindowManager;
    private WebsiteDetailWindowContract.Presenter mPresenter;

    public RecentWebsiteDetailWindow(Context context, AbsWindowManager windowManager) {
        super(context);
        setWindowNickName("RecentWebsiteDetailWindow");
        mWindowManager = windowManager;
        setWindowCallBacks(this);
        // Presenter and adapter are both created before loadData runs last, so any showListView
        // call that loading triggers finds mAdapter already set.
        initPresenter();
        initView();
        onThemeChanged();
        loadData();
    }

    private void initPresenter() {
        mPresenter = new RecentWebsiteDetailPresenter(this);
    }

    private void initView() {
        mTitleBar.setTitle(ResHelper.getString(R.string.title_recent_website));
        mListView = new RecyclerView(getContext());
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(layoutManager);
        mAdapter = new RecentWebsiteDetailAdapter(getContext());
        mAdapter.setListener(this);
        mListView.setAdapter(mAdapter);
        setContentView(mListView);
    }

    private void loadData() {
        mPresenter.loadData();
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        setBackgroundColor(ResHelper.getColor("default_background_white"));
        mTitleBar.setLeftIcon(ResHelper.getDrawable("back.svg"));
    }

    @Override
    public void onClickLeft(TitleBar aTitleBar, View aView, TitleBar.IMenuLeftType aLeftMenuType) {
        getUICallbacks().onWindowExitEvent(true);
    }

    @Override
    public void onWindowStateChange(AbsWindow aWindow, byte aState) {

    }

    @Override
    public void onWindowExitEvent(boolean aIsImmediately) {
        // The flag is passed on unchanged as the animation flag of popWindow.
        popWindow(aIsImmediately);
    }

    private void popWindow(boolean aIsAnim) {
        mWindowManager.popWindow(aIsAnim);
    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow aWindow, int aKeyCode, KeyEvent aEvent) {
        // Only the key release is handled; pressing the back key returns false and leaves the
        // event to other handlers.
        if (aKeyCode == KeyEvent.KEYCODE_BACK && aEvent.getAction() == KeyEvent.ACTION_UP) {
            popWindow(true);
            return true;
        }
        return false;
    }

    @Override
    public View onGetViewBehind(View aWindowTag) {
        // Looks up the window behind the manager's current top window, which is not necessarily
        // the window behind this one.
        return mWindowManager.getWindowBehind(mWindowManager.getCurrentWindow());
    }

    @Override
    public String getSpm() {
        // Statistics path for this page; getPageName gives the matching page name.
        return Spm.create("recently_web", "list", "visit");
    }

    @Override
    public void popDetailWindowAndBehind() {
        if (mWindowManager != null) {
            AbsWindow currentWindow = mWindowManager.getCurrentWindow();
            // When a tools detail window sits on top, it is popped without animation and the
            // window behind it is removed; otherwise this window and the one behind it are
            // removed. In both branches the window behind is read before any removal, while both
            // windows are still in the stack.
            if (currentWindow instanceof RecentToolsDetailWindow) {
                AbsWindow behindWindow = mWindowManager.getWindowBehind(currentWindow);
                mWindowManager.popWindow(false);
                mWindowManager.removeWindow(behindWindow);
            } else {
                AbsWindow behindWindow = mWindowManager.getWindowBehind(getAbsWindow());
                mWindowManager.removeWindow(getAbsWindow());
                mWindowManager.removeWindow(behindWindow);
            }
        }
    }

    @Override
    public void showListView(List<RecentWebsiteItem> items) {
        mAdapter.setItems(items);
    }

    @Override
    public void onItemClick(RecentWebsiteItem item, int position) {
        mPresenter.onItemClick(item, position);
    }

    @Override
    public void onItemLongClick(RecentWebsiteItem item, int position) {
        mPresenter.onItemLongClick(item, position);
    }

    @Override
    public String getPageName() {
        return "Page_home_recently_web";
    }

    @Override
    public AbsWindow getAbsWindow() {
        return this;
    }
}
