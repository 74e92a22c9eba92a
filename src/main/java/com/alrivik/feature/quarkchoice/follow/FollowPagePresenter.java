/*
 * Runs one follow window with two tabs. Each tab's page and presenter are built on first display
 * and reused afterwards, even across windows. openPage builds the window once, registers this
 * object as tab listener and window callbacks, shows the requested tab and pushes the window. Tab
 * clicks go through onTabChanged to showTab, which swaps the content, title and swipe setting.
 * Following an account from the recommend tab adds it to the shared follow model and refreshes the
 * current tab. A stored counter, read once at construction, decides whether the tab labels show
 * text.
 */
package com.alrivik.feature.quarkchoice.follow;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.bririlin.browser.R;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;
import com.alrivik.feature.quarkchoice.follow.myfollow.MyFollowPage;
import com.alrivik.feature.quarkchoice.follow.myfollow.MyFollowPagePresenter;
import com.alrivik.feature.quarkchoice.follow.myfollow.model.MyFollowModel;
import com.alrivik.feature.quarkchoice.follow.recommendfollow.RecommendFollowPage;
import com.alrivik.feature.quarkchoice.follow.recommendfollow.RecommendFollowPagePresenter;
import com.alrivik.feature.quarkchoice.stat.FollowPageStatHelper;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ui.edittext.ContextMenuItem;

public class FollowPagePresenter implements FollowPageContract.Presenter, TabBar.Listener {
    /**
     * Preference key that counts windows built with tab text shown; text stays enabled while the
     * stored value is below 3.
     */
    private static final String SHOW_TEXT_COUNT_KEY = "FOLLOW_PAGE_TAB_SHOW_TEXT_COUNT";

    private final Context context;
    private final AbstractController controller;
    private final AbsWindowManager windowManager;
    /**
     * Fixed at construction, so counter bumps made by openPage only affect presenters created
     * later.
     */
    private final boolean tabTextEnabled;

    /**
     * Null until openPage builds it and again after exit, so the next openPage builds a fresh
     * window, while the page fields below survive.
     */
    private FollowWindow followWindow;

    private MyFollowPage myFollowPage;
    private MyFollowPagePresenter myFollowPagePresenter;

    private RecommendFollowPage recommendFollowPage;
    private RecommendFollowPagePresenter recommendFollowPagePresenter;

    /**
     * -1 until the first showTab. refreshCurrentTab treats any value other than 2 as the follow
     * tab, while updateCurrentPage ignores values it does not know.
     */
    private int currentTab = -1;
    /**
     * Set by a hide event and cleared by the next show, so each hide/show pair causes exactly one
     * refresh.
     */
    private boolean wasHidden;

    public FollowPagePresenter(Context context, AbstractController controller, IWindowStackManager windowStackManager, AbsWindowManager windowManager) {
        this.context = context;
        this.controller = controller;
        this.windowManager = windowManager;
        tabTextEnabled = shouldShowTabText();
    }

    /**
     * Pops a window through the manager and drops the reference, so openPage must rebuild it
     * before showTab can run again.
     */
    private void exit(boolean anim) {
        windowManager.popWindow(anim);
        followWindow = null;
    }

    /**
     * Writes count+1 only while the stored value is below 3, so it caps at 3: a stored 2 becomes
     * 3, and 3 stays 3.
     */
    private void increaseTabTextCount() {
        int count = SharedPreferencesUtil.getInt(SHOW_TEXT_COUNT_KEY, 0);
        if (count < 3) {
            SharedPreferencesUtil.putInt(SHOW_TEXT_COUNT_KEY, ++count);
        }
    }

    /**
     * The page and its presenter are built together on the first call, so myFollowPagePresenter is
     * non-null whenever this tab has been shown; later calls return the same instance.
     */
    private View createMyFollowView() {
        if (myFollowPage == null) {
            myFollowPage = new MyFollowPage(context);
            myFollowPagePresenter = new MyFollowPagePresenter(context, myFollowPage);
            myFollowPage.setPresenter(myFollowPagePresenter);
        }
        return myFollowPage;
    }

    private View createRecommendView() {
        if (recommendFollowPage == null) {
            recommendFollowPage = new RecommendFollowPage(context);
            recommendFollowPagePresenter = new RecommendFollowPagePresenter(context, recommendFollowPage);
            // Routes a follow action from the recommend page into followAccount, which updates the
            // shared model and refreshes the current tab.
            recommendFollowPagePresenter.setCallback(new RecommendFollowPagePresenter.Callback() {
                @Override
                public void onFollowAccount(AccountItemBean bean) {
                    FollowPagePresenter.this.followAccount(bean);
                }
            });
            recommendFollowPage.setPresenter(recommendFollowPagePresenter);
        }
        return recommendFollowPage;
    }

    /**
     * True for stored counts 0, 1 or 2; a missing value reads as 0, so text shows.
     */
    private boolean shouldShowTabText() {
        int count = SharedPreferencesUtil.getInt(SHOW_TEXT_COUNT_KEY, 0);
        return count < 3;
    }

    /**
     * Null-checked path used by followAccount. An unset tab (-1) takes the follow branch, and a
     * page not yet built is skipped.
     */
    private void refreshCurrentTab() {
        if (currentTab == FollowPageContract.RECOMMEND_FOLLOW_PAGE) {
            updateRecommend();
        } else {
            updateMyFollow();
        }
    }

    /**
     * Called on re-show without null checks. It relies on showTab having built the page for
     * currentTab, and does nothing while currentTab is -1.
     */
    private void updateCurrentPage() {
        switch (currentTab) {
            case FollowPageContract.MY_FOLLOW_PAGE:
                myFollowPagePresenter.update();
                break;
            case FollowPageContract.RECOMMEND_FOLLOW_PAGE:
                recommendFollowPagePresenter.update();
                break;
            default:
        }
    }

    /**
     * currentTab is set first so later refreshes target this tab. Needs followWindow to be
     * non-null, so it is only valid after openPage. An unknown type passes null to setContentView
     * and changes nothing else.
     */
    private void showTab(int type) {
        currentTab = type;
        View view = createView(type);
        followWindow.setContentView(view);
        switch (type) {
            case FollowPageContract.MY_FOLLOW_PAGE:
                // Swipe gesture is enabled only on this tab; the recommend branch turns it off.
                followWindow.setEnableSwipeGesture(true);
                followWindow.switchTab(FollowPageContract.MY_FOLLOW_PAGE);
                followWindow.setTitle(ResHelper.getString(R.string.quark_read_my_follow));
                // Requests a server sync on every switch to this tab; the recommend tab has no
                // such call.
                myFollowPagePresenter.syncFromServer(null);
                break;
            case FollowPageContract.RECOMMEND_FOLLOW_PAGE:
                followWindow.setEnableSwipeGesture(false);
                followWindow.switchTab(FollowPageContract.RECOMMEND_FOLLOW_PAGE);
                followWindow.setTitle(ResHelper.getString(R.string.quark_read_recommend_follow));
                break;
            default:
        }
    }

    private void updateMyFollow() {
        if (myFollowPagePresenter != null) {
            myFollowPagePresenter.update();
        }
    }

    private void updateRecommend() {
        if (recommendFollowPagePresenter != null) {
            recommendFollowPagePresenter.update();
        }
    }

    /**
     * The account is added to the singleton model before the refresh, so the refreshed page
     * already sees it.
     */
    public void followAccount(AccountItemBean bean) {
        MyFollowModel.getInstance().addAccount(bean);
        refreshCurrentTab();
    }

    /**
     * Returns the lazily built page for types 1 and 2, and null for any other value.
     */
    public View createView(int type) {
        switch (type){
            case FollowPageContract.MY_FOLLOW_PAGE:
                return createMyFollowView();
            case FollowPageContract.RECOMMEND_FOLLOW_PAGE:
                return createRecommendView();
            default: return null;
        }
    }

    /**
     * Reports the click stat before switching. Unknown tab ids get neither a stat nor a switch.
     */
    @Override
    public void onTabChanged(int newTab) {
        switch (newTab) {
            case FollowPageContract.MY_FOLLOW_PAGE:
                FollowPageStatHelper.reportMyFollowTabClick();
                showTab(FollowPageContract.MY_FOLLOW_PAGE);
                break;
            case FollowPageContract.RECOMMEND_FOLLOW_PAGE:
                FollowPageStatHelper.reportRecommendTabClick();
                showTab(FollowPageContract.RECOMMEND_FOLLOW_PAGE);
                break;
            default:
        }
    }

    /**
     * Back key and exit events close the window, and state changes drive the refresh on re-show;
     * the context menu hooks are empty.
     */
    private WindowCallBacks windowCallBacks = new WindowCallBacks() {
        @Override
        public View onGetViewBehind(View view) {
            // Only an AbsWindow can be looked up in the window manager; any other view yields
            // null.
            if (view instanceof AbsWindow) {
                return controller.getEnv().getWindowManager().getWindowBehind((AbsWindow) view);
            }
            return null;
        }

        @Override
        public void onWindowExitEvent(boolean b) {
            exit(b);
        }

        @Override
        public boolean onWindowKeyEvent(AbsWindow absWindow, int keyCode, KeyEvent event) {
            // Consumes both the down and the up of the back key but exits only on the up, so one
            // press pops once. Other keys return false and are not consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    exit(true);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onWindowStateChange(AbsWindow absWindow, byte b) {
            // refresh the current page when the window becomes visible again after being hidden
            if (b == AbsWindow.STATE_SHOW) {
                // Only a STATE_SHOW event that follows a STATE_HIDE event triggers an update; the
                // first one after opening does not.
                if (wasHidden) {
                    updateCurrentPage();
                    wasHidden = false;
                }
            } else if (b == AbsWindow.STATE_HIDE) {
                wasHidden = true;
            }
        }

        @Override
        public void onContextMenuShow() {
        }

        @Override
        public void onContextMenuHide() {
        }

        @Override
        public void onContextMenuItemClick(ContextMenuItem contextMenuItem, Object o) {
        }
    };

    /**
     * Setup and the counter bump happen once per window built, not once per call. showTab writes
     * into the window, so it must run after creation, and the push comes last so the window
     * appears with its tab filled.
     */
    @Override
    public void openPage(int pageType) {
        if (followWindow == null) {
            followWindow = new FollowWindow(controller.getActivity());
            followWindow.setTabListener(this);
            followWindow.setWindowCallBacks(windowCallBacks);
            followWindow.setEnableTabText(tabTextEnabled);
            if (tabTextEnabled) {
                increaseTabTextCount();
            }
        }
        showTab(pageType);
        controller.getEnv().getWindowManager().pushWindow(followWindow, true);
    }

    @Override
    public void onThemeChanged() {
    }
}
