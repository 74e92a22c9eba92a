/*
 * Defines the MVP contract for a Flutter page. The view only takes the wrapped Flutter view as its
 * content. The presenter opens a url and receives the activity's lifecycle, notifications,
 * activity results, theme changes and exit requests.
 */
package com.alrivik.feature.flutter;

import android.content.Intent;
import android.os.Message;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.base.mvp.MvpView;
import com.alrivik.ui.prodialog.IThemeChangeable;

public class Contract {
    public interface View extends MvpView {

        void setContentView(NewFlutterViewWrapper view);
    }

    public interface Presenter extends MvpPresenter, IThemeChangeable{
        void openFlutterApp(String url);
        void onResume();
        void onPause();
        void onStop();
        void onNotification(int msg, Message message);
        void exit(boolean immediate);
        boolean isWindowOnTop();
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
