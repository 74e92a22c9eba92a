package com.alrivik.feature.deeplink;

import android.widget.Toast;

import com.alrivik.ui.toast.ToastManager;

/**
 * What the deep link handlers share: the tip that a link asking for one (enable_toast) shows.
 */
public class Util {

    public static void showToast(String text) {
        ToastManager.getInstance().showToast(text, Toast.LENGTH_SHORT);
    }
}
