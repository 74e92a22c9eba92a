/*
 * Static factory that builds a DAGSchedulerImpl from a config; the private constructor blocks
 * instantiation.
 */
package com.taobao.android.job.core;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DAGSchedulers {

    static {
        ReportUtil.addClassCallTime(1786369314);
    }

    private DAGSchedulers() {
    }

    public static  <T, R> DAGScheduler<T, R> with(DAGSchedulerConfig<T, R> config){
        return new DAGSchedulerImpl<>(config);
    }

}
