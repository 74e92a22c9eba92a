// Stand-in for the app-update SDK's settings (com.taobao.update.Config): what the app sets before
// the SDK starts. It only keeps the values; the stand-in SDK has no update server to ask.
package com.taobao.update;

import android.app.Application;

import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UIToast;

public class Config {
    public final Application application;
    public String appName;
    public String group;
    public String ttid;
    public int logoResourceId;
    public boolean clickBackViewExitDialog;
    public boolean push;
    public boolean popDialogBeforeInstall;
    public boolean autoStart;
    public long delayedStartTime;
    public boolean foregroundRequest;
    public boolean forceInstallAfaterDownload;
    public boolean enabledSoLoader;
    public boolean enableNavProcessor;
    public boolean isOutApk;
    public Class<? extends UIConfirm> uiConfirmClass;
    public Class<? extends UIToast> uiToastClass;

    public Config(Application application) {
        this.application = application;
    }
}
