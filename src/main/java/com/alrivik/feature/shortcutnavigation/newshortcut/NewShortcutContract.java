/*
 * Declares the two roles of the new shortcut navigation screen: the view exposes its pager and
 * action bar, and the presenter receives the screen's lifecycle calls.
 */
package com.alrivik.feature.shortcutnavigation.newshortcut;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.ui.widget.titlebar.actionbar.RightTopActionBar;
import com.alrivik.ui.widget.viewpager.ProViewPager;

/**
 * 新版快捷导航 Contract 定义
 */
public class NewShortcutContract {

    public interface View extends MvpView {
        ProViewPager getViewPager();
        RightTopActionBar getActionBar();
    }

    public interface Presenter extends MvpPresenter {
        void onStart();

        void onStop();

        void onPause();

        void onResume();

        void onDestroy();
    }
}
