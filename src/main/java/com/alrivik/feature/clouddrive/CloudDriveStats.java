package com.alrivik.feature.clouddrive;

import android.util.Log;

/** The cloud drive's statistics: its transfers' performance figures, logged. */
public class CloudDriveStats {
    private static final String TAG = "CloudDriveStats";

    /** The transfers' performance figures. */
    public static class PerformanceStats {
        /** Records added to an upload session: how many, and how long the adding took. */
        public static void statUploadRecordsAdd(int count, long costMillis) {
            Log.i(TAG, "upload records added: " + count + " in " + costMillis + " ms");
        }
    }

    // part web19 (issue 19): the cloud drive's operations' clicks and displays

    public static void statClick(String page, String spmB, String spmC, String spmD, String arg1, String evCt,
                                 java.util.Map<String, String> args) {
        com.alrivik.business.stat.StatAgent.click(event(page, spmB, spmC, spmD, arg1, evCt), args);
    }

    public static void statExposure(String page, String spmB, String spmC, String spmD, String arg1, String evCt,
                                    java.util.Map<String, String> args) {
        com.alrivik.business.stat.StatAgent.exposure(event(page, spmB, spmC, spmD, arg1, evCt), args);
    }

    private static com.alrivik.business.stat.ut.UtControlEvent event(String page, String spmB, String spmC, String spmD,
                                                                     String arg1, String evCt) {
        return com.alrivik.business.stat.ut.UtControlEvent.create(page, arg1,
                com.alrivik.business.stat.ut.Spm.ofControl(spmB, spmC, spmD), evCt);
    }
}
