/*
 * Declares the view and presenter interfaces for the sites tab: the view loads or detaches a
 * Flutter view wrapper, and the presenter handles lifecycle, back key and adding.
 */
package com.alrivik.feature.navigation.addnavigation;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.feature.flutter.NewFlutterViewWrapper;

public class SitesNavigationContract {

    public interface View extends MvpView {
        void load(NewFlutterViewWrapper flutterView);
        void detachFlutter();
    }

    public interface Presenter extends MvpPresenter {

        void detachFlutter();

        void onDestroy();

        void onResume();

        /**
         * Returning false lets the add panel hide itself.
         */
        boolean handleKeyBack();

        void onPause();

        void onStop();

        void onStart();

        void addToNavi();

    }

}
