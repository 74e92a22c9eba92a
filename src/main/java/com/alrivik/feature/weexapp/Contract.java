/*
 * Declares the MVP contract for a weex app screen: the view takes a toolbar, a content view, a
 * night-mask switch and a theme callback, while the presenter takes lifecycle, exit, notification
 * and back-key calls and also implements IThemeChangeable.
 */
package com.alrivik.feature.weexapp;

import android.os.Message;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.ui.prodialog.IThemeChangeable;

public class Contract {
    public interface View extends MvpView {
        void setToolbar(android.view.View view);
        void setContentView(android.view.View view);
        void setEnableNightMask(boolean enable);
        void onThemeChanged();
    }

    public interface Presenter extends MvpPresenter, IThemeChangeable {
        void onResume();
        void onPause();
        void exit();
        void onNotification(int type, Message msg);
        void handleBackKey();
    }
}
