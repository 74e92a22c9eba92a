package com.alrivik.feature.setting.view.settingview;

import android.view.View;

import com.alrivik.feature.setting.model.SettingViewAdapter;

/**
 * The body of a settings page: shows its adapter's rows and hands their clicks to the callback.
 */
public interface ISettingView {
    void onThemeChanged();

    SettingViewAdapter getAdapter();

    void setAdapter(SettingViewAdapter adapter);

    void setSettingViewCallback(ISettingViewCallback callback);

    View getSettingView();
}
