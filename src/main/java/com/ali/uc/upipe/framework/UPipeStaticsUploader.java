/*
 * Eagerly created singleton that holds one statistics sink, which UPipeApi.registerStatistics
 * sets. upload passes parameter maps to that sink and does nothing while none is set.
 */
package com.ali.uc.upipe.framework;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class UPipeStaticsUploader {
    private IUPipeStatistics statistics;

    static {
        ReportUtil.addClassCallTime(1617898861);
    }

    private static UPipeStaticsUploader instance = new UPipeStaticsUploader();

    private UPipeStaticsUploader() {

    }

    public static UPipeStaticsUploader getInstance() {
        return instance;
    }

    private void upload(final HashMap<String, String> param) {
        if(statistics != null) {
            statistics.uploadStatistics(param);
        }
    }

    /**
     * Each call replaces the previous sink, and passing null turns uploads off.
     */
    public void setStatistics(IUPipeStatistics uPipeStat) {
        this.statistics = uPipeStat;
    }
}
