/*
 * Mutable record of one prefetch, filled in by PrefetchManager's callback. Its state holds one of
 * the STATE_ constants, starting at STATE_NONE, and its times are epoch milliseconds.
 */
package com.alrivik.feature.searchweb.window.sgi.prefetch;

public class PrefetchState {

    public static final int STATE_NONE = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_SUCCESS = 2;

    public static final int STATE_REDIRECT = 3;
    public static final int STATE_FAIL = 4;

    public int state = 0;
    public int statusCode;
    public int errorCode;
    public String errorMessage;
    public long startTime;
    public long endTime;
    public String url;
    public boolean finished;
    public boolean fromRetry;
}
