/*
 * Init-scheduler job that starts the voice SDK through QianWenInitializer with false, ignoring
 * processName.
 */
package com.aliyun.tongyi.init.job;

import com.alibaba.android.initscheduler.IInitJob;
import com.aliyun.tongyi.init.QianWenInitializer;

public class VoiceInitJob implements IInitJob {
    @Override
    public void execute(String processName) {
        QianWenInitializer.initVoiceSDK(false);
    }
}
