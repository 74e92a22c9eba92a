package com.alrivik.feature.setting.view.window;

import android.content.Context;

/**
 * The main settings window: the rows of its page in a list; a row's click goes to the setting controller, which also
 * gives each row its value.
 */
public class MainSettingWindow extends DefaultSettingWindow {
    public MainSettingWindow(Context context, ISettingWindowCallback callback) {
        super(context, callback);
        showSettingList(SettingWindowType.SETTING_TYPE_MIAN);
        setWindowNickName("MainSettingWindow");
    }

    @Override
    public String getTitleText() {
        return "设置";
    }
}
