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

    /** The parameters every cloud drive stat carries: the signed-in account's id, when there is one. */
    public static java.util.HashMap<String, String> createStatParams() {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("uid", CloudDriveHelper.getAccountId());
        return params;
    }
}
