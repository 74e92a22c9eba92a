/*
 * Defines the MVP pair for the recommend-follow page. The view is also a statistics page and
 * receives the adapter. The presenter handles attach and detach events, tab selection, theme
 * changes and refresh requests.
 */
package com.alrivik.feature.quarkchoice.follow.recommendfollow;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.business.stat.ut.IUtStatPage;

public class RecommendFollowPageContract {

    public interface View extends MvpView, IUtStatPage {

        void onThemeChanged();

        void setAdapter(RecommendFollowPageAdapter adapter);

    }

    public interface Presenter extends MvpPresenter {

        void onThemeChanged();

        void update();

        void onTabSelected(String tabName, int position);

        void onViewAttached();

        void onViewDetached();

    }

}
