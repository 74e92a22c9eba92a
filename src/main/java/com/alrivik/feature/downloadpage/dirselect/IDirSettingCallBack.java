package com.alrivik.feature.downloadpage.dirselect;

/** Hears the directory that the user set as the downloads' directory. */
public interface IDirSettingCallBack {
    void onDirSetting(String dir);
}
