/*
 * Initializes the AOP security SDK and then the privacy double-list with the application object.
 * It logs wall-clock start and end times around both calls, and the processName argument is not
 * used.
 */
package com.aliyun.tongyi.init.job;

import com.alibaba.android.initscheduler.IInitJob;
import com.alibaba.mobsec.privacydoublelist.PrivacyDoubleList;
import com.alibaba.wireless.security.aopsdk.AopEntry;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.kit.utils.TLogger;

public class AopInitJob implements IInitJob {
    public AopInitJob() {
    }

    @Override
    public void execute(String processName) {
        TLogger.debug("initAppSDK:", "start time:" + System.currentTimeMillis());
        AopEntry.init(SystemUtils.sApplication);
        PrivacyDoubleList.getInstance().init(SystemUtils.sApplication);
        TLogger.debug("initAppSDK:", "end time:" + System.currentTimeMillis());
    }
}
