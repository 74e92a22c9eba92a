/*
 * Builds an Orange configuration from the app key, the version name and the environment index,
 * requesting full index updates, and initializes the Orange SDK with it. The app's OrangeCenter
 * wrapper is then initialized with the flag from DeveloperUtil.enable().
 */
package com.aliyun.tongyi.init.job;

import com.alibaba.android.initscheduler.IInitJob;
import com.aliyun.tongyi.init.AppPropertyTool;
import com.aliyun.tongyi.init.ApplicationConfig;
import com.aliyun.tongyi.kit.orange.OrangeCenter;
import com.aliyun.tongyi.kit.utils.EnvModeUtils;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.utils.DeveloperUtil;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;

public class OrangeInitJob implements IInitJob {
    public OrangeInitJob() {
    }

    @Override
    public void execute(String processName) {
       // The environment index is passed through as it is, unlike the ACCS and MTOP jobs, which
       // map it first.
       OConfig config = (new com.taobao.orange.OConfig.Builder()).setAppKey(ApplicationConfig.getAppKey()).setAppVersion(AppPropertyTool.getVersionName(SystemUtils.sApplication)).setEnv(EnvModeUtils.getEnvIndex()).setIndexUpdateMode(OConstant.UPDMODE.O_ALL.ordinal()).build();
       OrangeConfig.getInstance().init(SystemUtils.sApplication, config);
        // Runs after OrangeConfig.init, so the SDK is already set up when the wrapper starts.
        OrangeCenter.INSTANCE.init(DeveloperUtil.enable());

    }


}
