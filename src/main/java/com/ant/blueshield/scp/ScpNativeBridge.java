/*
 * Exposes static native methods for initialization and for invoking or sending events, all
 * implemented outside Java; loading the class runs its static setup first.
 */
package com.ant.blueshield.scp;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.lib.APSE;
import com.alipay.edge.face.EdgeException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ScpNativeBridge {
    static {
        ReportUtil.addClassCallTime(1953933699);
        // Any Throwable from this setup is swallowed, so class loading still succeeds when the
        // setup fails.
        try {
            new APSE(1).a();
        } catch (Throwable ignored) {
        }
    }

    public static native int initSI(Context context, String key);

    public static native int scpInitialize(Context context, String key, String extra, byte[] data);

    public static native <T> T scpInvokeEvent(int eventId, Object... args) throws EdgeException;

    public static native byte[] scpSendEvent(String name, String type, byte[] payload, int flags);
}
