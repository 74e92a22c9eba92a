package com.alrivik.feature.setting.view.settingview;

import com.alrivik.feature.setting.view.item.SettingItemView;

/**
 * The page that a settings view hands its rows' clicks to.
 */
public interface ISettingViewCallback extends SettingItemView.ISettingItemViewCallback {
}
