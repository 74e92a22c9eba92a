package com.alrivik.base.monitor.itrace.biz;

import android.util.Log;

/** The trace monitor's business functions: what each reports (only to the log; no monitor server runs here). */
public class SpmFunction {

    /** A sign-in's end: the way it took and, on failure, the code. */
    public static class Login {
        private static final String TAG = "SpmFunction.Login";

        public static void onLoginSuccess(String loginType) {
            Log.i(TAG, "login success: " + loginType);
        }

        public static void onLoginFailed(String loginType, String code) {
            Log.i(TAG, "login failed: " + loginType + " " + code);
        }
    }
}
