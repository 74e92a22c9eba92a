package com.alrivik.feature.setting.view.settingview;

import android.content.Context;

/**
 * A settings page's rows in a vertical scroll (the rows of MainSettingView).
 */
public class WipeCacheSettingView extends MainSettingView {
    public WipeCacheSettingView(Context context) {
        super(context);
    }
}
