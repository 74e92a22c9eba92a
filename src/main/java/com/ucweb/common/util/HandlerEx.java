package com.ucweb.common.util;

import android.os.Handler;
import android.os.Looper;

/** A Handler with a name, told in its toString, so that a queue's messages show whose they are. */
public class HandlerEx extends Handler {
    private final String mTag;

    public HandlerEx(String tag) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        mTag = tag;
    }

    public HandlerEx(String tag, Handler.Callback callback) {
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
        mTag = tag;
    }

    public HandlerEx(String tag, Looper looper) {
        super(looper);
        mTag = tag;
    }

    public HandlerEx(String tag, Looper looper, Handler.Callback callback) {
        super(looper, callback);
        mTag = tag;
    }

    public String getName() {
        return mTag;
    }

    @Override
    public String toString() {
        return "HandlerEx(" + mTag + ")";
    }
}
