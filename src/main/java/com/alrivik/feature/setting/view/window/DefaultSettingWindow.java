package com.alrivik.feature.setting.view.window;

import android.content.Context;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

/**
 * The base of the setting windows (the voice wake-up helper asks whether one is on top).
 */
public class DefaultSettingWindow extends AbsWindow {
    public DefaultSettingWindow(Context context) {
        super(context);
    }
}
