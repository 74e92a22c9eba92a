/*
 * Drives the follow list from the shared MyFollowModel singleton: onViewAttached fetches data, and
 * onDataLoad binds it to the adapter and then, by load type, starts a server refresh or schedules
 * a save. One second after attaching, if the view is shown, it asks the dispatcher for navigation
 * URLs and sets each account's state through Util.setFollowState by matching its built URL. A
 * delete removes the account from the model at once, but the Util.unfollowAccount call waits 1200
 * ms. A long press stores the item, and the menu pick is handled 150 ms after the menu hides.
 */
package com.alrivik.feature.quarkchoice.follow.myfollow;

import android.content.Context;
import android.webkit.ValueCallback;

import com.bririlin.browser.R;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;
import com.alrivik.feature.quarkchoice.follow.myfollow.model.MyFollowModel;
import com.alrivik.feature.quarkchoice.stat.FollowPageStatHelper;
import com.alrivik.feature.quarkchoice.util.Util;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;

public class MyFollowPagePresenter implements MyFollowPageContract.Presenter, MyFollowModel.Callback {
    /**
     * Key of a boolean preference read by readSavedFlag, which yields true when nothing is stored,
     * and written by saveFlag.
     */
    private final String prefKey = "5B61FF116D38DB94";
    private final MyFollowListAdapter adapter;
    /**
     * Account already removed from the model whose unfollow call still waits on delayedClearTask;
     * there is at most one at a time.
     */
    private AccountItemBean pendingItem;
    private final Context context;
    /**
     * Item last long-pressed, kept until the menu pick is handled and then cleared.
     */
    private AccountItemBean contextMenuItem;
    /**
     * Unfollows the item held in pendingItem when it fires; an earlier pending item is unfollowed
     * at once when a later delete replaces it.
     */
    private final Runnable delayedClearTask = new Runnable() {
        @Override
        public void run() {
            if (pendingItem != null) {
                Util.unfollowAccount(pendingItem.getAccountId());
                pendingItem = null;
            }
        }
    };
    /**
     * Starts at construction time, so a click within 500 ms of creating the presenter is ignored
     * too.
     */
    private long lastClickTime = System.currentTimeMillis();

    private MyFollowPageContract.View view;

    public MyFollowPagePresenter(Context context, MyFollowPageContract.View view) {
        this.view = view;
        this.context = context;
        // The adapter gets this presenter as its Callback, so item clicks, long presses and
        // deletes come back to the methods below.
        adapter = new MyFollowListAdapter(this);
    }

    /**
     * Example: with accounts A and B and a list holding only A's built URL, A is set true and B
     * false.
     */
    private void updateFollowStates(ArrayList<String> arrayList) {
        if (MyFollowModel.getInstance().getData() == null) {
            return;
        }

        ArrayList<AccountItemBean> cards = MyFollowModel.getInstance().getData().getAccountItems();
        boolean updated = false;
        for (int i = 0; i < cards.size(); i++) {
            AccountItemBean item = cards.get(i);
            boolean found = false;
            for (String url : arrayList) {
                if (url != null && url.equals(Util.buildAccountJsonUrl(item.getAccountId()))) {
                    Util.setFollowState(item, true);
                    found = true;
                    updated = true;
                    break;
                }
            }
            if (!found) {
                Util.setFollowState(item, false);
                updated = true;
            }
        }
        // Each item takes one of the two branches, so any non-empty account list refreshes the
        // adapter and schedules a save.
        if (updated) {
            notifyAdapterChanged();
            refreshModel();
        }
    }

    private boolean isShowing() {
        // The cast requires the View implementation to be an Android View; isShown is false if it
        // or any ancestor is hidden or detached.
        if (view != null && ((android.view.View) view).isShown()) {
            return true;
        }
        return false;
    }

    private void requestNavigationUrls() {
        ValueCallback<ArrayList<String>> callback = new ValueCallback<ArrayList<String>>() {
            @Override
            public void onReceiveValue(ArrayList<String> value) {
                // Results go through handleNavigationUrls, which moves the work onto the UI
                // thread.
                handleNavigationUrls(value);
            }
        };
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_NAVIGATION_URLS, callback);
    }

    private void handleContextMenuAction(int actionResId) {
        if (contextMenuItem == null) {
            return;
        }
        // Only the add-to-navigation id is acted on; any other id just clears the stored item.
        if (actionResId == R.string.quark_read_contextmenu_add_navi) {
            if (contextMenuItem.isInNavi()) {
                ToastManager.getInstance().showToast(ResHelper.getString(R.string.exist_same_navi), (byte) 0);
            } else {
                // The adapter refresh and save are posted to run after the shortcut has been
                // added, not run inline.
                Util.addNavigationShortcut(contextMenuItem);
                ThreadManager.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyAdapterChanged();
                        refreshModel();
                    }
                });
            }
        }
        // Cleared for every id, so another pick without a fresh long press does nothing.
        contextMenuItem = null;
    }

    private boolean readSavedFlag() {
        return SharedPreferencesUtil.getBoolean(prefKey, true);
    }

    private void loadData() {
        MyFollowModel.getInstance().fetchData(this);
    }

    private void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    private void handleNavigationUrls(ArrayList<String> result) {
        if (result != null) {
            // The copy is taken before the hop to the UI thread, so later changes to the caller's
            // list cannot affect the pass.
            ArrayList<String> copy = new ArrayList<>(result);
            ThreadManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateFollowStates(copy);
                }
            });
        }
    }

    private void saveFlag(boolean isShow) {
        SharedPreferencesUtil.putBoolean(prefKey, isShow);
    }

    private void scheduleDelayedClear(AccountItemBean accountItemBean) {
        // Cancels any pending run and unfollows its item at once, so deleting again within 1200 ms
        // only delays the last deleted item.
        ThreadManager.removeRunnable(delayedClearTask);
        delayedClearTask.run();
        pendingItem = accountItemBean;
        ThreadManager.postDelayed(delayedClearTask, 1200);
    }

    private void refreshModel() {
        MyFollowModel.getInstance().scheduleSave();
    }

    @Override
    public void handleItemContextMenuClick(final int itemResId) {
        view.hideItemContextMenu();
        ThreadManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleContextMenuAction(itemResId);
            }
        }, 150);
    }

    @Override
    public void onClickDeleteButton(AccountItemBean accountItemBean) {
        // Removal from the model and the list refresh happen at once; only the server-side
        // unfollow is delayed.
        MyFollowModel.getInstance().removeAccount(accountItemBean);
        update();

        scheduleDelayedClear(accountItemBean);

        // Reported with the model data as it stands after the removal.
        FollowPageStatHelper.reportFollowedFollowAction(MyFollowModel.getInstance().getData(), accountItemBean);

        ToastManager.getInstance().showToast(ResHelper.getString(R.string.quark_read_unfollow_tip), (byte) 0);
    }

    @Override
    public void onClickItem(AccountItemBean accountItemBean) {
        // ignore clicks that follow the previous one within 500 ms
        long currentTime = System.currentTimeMillis();
        // Math.abs also rejects a click when the clock has moved backward by less than 500 ms.
        if (Math.abs(currentTime - lastClickTime) < 500) {
            return;
        }
        lastClickTime = currentTime;
        FollowPageStatHelper.reportFollowedCardClick(MyFollowModel.getInstance().getData(), accountItemBean);

        String targetUrl = Util.buildAccountJsonUrl(accountItemBean.getAccountId());
        UrlLoadParam loadParam = new UrlLoadParam();
        loadParam.url = targetUrl;
        loadParam.loadFrom = UrlLoadParam.LOAD_FROM_QUARK_CHOICE_FOLLOW_PAGE;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
    }

    @Override
    public void onDataLoad(MyFollowModel model, int loadType) {
        // The adapter is set on the view on every load, not only the first.
        adapter.setFollowData(model.getData());
        view.setAdapter(adapter);
        // Load type 1 starts a server refresh, 2 schedules a save, and any other value only binds
        // the data.
        if (loadType == 1) {
            syncFromServer(null);
        } else if (loadType == 2) {
            refreshModel();
        }
    }

    @Override
    public void onLongClickItem(AccountItemBean accountItemBean) {
        contextMenuItem = accountItemBean;
        // The view shows the menu first, then the adapter is given the same item as its selected
        // one.
        view.showLongClickMenu(accountItemBean);
        adapter.setSelectedBean(accountItemBean);
    }

    @Override
    public void onViewAttached() {
        loadData();

        // If the view is not shown when the second has passed, the request is skipped and not
        // retried.
        ThreadManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isShowing()) {
                    return;
                }
                requestNavigationUrls();
            }
        }, 1000);
    }

    @Override
    public void reset() {
        if (view != null) {
            view.reset();
        }
    }

    @Override
    public void syncFromServer(Runnable onFinish) {
        // Wraps the callback so this page's onDataLoad binds the result before onFinish runs.
        MyFollowModel.getInstance().refreshData(new MyFollowModel.Callback() {
            @Override
            public void onDataLoad(MyFollowModel model, int loadType) {
                MyFollowPagePresenter.this.onDataLoad(model, loadType);
                if (onFinish != null) {
                    onFinish.run();
                }
            }
        });
    }

    @Override
    public void update() {
        // Does nothing until the model holds data, so before the first load a call leaves adapter
        // and view untouched.
        if (MyFollowModel.getInstance().getData() == null) {
            return;
        }
        adapter.setFollowData(MyFollowModel.getInstance().getData());
        adapter.notifyDataSetChanged();
        view.update();
    }

    @Override
    public void onThemeChanged() {
    }

    @Override
    public void onViewDetached() {
    }


}
