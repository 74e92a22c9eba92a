/*
 * Tab identifiers shared by openPage, showTab and the tab bar (1 for the follow tab, 2 for the
 * recommend tab), plus the view and presenter interfaces for the follow window.
 */
package com.alrivik.feature.quarkchoice.follow;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.business.stat.ut.IUtStatPage;

public class FollowPageContract {
    public static final int MY_FOLLOW_PAGE = 1;
    public static final int RECOMMEND_FOLLOW_PAGE = 2;

    public interface View extends MvpView, IUtStatPage {
    }

    public interface Presenter extends MvpPresenter {
        void openPage(int pageType);

        void onThemeChanged();
    }
}
