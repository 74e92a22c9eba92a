package com.alrivik.feature.setting.model;

/**
 * Where the settings rows read their state: a row's value ("true"/"false" for a switch, the text
 * an arrow row shows) and whether it is enabled, by the row's key (SettingItemKeyDef).
 */
public interface ISettingDataObserver {
    boolean getSettingItemStatus(int key);

    String getSettingItemValue(int key);
}
