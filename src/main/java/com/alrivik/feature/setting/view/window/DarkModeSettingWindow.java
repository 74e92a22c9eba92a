package com.alrivik.feature.setting.view.window;

import android.content.Context;

/**
 * The dark mode window: the rows of its page in a list; a row's click goes to the setting controller, which also
 * gives each row its value.
 */
public class DarkModeSettingWindow extends DefaultSettingWindow {
    public DarkModeSettingWindow(Context context, ISettingWindowCallback callback) {
        super(context, callback);
        showSettingList(SettingWindowType.SETTING_TYPE_DARK_MODE);
        setWindowNickName("DarkModeSettingWindow");
    }

    @Override
    public String getTitleText() {
        return "深色模式";
    }
}
