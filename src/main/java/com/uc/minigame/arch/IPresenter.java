/*
 * Contract for presenters. dispatchMessage and handleMessage take Android Messages, and getView
 * and getParent expose the view and the parent presenter. The remaining hooks follow the host
 * Activity's lifecycle. AbstractPresenter routes dispatchMessage by Message.what to its children
 * and handles handleMessage itself.
 */
package com.uc.minigame.arch;

import android.os.Message;
import android.view.View;

public interface IPresenter {

    String getTag();

    void dispatchMessage(Message msg);

    void handleMessage(Message msg);

    View getView();

    IPresenter getParent();

    /**
     * 当Activity执行onCreate的时候执行
     */
    void onCreate();

    /**
     * 当Activity执行onDestroy的时候执行
     */
    void onDestroy();


    /**
     * 当Activity执行OnOrientationChanged的时候执行
     */
    void onOrientationChanged(int newOrientation);

    /**
     * 当Activity执行onPause的时候执行
     */
    void onPause();

    /**
     * 当Activity执行onResume的时候执行
     */
    void onResume();

    /**
     * 当Activity执行onStart的时候执行
     */
    void onStart();

    /**
     * 当Activity执行onStop的时候执行
     */
    void onStop();
}
