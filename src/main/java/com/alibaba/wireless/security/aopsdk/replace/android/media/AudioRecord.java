/*
 * Wraps both overloads of android.media.AudioRecord.startRecording so starting a recording can
 * pass through the AOP bridge. Each wrapper takes the real recorder as its receiver and records it
 * as the Invocation target. When the ConfigManager switch is on, the before hook decides whether
 * to intercept, and the invocation can block the real start. The outcome, null or a throwable,
 * goes to the after hook and then to resultBridgeV. When the switch is off, the recorder is
 * started directly.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.media;

import android.media.MediaSyncEvent;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class AudioRecord {
    /**
     * The receiver is the only input, so the Invocation built below carries a target and no
     * arguments.
     */
    public static void startRecording (android.media.AudioRecord receiver) throws Throwable {
        // 探测开关是否开启
        if (!ConfigManager.getInstance().isEnabled()) {
            receiver.startRecording();
            return;
        }
        // The signature string separates this no-argument overload from the MediaSyncEvent one.
        Invocation invocation = new Invocation (
                "android.media.AudioRecord.startRecording()",
                receiver
        );


        AopBridge aopBridge = AopManager.getInstance ( ).getBridge ( );

        // 过前置桥
        if (aopBridge.callBeforeBridge (invocation)) {
            // 是否阻断原函数执行
            if (!invocation.shouldBlock ( )) {
                // A platform failure in startRecording is caught and stored on the invocation. The
                // bridge then sees it in the after hook.
                try {
                    long t1 = 0L;

                    if (aopBridge.getTp () ) {
                        t1 = System.nanoTime ( );
                    }

                    // The recording starts between the two timing reads, so only the platform call
                    // itself is measured.
                    receiver.startRecording
                            (
                                    );

                    if (aopBridge.getTp () ) {
                        invocation.invokeTimeCost = (System.nanoTime ( ) - t1) / 1000L;
                    }

                    // 设置原函数返回值
                    invocation.setResult (null);
                } catch (Throwable t) {
                    // 设置原函数异常抛出
                    invocation.setThrowable (t);
                }
            }

            // 过后置桥
            aopBridge.callAfterBridge (invocation);

            // 上报耗时
            if (aopBridge.getTp () ) {
                aopBridge.reportTimeCost (invocation);
            }


            // The bridge settles the void call's outcome here; nothing is returned to the caller.
            aopBridge.resultBridgeV (invocation);

        } else {
            // The before hook declined. The recorder is started directly, and the invocation only
            // carries timing.
            long t1 = 0L;
            try {
                if (aopBridge.getTp () ) {
                    t1 = System.nanoTime ( );
                }
                // 直接调用原函数返回，不经过invocation
                receiver.startRecording(
                                 );
                return;
                // 原函数直接抛异常出去
            } finally {
                // 上报耗时
                if (aopBridge.getTp () ) {
                    // In finally, so the time cost is reported whether or not startRecording
                    // throws.
                    invocation.invokeTimeCost = (System.nanoTime ( ) - t1) / 1000L;
                    aopBridge.reportTimeCost (invocation);
                }

            }
        }
    }



    /**
     * This overload starts recording in sync with a MediaSyncEvent. The event is stored as
     * argument 0.
     */
    public static void startRecording (android.media.AudioRecord receiver, android.media.MediaSyncEvent parameter0) throws Throwable {
        // 探测开关是否开启
        if (!ConfigManager.getInstance().isEnabled()) {
            receiver.startRecording(parameter0);
            return;
        }
        Invocation invocation = new Invocation (
                "android.media.AudioRecord.startRecording(android.media.MediaSyncEvent)",
                receiver,

                parameter0

        );


        AopBridge aopBridge = AopManager.getInstance ( ).getBridge ( );

        // 过前置桥
        if (aopBridge.callBeforeBridge (invocation)) {
            // 是否阻断原函数执行
            if (!invocation.shouldBlock ( )) {
                try {
                    long t1 = 0L;
                        // The event is read back from the invocation with getArgL and cast, not
                        // taken from parameter0. The cast sits inside the try, so a failure is
                        // recorded rather than thrown.
                        android.media.MediaSyncEvent arg0 = (android.media.MediaSyncEvent) invocation.getArgL (  0 );

                    if (aopBridge.getTp () ) {
                        t1 = System.nanoTime ( );
                    }

                    receiver.startRecording
                            (
                                    arg0
                                    );

                    // Microsecond conversion: 800,000 ns elapsed gives 800.
                    if (aopBridge.getTp () ) {
                        invocation.invokeTimeCost = (System.nanoTime ( ) - t1) / 1000L;
                    }

                    // 设置原函数返回值
                    invocation.setResult (null);
                } catch (Throwable t) {
                    // 设置原函数异常抛出
                    invocation.setThrowable (t);
                }
            }

            // 过后置桥
            aopBridge.callAfterBridge (invocation);

            // 上报耗时
            if (aopBridge.getTp () ) {
                aopBridge.reportTimeCost (invocation);
            }


            // This void result bridge ends the bridged path.
            aopBridge.resultBridgeV (invocation);

        } else {
            long t1 = 0L;
            try {
                if (aopBridge.getTp () ) {
                    t1 = System.nanoTime ( );
                }
                // 直接调用原函数返回，不经过invocation
                receiver.startRecording(

                                 parameter0
                                );
                return;
                // 原函数直接抛异常出去
            } finally {
                // 上报耗时
                if (aopBridge.getTp () ) {
                    // Reporting in finally covers both normal return and an exception from
                    // startRecording.
                    invocation.invokeTimeCost = (System.nanoTime ( ) - t1) / 1000L;
                    aopBridge.reportTimeCost (invocation);
                }

            }
        }
    }



}
