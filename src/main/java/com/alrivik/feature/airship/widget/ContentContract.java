/*
 * Pairs the view and presenter interfaces for airship content. The view exposes lifecycle hooks,
 * window-state changes, its Android view, its context and its presenter. The presenter adds only
 * onDestroy to the base MVP presenter.
 */
package com.alrivik.feature.airship.widget;

import android.content.Context;
import android.view.ViewParent;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.airship.IThemeChanged;

public class ContentContract {

    public interface View extends IThemeChanged, MvpView {

        ViewParent getParent();

        android.view.View getView();

        void onCreate();

        void onDestroy();

        void onStart();

        void onResume();

        void onPause();

        void onWindowStateChange(byte windowState);

        void onStop();

        int getVisibility();

        Presenter getPresenter();

        Context getContext();
    }

    public interface Presenter extends MvpPresenter{

        void onDestroy();

    }
}
