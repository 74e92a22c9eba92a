/*
 * Declares the view and presenter halves of an icon panel; the presenter handles showing, hiding,
 * back key and finish, cancel or delete actions, while the view shows text, icon background and
 * animations.
 */
package com.alrivik.feature.navigation.edit.custom;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;

public interface Contract {

    interface ICustomIconPanel extends MvpView {
        void setIconBgName(String style);

        void setText(String text);

        String getCurrentIconName();

        void startShowAni();

        void startHideAni(Runnable startRunnable);

        void onThemeChanged();
    }

    interface ICustomIconPanelPresenter extends MvpPresenter {

        void show();

        void hide();

        void handleBackKey();

        void onCancel();

        void onFinish(String text, String iconName);

        void onDelete();
    }

}
