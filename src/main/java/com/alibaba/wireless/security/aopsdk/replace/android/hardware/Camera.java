/*
 * Wraps the two static android.hardware.Camera.open overloads so each call can pass through the
 * AOP bridge. Each wrapper first checks the ConfigManager switch. When the switch is off, it calls
 * the platform method directly and does no bookkeeping. When it is on, the wrapper records the
 * call in an Invocation and asks the bridge's before hook whether to take part. If the hook
 * agrees, the wrapper runs the real open unless the invocation is blocked, hands the outcome to
 * the after hook, optionally reports elapsed time, and returns what resultBridge yields. If the
 * hook declines, the real call runs directly and only timing is reported.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.hardware;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

public class Camera {
    public static android.hardware.Camera open () throws Throwable {
        // 探测开关是否开启
        if (!ConfigManager.getInstance().isEnabled()) {
            return android.hardware.Camera.open ( );
        }
        // The signature string names the hooked method for the bridge. The target is null because
        // open() is static and has no receiver.
        Invocation invocation = new Invocation (
                "android.hardware.Camera.open()",
                null
        );


        AopBridge aopBridge = AopManager.getInstance ( ).getBridge ( );

        // 过前置桥
        if (aopBridge.callBeforeBridge (invocation)) {
            // 是否阻断原函数执行
            if (!invocation.shouldBlock ( )) {
                // A failure of the real call is stored on the invocation instead of being thrown
                // here, so the after hook and resultBridge still run for failed calls.
                try {
                    long t1 = 0L;
                    // Timing is taken only while getTp() is true. invokeTimeCost is in
                    // microseconds: 3,400,000 ns elapsed divided by 1000 gives 3400.
                    if (aopBridge.getTp () ) {
                        t1 = System.nanoTime ( );
                    }

                    android.hardware.Camera retObj = android.hardware.Camera.open
                            (
                                    );

                    if (aopBridge.getTp () ) {
                        invocation.invokeTimeCost = (System.nanoTime ( ) - t1) / 1000L;
                    }

                    // 设置原函数返回值
                    invocation.setResult (retObj);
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
            // 处理返回值
            return ((android.hardware.Camera) aopBridge.resultBridge (invocation));

        } else {
            // Here the before hook declined. The platform method is called with the caller's own
            // arguments, and no result or throwable is stored on the invocation.
            long t1 = 0L;
            try {
                if (aopBridge.getTp () ) {
                    t1 = System.nanoTime ( );
                }
                // 直接调用原函数返回，不经过invocation
                return android.hardware.Camera.open
                        (
                                );
                // 原函数直接抛异常出去
            } finally {
                // 上报耗时
                if (aopBridge.getTp () ) {
                    // This runs in finally, so the time cost is reported whether open() returns or
                    // throws, and any exception still reaches the caller unchanged.
                    invocation.invokeTimeCost = (System.nanoTime ( ) - t1) / 1000L;
                    aopBridge.reportTimeCost (invocation);
                }

            }
        }
    }



    public static android.hardware.Camera open (int parameter0) throws Throwable {
        // 探测开关是否开启
        if (!ConfigManager.getInstance().isEnabled()) {
            return android.hardware.Camera.open (parameter0);
        }
        // The camera id is stored as argument 0, which is the slot getArgI(0) reads below.
        Invocation invocation = new Invocation (
                "android.hardware.Camera.open(int)",
                null,

                parameter0

        );


        AopBridge aopBridge = AopManager.getInstance ( ).getBridge ( );

        // 过前置桥
        if (aopBridge.callBeforeBridge (invocation)) {
            // 是否阻断原函数执行
            if (!invocation.shouldBlock ( )) {
                try {
                    long t1 = 0L;
                        // The id is read back from the invocation rather than from parameter0. The
                        // real call therefore uses whatever int the invocation holds after the
                        // before hook.
                        int arg0 = invocation.getArgI (  0 );

                    if (aopBridge.getTp () ) {
                        t1 = System.nanoTime ( );
                    }

                    android.hardware.Camera retObj = android.hardware.Camera.open
                            (
                                    arg0
                                    );

                    if (aopBridge.getTp () ) {
                        invocation.invokeTimeCost = (System.nanoTime ( ) - t1) / 1000L;
                    }

                    // 设置原函数返回值
                    invocation.setResult (retObj);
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
            // 处理返回值
            return ((android.hardware.Camera) aopBridge.resultBridge (invocation));

        } else {
            long t1 = 0L;
            try {
                if (aopBridge.getTp () ) {
                    t1 = System.nanoTime ( );
                }
                // 直接调用原函数返回，不经过invocation
                return android.hardware.Camera.open
                        (
                                 parameter0
                                );
                // 原函数直接抛异常出去
            } finally {
                // 上报耗时
                if (aopBridge.getTp () ) {
                    invocation.invokeTimeCost = (System.nanoTime ( ) - t1) / 1000L;
                    aopBridge.reportTimeCost (invocation);
                }

            }
        }
    }



}
