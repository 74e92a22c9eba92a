/*
 * Drives one category page of recommended accounts. When the view attaches, it asks the shared
 * CategoryPageModel for this category, and onDataLoad pushes the result into the adapter the
 * constructor created and gave to the view. Item clicks open the account's URL through the message
 * dispatcher. Add clicks follow locally at once and batch the remote follow calls into one delayed
 * task. A long click stores the item so a later context-menu choice can add a navigation shortcut.
 * The delayed runnables go through ThreadManager and read the presenter's fields when they run.
 */
package com.alrivik.feature.quarkchoice.follow.recommendfollow.categorypage;

import android.content.Context;
import android.view.View;

import com.bririlin.browser.R;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;
import com.alrivik.feature.quarkchoice.follow.myfollow.model.MyFollowModel;
import com.alrivik.feature.quarkchoice.follow.recommendfollow.categorypage.model.CategoryPageModel;
import com.alrivik.feature.quarkchoice.stat.FollowPageStatHelper;
import com.alrivik.feature.quarkchoice.util.Util;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagePresenter implements CategoryPageContract.Presenter, CategoryPageModel.Callback {
    private Context context;
    private String categoryId;
    private CategoryPageContract.View view;
    private CategoryPageAdapter adapter;

    /**
     * 最近一次关注的账号，关注后的延迟任务中使用
     */
    private AccountItemBean lastFollowedAccount;

    /**
     * 等待同步的已关注账号
     */
    private final List<AccountItemBean> pendingFollowedAccounts = new ArrayList<>();

    /**
     * 长按了哪个item，相关消息处理方法中要用这个变量
     */
    private AccountItemBean longClickedAccount;

    private Callback callback;

    public interface Callback {
        void onFollowAccount(AccountItemBean bean);
    }

    public CategoryPagePresenter(Context context, CategoryPageContract.View view, String categoryId) {
        this.view = view;
        this.context = context;
        this.categoryId = categoryId;
        // The adapter gets this presenter, and the view gets the adapter before any data arrives;
        // onDataLoad later fills it through setData.
        adapter = new CategoryPageAdapter(this);
        this.view.setAdapter(adapter);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void updateFromMyFollow(MyFollowModel model) {
        adapter.setMyFollowModel(model);
    }

    @Override
    public void onViewAttached() {
        loadData();
    }

    @Override
    public void onViewDetached() {

    }

    @Override
    public void onThemeChanged() {

    }

    @Override
    public void reset() {
        if (view != null) {
            view.reset();
        }
    }

    @Override
    public void updatePage() {
        if (view != null) {
            view.update();
        }
    }

    private void loadData() {
        CategoryPageModel.getInstance().loadPage(categoryId, this);
    }

    private boolean isShowing() {
        return view != null && ((View) view).isShown();
    }

    @Override
    public void onLongClickItem(AccountItemBean item) {
        longClickedAccount = item;
        view.showLongClickMenu(item);
        adapter.setSelectedBean(item);
    }

    @Override
    public void handleItemContextMenuClick(final int resId) {
        view.hideItemContextMenu();
        // The menu is hidden first, and the chosen action runs 150 ms later through ThreadManager.
        ThreadManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleContextMenuAction(resId);
            }
        }, 150);
    }

    private void handleContextMenuAction(int resId) {
        // longClickedAccount is cleared at the end of every handled action, so a second menu
        // callback without a new long click does nothing.
        if (longClickedAccount == null) {
            return;
        }
        if (resId == R.string.quark_read_contextmenu_add_navi) {
            if (longClickedAccount.isInNavi()) {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.exist_same_navi), (byte) 0);
            } else {
                Util.addNavigationShortcut(longClickedAccount);
                // After the shortcut is added, the list redraw and a delayed MyFollowModel save
                // are posted as one runnable.
                ThreadManager.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshListAdapter();
                        triggerFollowRefresh();
                    }
                });
            }
        }
        longClickedAccount = null;
    }

    private void refreshListAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataLoad(CategoryPageModel model, int dataType) {
        adapter.setData(model.getPageData(categoryId));
        adapter.notifyDataSetChanged();

        // A dataType of 1 makes the presenter ask the model to refresh this category, and 2
        // schedules the delayed MyFollowModel save; other values only redraw.
        if (dataType == 1) {
            requestMoreData();
        } else if (dataType == 2) {
            triggerFollowRefresh();
        }
    }

    @Override
    public void onClickItem(AccountItemBean item) {
        long now = System.currentTimeMillis();
        // Clicks are ignored if they come within 500 ms of the last accepted one, and an ignored
        // click does not move the window. Since lastClickTime starts at construction, a click 300
        // ms after the presenter is built is dropped. Math.abs also covers a clock that moves
        // backwards.
        if (Math.abs(now - lastClickTime) < 500) {
            return;
        }
        lastClickTime = now;
        FollowPageStatHelper.reportRecommendCardClick(CategoryPageModel.getInstance().getPageData(categoryId), item);
        String url = Util.buildAccountJsonUrl(item.getAccountId());
        UrlLoadParam param = new UrlLoadParam();
        param.url = url;
        param.loadFrom = UrlLoadParam.LOAD_FROM_QUARK_CHOICE_FOLLOW_PAGE;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
    }

    private long lastClickTime = System.currentTimeMillis();

    @Override
    public void onClickAddButton(final AccountItemBean item) {
        // The follow is recorded in the model first, so updatePage, the stat report and the
        // callback all see the followed state; the remote call is deferred to followSyncTask.
        CategoryPageModel.getInstance().followAccount(categoryId, item);
        updatePage();
        FollowPageStatHelper.reportRecommendFollowAction(CategoryPageModel.getInstance().getPageData(categoryId), item);
        if (callback != null) {
            callback.onFollowAccount(item);
        }
        scheduleSyncAfterFollow(item);
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.quark_read_follow_tip), (byte) 0);
    }

    /**
     * 关注后延迟执行同步任务
     */
    private void scheduleSyncAfterFollow(AccountItemBean item) {
        lastFollowedAccount = item;
        // Duplicates are checked with contains (equals), so tapping the same account twice before
        // the task runs sends only one remote follow.
        if (!pendingFollowedAccounts.contains(item)) {
            pendingFollowedAccounts.add(item);
        }
        // Removing before reposting restarts the 1200 ms wait. Follows at 0, 500 and 1000 ms give
        // one run at 2200 ms, which syncs every pending account.
        ThreadManager.removeRunnable(followSyncTask);
        ThreadManager.postDelayed(followSyncTask, 1200);
    }

    private Runnable followSyncTask = new Runnable() {
        @Override
        public void run() {
            // The run is skipped until some account has been followed; lastFollowedAccount is set
            // on every follow and is not reset here.
            if (lastFollowedAccount == null) {
                return;
            }
            for (AccountItemBean account : pendingFollowedAccounts) {
                Util.followAccount(account.getAccountId());
            }
            // The list is cleared after the loop, so the next batch starts empty.
            pendingFollowedAccounts.clear();
        }
    };

    private void requestMoreData() {
        CategoryPageModel.getInstance().refreshPage(categoryId, this);
    }

    private void triggerFollowRefresh() {
        // Uses the same restart pattern with 2000 ms, so several triggers close together produce
        // one saveData call, 2000 ms after the last trigger.
        ThreadManager.removeRunnable(myFollowRefreshTask);
        ThreadManager.postDelayed(myFollowRefreshTask, 2000);
    }

    private Runnable myFollowRefreshTask = new Runnable() {
        @Override
        public void run() {
            MyFollowModel.getInstance().saveData();
        }
    };
}
