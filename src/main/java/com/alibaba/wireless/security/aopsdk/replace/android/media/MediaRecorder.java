/*
 * Wraps android.media.MediaRecorder.start() so starting a recorder can pass through the AOP
 * bridge, with the recorder as the Invocation target. When the ConfigManager switch is on, the
 * recorder starts only if the before hook agrees and the invocation is not blocked. The outcome is
 * then passed to the after hook and resultBridgeV. If the hook declines, start runs directly and
 * is timed.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.media;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class MediaRecorder {
    public static void start (android.media.MediaRecorder receiver) throws Throwable {
        // 探测开关是否开启
        if (!ConfigManager.getInstance().isEnabled()) {
            receiver.start();
            return;
        }
        // The recorder is the target, and start() takes no arguments.
        Invocation invocation = new Invocation (
                "android.media.MediaRecorder.start()",
                receiver
        );


        AopBridge aopBridge = AopManager.getInstance ( ).getBridge ( );

        // 过前置桥
        if (aopBridge.callBeforeBridge (invocation)) {
            // 是否阻断原函数执行
            if (!invocation.shouldBlock ( )) {
                try {
                    long t1 = 0L;

                    if (aopBridge.getTp () ) {
                        t1 = System.nanoTime ( );
                    }

                    // An exception from start is caught below and stored on the invocation instead
                    // of propagating.
                    receiver.start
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


            // The void result bridge finishes the bridged call; nothing is returned.
            aopBridge.resultBridgeV (invocation);

        } else {
            long t1 = 0L;
            try {
                if (aopBridge.getTp () ) {
                    t1 = System.nanoTime ( );
                }
                // 直接调用原函数返回，不经过invocation
                receiver.start(
                                 );
                return;
                // 原函数直接抛异常出去
            } finally {
                // 上报耗时
                if (aopBridge.getTp () ) {
                    // Reported in finally, so a throwing start() is still timed and its exception
                    // still reaches the caller.
                    invocation.invokeTimeCost = (System.nanoTime ( ) - t1) / 1000L;
                    aopBridge.reportTimeCost (invocation);
                }

            }
        }
    }



}
