package com.alrivik.feature.setting.view.settingview;

import android.content.Context;

/**
 * A settings page's rows in a vertical scroll (the rows of MainSettingView).
 */
public class ContentRecoSettingView extends MainSettingView {
    public ContentRecoSettingView(Context context) {
        super(context);
    }
}
