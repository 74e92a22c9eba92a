package com.alrivik.feature.setting.view.item;

import android.view.View;

import com.alrivik.feature.setting.model.SettingItemData;

/**
 * One row of a settings page: its key (the SettingItemKeyDef the controller knows it by), title,
 * value (a switch's "true"/"false", an arrow row's right text), enabled state, and the callback
 * that its clicks go to.
 */
public interface ISettingItemView extends View.OnClickListener {
    void onThemeChanged();

    int getKey();

    void setKey(int key);

    boolean getStatus();

    void setStatus(boolean status);

    String getTitle();

    void setTitle(String title);

    void setValue(String value);

    String getValue();

    void setSettingItemViewCallback(SettingItemView.ISettingItemViewCallback callback);

    byte getSettingItemViewType();

    SettingItemData getSettingItemData();

    void setSettingItemData(SettingItemData data);

    void updateValue(String value);

    void updateStatus(boolean status);

    View getSettingItemView();

    void setViewVisibility(int visibility);
}
