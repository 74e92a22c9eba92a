package com.alrivik.feature.setting.view.window;

import android.content.Context;

/**
 * The about window: the rows of its page in a list; a row's click goes to the setting controller, which also
 * gives each row its value.
 */
public class AboutSettingWindow extends DefaultSettingWindow {
    public AboutSettingWindow(Context context, ISettingWindowCallback callback) {
        super(context, callback);
        showSettingList(SettingWindowType.SETTING_TYPE_ABOUT);
        setWindowNickName("AboutSettingWindow");
        updateSettingView();
    }

    @Override
    public String getTitleText() {
        return "关于";
    }
}
