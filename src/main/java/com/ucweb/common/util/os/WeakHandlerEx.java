/*
 * A HandlerEx that holds its target object only weakly, so pending messages do not keep it alive;
 * subclasses get each message with the target as a strong reference, and messages that arrive
 * after the target is collected are dropped.
 */
package com.ucweb.common.util.os;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ucweb.common.util.HandlerEx;

import java.lang.ref.WeakReference;

public abstract class WeakHandlerEx<T> extends HandlerEx {

    private WeakReference<T> ref;

    public WeakHandlerEx(final String tag, final T referent) {
        super(tag);

        ref = new WeakReference<T>(referent);
    }

    public WeakHandlerEx(final String tag, final Handler.Callback callback, final T referent) {
        super(tag, callback);

        ref = new WeakReference<T>(referent);
    }

    public WeakHandlerEx(final String tag, final Looper looper, final T referent) {
        super(tag, looper);

        ref = new WeakReference<T>(referent);
    }

    public WeakHandlerEx(final String tag, final Looper looper, final Handler.Callback callback, final T referent) {
        super(tag, looper, callback);

        ref = new WeakReference<T>(referent);
    }

    /**
     * Final, so subclasses must go through onHandleMessage and cannot bypass the null check.
     */
    @Override
    public final void handleMessage(Message msg) {
        // Reading the reference once into a local keeps the object alive for the whole callback.
        final T ref = this.ref.get();
        if (ref != null) {
            onHandleMessage(msg, ref);
        }
    }

    @Override
    public String toString() {
        return "WeakHandlerEx" + " (" + getName() + ") {}";
    }

    public abstract void onHandleMessage(Message msg, T ref);

}
