/*
 * Configures and starts the "INNER" MTOP instance. The app key index and version are set for that
 * instance id before Mtop.instance is called, and the app's environment index is mapped onto
 * MTOP's environment enum. Debug mode turns on console logging. Only then is the environment
 * switched and the WindVane plugin registered.
 */
package com.aliyun.tongyi.init.job;

import com.alibaba.android.initscheduler.IInitJob;
import com.aliyun.tongyi.init.AppPropertyTool;
import com.aliyun.tongyi.kit.ICommonDelegate;
import com.aliyun.tongyi.kit.utils.EnvModeUtils;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.taobao.mtop.MtopWVPluginRegister;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopAccountSiteUtils;
import mtopsdk.mtop.intf.MtopSetting;

public class MtopInitJob implements IInitJob {
    public MtopInitJob() {
    }

    @Override
    public void execute(String processName) {
        // Both settings target the "INNER" id and come before Mtop.instance creates or fetches
        // that instance.
        MtopSetting.setAppKeyIndex("INNER", 0, 0);
        MtopSetting.setAppVersion("INNER", AppPropertyTool.getVersionName(SystemUtils.sApplication));
        Mtop mtop = Mtop.instance("INNER", SystemUtils.sApplication);
        MtopAccountSiteUtils.bindInstanceId("111");
        int envIndex = EnvModeUtils.getEnvIndex();
        EnvModeEnum envMode;
        // TEST also maps to MTOP's PREPARE, and any unmatched index, including online, falls to
        // ONLINE. Only TEST_SANDBOX keeps a mode of its own.
        if (envIndex == com.aliyun.tongyi.kit.utils.EnvModeEnum.PREPARE.getEnvMode()) {
            envMode = EnvModeEnum.PREPARE;
        } else if (envIndex == com.aliyun.tongyi.kit.utils.EnvModeEnum.TEST.getEnvMode()) {
            envMode = EnvModeEnum.PREPARE;
        } else if (envIndex == com.aliyun.tongyi.kit.utils.EnvModeEnum.TEST_SANDBOX.getEnvMode()) {
            envMode = EnvModeEnum.TEST_SANDBOX;
        } else {
            envMode = EnvModeEnum.ONLINE;
        }

        // In debug mode, MTOP logs print to the console at debug level instead of going through
        // tlog.
        if (ICommonDelegate.getInstance().isDebugMode()) {
            TBSdkLog.setTLogEnabled(false);
            TBSdkLog.setPrintLog(true);
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        }

        mtop.switchEnvMode(envMode);
        MtopWVPluginRegister.register();
    }
}
