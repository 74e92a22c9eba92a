package com.alrivik.feature.setting.view.window;

import android.content.Context;

/**
 * The advertising recommendation window: the rows of its page in a list; a row's click goes to the setting controller, which also
 * gives each row its value.
 */
public class AdRecoSettingWindow extends DefaultSettingWindow {
    public AdRecoSettingWindow(Context context, ISettingWindowCallback callback) {
        super(context, callback);
        showSettingList(SettingWindowType.SETTING_TYPE_AD_RECO_SETTING);
        setWindowNickName("AdRecoSettingWindow");
    }

    @Override
    public String getTitleText() {
        return "个性化广告推荐";
    }
}
