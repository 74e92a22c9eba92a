/*
 * Contract for a presenter: lifecycle callbacks, message routing through dispatchMessage or direct
 * handleMessage, its view, and its parent in the tree.
 */
package com.uc.miniprogram.arch;

import android.os.Message;
import android.view.View;

public interface IPresenter {

    String getTag();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onOrientationChanged(int newOrientation);

    void dispatchMessage(Message msg);

    void handleMessage(Message msg);

    View getView();

    IPresenter getParent();
}
