/*
 * Process-wide entry point: the first getInstance call has native code set up its statistics
 * manager, and registerStatistics hands a statistics sink to the shared uploader.
 */
package com.ali.uc.upipe.framework;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UPipeApi {

    static {
        ReportUtil.addClassCallTime(701061836);
    }

    private native void nativeInitStatManager();

    private static UPipeApi instance;

    private UPipeApi() {
        nativeInitStatManager();
    }

    /**
     * Builds the singleton under the class lock and checks again inside it, so the native init in
     * the constructor runs only once.
     */
    public static UPipeApi getInstance() {
        if(instance == null) {
            synchronized (UPipeApi.class) {
                if(instance == null) {
                    instance = new UPipeApi();
                }
            }
        }
        return instance;
    }

    public void registerStatistics(IUPipeStatistics uPipeStat) {
        UPipeStaticsUploader.getInstance().setStatistics(uPipeStat);
    }
}
