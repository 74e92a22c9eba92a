/*
 * Pairs the category page view with its presenter in an MVP split. Presenter also extends
 * CategoryPageAdapter.Callback, so it receives the adapter's item clicks, add-button clicks and
 * long clicks.
 */
package com.alrivik.feature.quarkchoice.follow.recommendfollow.categorypage;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.quarkchoice.follow.model.AccountItemBean;

public class CategoryPageContract {

    public interface View extends MvpView {
        void update();

        void reset();

        void onThemeChanged();

        void showLongClickMenu(AccountItemBean bean);

        void hideItemContextMenu();

        void setAdapter(CategoryPageAdapter adapter);
    }

    public interface Presenter extends MvpPresenter, CategoryPageAdapter.Callback {
        void reset();

        void onThemeChanged();

        void handleItemContextMenuClick(int index);

        void onViewAttached();

        void onViewDetached();

        void updatePage();
    }

}
