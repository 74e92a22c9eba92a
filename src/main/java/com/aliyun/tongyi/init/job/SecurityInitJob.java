/*
 * Initializes the security guard SDK with the application object. A nonzero return code or a
 * SecurityException is only logged as an error, and startup carries on.
 */
package com.aliyun.tongyi.init.job;

import android.util.Log;

import com.alibaba.android.initscheduler.IInitJob;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.taobao.wireless.security.sdk.SecurityGuardManager;

public class SecurityInitJob implements IInitJob {
    public SecurityInitJob() {
    }

    @Override
    public void execute(String processName) {
        try {
            // Any nonzero result counts as failure, and only the log records it.
            if (SecurityGuardManager.getInitializer().initialize(SystemUtils.sApplication) != 0) {
                Log.e("TongYi:", "SecurityGuardManager initialize fail");
            }
        } catch (SecurityException e) {
            Log.e("TongYi:", "SecurityGuardManager Exception:" + e.getMessage());
        }

    }
}
