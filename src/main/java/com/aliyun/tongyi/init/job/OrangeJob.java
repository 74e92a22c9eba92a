/*
 * Implements the init-scheduler job hook, but its execute method does no work for any action.
 */
package com.aliyun.tongyi.init.job;

import com.alibaba.android.initscheduler.IInitJob;

public class OrangeJob implements IInitJob {


    @Override
    public void execute(String action) {

    }
}
