package com.alrivik.feature.mainmenu;

import android.os.Message;
import android.view.View;

import com.alrivik.ui.base.controller.AbstractController;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.NotificationDef;

/**
 * The main menu over the window stack: SHOW_MAIN_MENU (the address bar's menu button, a page's call)
 * puts the menu page over every window and shows it, HIDE_MAIN_MENU closes it,
 * SHOW_OR_HIDE_MAIN_MENU_BLUE_DOT marks the settings item; a sign-in closes its sign-in row.
 */
public class MainMenuController extends AbstractController {
    private MainMenuPage mPage;
    private MainMenuPresenter mPresenter;
    private boolean mSettingDot;

    @Override
    public void onMessage(int msgId, Message msg) {
        if (msgId == MessageDef.SHOW_MAIN_MENU) {
            showMenu();
        } else if (msgId == MessageDef.HIDE_MAIN_MENU) {
            if (mPage != null && mPage.getVisibility() == View.VISIBLE) {
                mPage.hide(MainMenuStatDef.HIDE_FROM_UNKNOW, true);
            }
        } else if (msgId == MessageDef.SHOW_OR_HIDE_MAIN_MENU_BLUE_DOT) {
            mSettingDot = msg != null && Boolean.TRUE.equals(msg.obj);
            if (mPresenter != null) {
                mPresenter.setSettingDot(mSettingDot);
            }
        }
    }

    @Override
    public void onNotification(int notificationId, Message msg) {
        if (notificationId == NotificationDef.ACCOUNT_LOGIN_SUCCESS && mPresenter != null) {
            mPresenter.onLoginSuccess();
        } else if (notificationId == NotificationDef.N_THEME_CHANGE && mPage != null) {
            mPage.onThemeChanged();
        }
    }

    private void showMenu() {
        if (mPage == null) {
            mPage = new MainMenuPage(getContext(), getWindowManager());
            mPresenter = new MainMenuPresenter(mPage);
            mPresenter.setSettingDot(mSettingDot);
            mPage.setPresenter(mPresenter);
            mPage.setFocusable(true);
            mPage.setFocusableInTouchMode(true);
        }
        if (mPage.getParent() == null) {
            getWindowManager().addLayer(mPage);
        } else {
            // Over the windows pushed since it was last shown.
            mPage.bringToFront();
        }
        mPage.show();
        mPage.requestFocus();
    }

    public MainMenuPage getPage() {
        return mPage;
    }
}
