/*
 * Supplies host app identity to the mini-game module: version name and utdid are read from
 * SystemInfo.INSTANCE on each call, while package name and main activity are fixed strings.
 */
package com.alrivik.feature.minigame.impl;

import com.uc.minigame.export.data.IAppData;
import com.alrivik.base.system.SystemInfo;

public class GameAppDataImpl implements IAppData {

    @Override
    public String getAppVersion() {
        return SystemInfo.INSTANCE.getVersionName();
    }

    @Override
    public String getUtdid() {
        return SystemInfo.INSTANCE.getUtdid();
    }

    @Override
    public String getPackageName() {
        return "com.alrivik";
    }

    @Override
    public String getMainActivityClassName() {
        return "com.alrivik.BrowserActivity";
    }
}
