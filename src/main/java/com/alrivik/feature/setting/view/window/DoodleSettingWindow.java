package com.alrivik.feature.setting.view.window;

import android.content.Context;

/**
 * The doodle settings window: the rows of its page in a list; a row's click goes to the setting controller, which also
 * gives each row its value.
 */
public class DoodleSettingWindow extends DefaultSettingWindow {
    public DoodleSettingWindow(Context context, ISettingWindowCallback callback) {
        super(context, callback);
        showSettingList(SettingWindowType.SETTING_TYPE_DOODLE_SETTING);
        setWindowNickName("DoodleSettingWindow");
    }

    @Override
    public String getTitleText() {
        return "涂鸦设置";
    }
}
