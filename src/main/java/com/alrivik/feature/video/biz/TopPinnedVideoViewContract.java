package com.alrivik.feature.video.biz;

import android.view.ViewGroup;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;

/** The video pinned over the top of the page: its view (the player's container, title, info bar) and presenter. */
public interface TopPinnedVideoViewContract {
    interface View extends MvpView {
        ViewGroup getVideoContainer();

        void setTitle(String title);

        void showBottomInfoBar();

        void hideBottomInfoBar();

        void onThemeChanged();
    }

    interface Presenter extends MvpPresenter, IBizVideoViewPresenter {
        void onClickExpandButton();

        void onTouchDown();
    }
}
