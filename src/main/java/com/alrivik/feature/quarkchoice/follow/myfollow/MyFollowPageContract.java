/*
 * Declares the follow-list page's MVP pair: the View shows, resets and refreshes the list and its
 * long-press menu, while the Presenter also takes the list adapter's item callbacks, loads and
 * syncs the data and answers menu picks.
 */
package com.alrivik.feature.quarkchoice.follow.myfollow;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.business.stat.ut.IUtStatPage;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;

public class MyFollowPageContract {
    public interface View extends MvpView, IUtStatPage {
        void showLongClickMenu(AccountItemBean itemBean);

        void hideItemContextMenu();

        void reset();

        void setAdapter(MyFollowListAdapter adapter);

        void update();

        void onThemeChanged();
    }

    public interface Presenter extends MvpPresenter, MyFollowListAdapter.Callback {

        void reset();

        void update();

        /**
         * The runnable may be null; when given, it runs after the refreshed data has been bound to
         * the list.
         */
        void syncFromServer(Runnable runnable);

        void onViewAttached();

        void onViewDetached();

        void handleItemContextMenuClick(int resId);

        void onThemeChanged();
    }
}
