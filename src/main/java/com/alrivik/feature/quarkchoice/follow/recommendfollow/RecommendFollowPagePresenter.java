/*
 * Drives the recommend-follow page. It creates the adapter and starts a follow-model fetch whose
 * result goes to that adapter. Each time the view attaches, it loads categories with itself as the
 * callback. Every category load fills the adapter and rebinds it to the view. The load's source
 * code then decides whether a delayed category refresh or a delayed follow-model save follows. Tab
 * selections are passed to the statistics helper.
 */
package com.alrivik.feature.quarkchoice.follow.recommendfollow;

import android.content.Context;

import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;
import com.alrivik.feature.quarkchoice.follow.myfollow.model.MyFollowModel;
import com.alrivik.feature.quarkchoice.follow.recommendfollow.model.CategoryModel;
import com.alrivik.feature.quarkchoice.stat.FollowPageStatHelper;
import com.ucweb.common.util.thread.ThreadManager;

public class RecommendFollowPagePresenter implements RecommendFollowPageContract.Presenter, CategoryModel.Callback {

    private final Context context;
    private final RecommendFollowPageAdapter adapter;
    private final RecommendFollowPageContract.View view;

    public interface Callback {
        void onFollowAccount(AccountItemBean bean);
    }

    public RecommendFollowPagePresenter(Context context, RecommendFollowPageContract.View view) {
        this.view = view;
        this.context = context;
        adapter = new RecommendFollowPageAdapter(context);
        // The fetch starts at construction, independently of the view being attached.
        MyFollowModel.getInstance().fetchData(new MyFollowModel.Callback() {
            @Override
            public void onDataLoad(MyFollowModel model, int source) {
                adapter.setFollowModel(model);
            }
        });
    }

    /**
     * The callback is handed to the adapter, which forwards follow events from each category page
     * to it.
     */
    public void setCallback(Callback callback) {
        adapter.setCallback(callback);
    }

    private void fetchCategories() {
        CategoryModel.getInstance().refresh(this);
    }

    /**
     * Saves the follow model. It is posted with a 2000 ms delay by scheduleRefresh.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            MyFollowModel.getInstance().saveData();
        }
    };

    private void scheduleRefresh() {
        // The pending save is removed before it is reposted, so repeated source 2 loads restart
        // the 2000 ms wait.
        ThreadManager.removeRunnable(refreshTask);
        ThreadManager.postDelayed(refreshTask, 2000);
    }

    private void scheduleCategoryReload() {
        // Each call posts a new runnable. After 300 ms it refreshes categories, and that refresh
        // reports back through onDataLoad.
        ThreadManager.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchCategories();
            }
        }, 300);
    }

    private void loadData() {
        CategoryModel.getInstance().load(this);
    }

    @Override
    public void onDataLoad(CategoryModel model, int source) {
        adapter.setCategoryData(model.getCategoryData());
        // The adapter is set again on every load, which rebuilds the tabs from the new category
        // titles.
        view.setAdapter(adapter);
        // Source 1 triggers a category refresh, source 2 a delayed follow model task
        if (source == 1) {
            scheduleCategoryReload();
        } else if (source == 2) {
            scheduleRefresh();
        }
    }

    @Override
    public void onThemeChanged() {
    }

    @Override
    public void onTabSelected(String tabName, int position) {
        FollowPageStatHelper.reportRecommendTab(tabName, position);
    }

    @Override
    public void onViewAttached() {
        // Categories are loaded again on every attach.
        loadData();
    }

    @Override
    public void update() {
        // Only the page the pager currently shows is updated.
        adapter.refreshCurrentPage();
    }

    @Override
    public void onViewDetached() {
    }
}
