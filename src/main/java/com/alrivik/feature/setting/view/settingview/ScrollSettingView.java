package com.alrivik.feature.setting.view.settingview;

import android.content.Context;

/**
 * A settings page's rows in a vertical scroll (the rows of MainSettingView).
 */
public class ScrollSettingView extends MainSettingView {
    public ScrollSettingView(Context context) {
        super(context);
    }
}
