/*
 * Pairs a main-menu view, which shows, hides and switches panels, with a presenter that supplies
 * menu data and receives show, hide, login and click events.
 */
package com.alrivik.feature.mainmenu;

import android.webkit.ValueCallback;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;

public class MainMenuContract {
    public interface View extends MvpView {
        void show();

        void hide(String hideFrom, boolean enableAnim);

        void duringItemAnim(boolean run);

        void switchBackToMainMenu();

        void switchToToolbox(MenuData data);

        MenuContainer getMenuContainer();
    }

    public interface Presenter extends MvpPresenter {
        /**
         * Answers through the callback; MainMenuPage.show fills the menu and animates only once it
         * fires.
         */
        void getData(ValueCallback<MenuData> callback);

        void onLoginSuccess();

        void onShow();

        void onHide(String hideFrom);

        void onMenuItemClick(int viewId);
    }
}
