/*
 * Runs as a scheduled Android job. When it fires, it asks SearchSgsKeepAliveManager to stop the
 * main, GPU and render services, each time with the reasons "timeout" and "signal".
 */
package com.alrivik.feature.searchweb.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.ulog.ULog;

public class SearchSgsTimeoutJobService extends JobService {
    private static transient ISurgeon $surgeonFlag;


    private static final String TAG = "SearchSgsTimeoutJob";

    static {
        ReportUtil.addClassCallTime(727727570);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, params});
        }
        ULog.i(TAG, "startSearchSgsTimeoutJob");
        SearchSgsKeepAliveManager.getInstance().stopMainService("timeout", "signal");
        SearchSgsKeepAliveManager.getInstance().stopGpuService("timeout", "signal");
        SearchSgsKeepAliveManager.getInstance().stopRenderServices("timeout", "signal");
        // All the stopping happens synchronously above, so the job is reported finished with no
        // reschedule. Returning false tells the system that no work continues after this method
        // returns.
        jobFinished(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, params});
        }
        ULog.i(TAG, "stopSearchSgsTimeoutJob");
        // Under the JobService contract, returning true asks the system to reschedule the job when
        // it is stopped before it finishes.
        return true;
    }
}
