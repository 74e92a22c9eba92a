package com.bririlin.ucipher;

import android.util.Log;

/** The cipher library's log: one line per step of a key derivation. */
public class UCipherSdkULog {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
