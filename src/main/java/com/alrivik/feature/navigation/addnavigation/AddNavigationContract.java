/*
 * Pairs the view and presenter interfaces of the add-navigation screen. The view exposes its pager
 * and tab layout, toggles the add button and runs the show and hide animations. The presenter
 * takes the add, close and back actions, show and hide requests, and activity results.
 */
package com.alrivik.feature.navigation.addnavigation;

import android.content.Intent;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.ui.animation.IAnimatorCallback;
import com.alrivik.ui.widget.tablayout.ProTabLayout;
import com.alrivik.ui.widget.viewpager.ProViewPager;

public class AddNavigationContract {

    public interface View extends MvpView {

        ProViewPager getViewPager();

        ProTabLayout getTabLayout();

        void updateAddNaviBtnState(Boolean accept);

        void onHide(IAnimatorCallback callback);

        void onShow();
    }

    public interface Presenter extends MvpPresenter {

        void onClickAddToNavi();

        void onClickClose();

        void handleKeyBack();

        void hide();

        void show();

        void onActivityResult(int requestCode, int resultCode, Intent returnIntent);
    }

}
