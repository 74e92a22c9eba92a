/*
 * Static logging front: each level method passes its Android priority constant, tag, message and
 * any throwable to one shared adapter and returns what the adapter returns. setLogAdapter swaps
 * that adapter for all later calls.
 */
package com.alibaba.aes.log;

import android.util.Log;

/**
 * The AES log: each line goes to the adapter set, by default AESLogAdapterImpl.
 */
public class AESLog {
    private static AESLogAdapter adapter = new AESLogAdapterImpl();

    public static void setLogAdapter(AESLogAdapter logAdapter) {
        // A null adapter is ignored, so the field, which starts non-null, stays non-null for every
        // log call.
        if (logAdapter != null) {
            adapter = logAdapter;
        }
    }

    public static int d(String tag, String msg) {
        return adapter.printLog(Log.DEBUG, tag, msg, null);
    }

    public static int i(String tag, String msg) {
        return adapter.printLog(Log.INFO, tag, msg, null);
    }

    public static int i(String tag, String msg, Throwable tr) {
        return adapter.printLog(Log.INFO, tag, msg, tr);
    }

    public static int w(String tag, String msg) {
        return adapter.printLog(Log.WARN, tag, msg, null);
    }

    public static int e(String tag, String msg) {
        return adapter.printLog(Log.ERROR, tag, msg, null);
    }
}
