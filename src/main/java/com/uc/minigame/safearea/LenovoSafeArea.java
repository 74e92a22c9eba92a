package com.uc.minigame.safearea;

import android.app.Activity;

/** Lenovo's notch screens say so in the system resource "config_screen_has_notch". */
public class LenovoSafeArea extends SafeArea {
    public LenovoSafeArea(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isNotchScreen() {
        int id = mActivity.getResources().getIdentifier("config_screen_has_notch", "bool", "android");
        return id > 0 && mActivity.getResources().getBoolean(id);
    }
}
