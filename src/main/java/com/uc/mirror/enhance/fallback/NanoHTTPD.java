package com.uc.mirror.enhance.fallback;

import android.util.Log;

/**
 * The local server's base: NanoHTTPD (org.nanohttpd), with the fatal error hook the server calls.
 */
public abstract class NanoHTTPD extends fi.iki.elonen.NanoHTTPD {

    public NanoHTTPD(String hostname, int port) {
        super(hostname, port);
    }

    /** A request that failed to be served is logged; the server goes on with the next one. */
    public static void processFatalException(Exception ex) {
        Log.e("VideoLocalServer", "serve failed", ex);
    }
}
