/*
 * Delivers main-thread messages to an IHandler held only through a weak reference, so queued
 * messages do not keep that target reachable. Once the target has been collected, handleMessage
 * drops each message silently.
 */
package com.aliyun.tongyi.kit.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private static transient ISurgeon $surgeonFlag;
    private WeakReference<IHandler> handlerRef;

    static {
        ReportUtil.addClassCallTime(409293967);
    }

    public WeakHandler(IHandler handler) {
        // Bound to the main looper whichever thread constructs it, so handleMessage always runs
        // there.
        super(Looper.getMainLooper());
        this.handlerRef = new WeakReference<>(handler);
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, msg});
            return;
        }
        if (this.handlerRef != null) {
            IHandler handler = this.handlerRef.get();
            if (handler != null) {
                handler.handleMessage(msg);
            }
        }
    }
}
