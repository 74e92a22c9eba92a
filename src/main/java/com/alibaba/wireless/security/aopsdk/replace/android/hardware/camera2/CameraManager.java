/*
 * Wraps three instance methods of the platform CameraManager behind the same switch-and-bridge
 * flow: reading camera characteristics and the two openCamera overloads. Each static wrapper takes
 * the real manager as an explicit receiver. That receiver becomes the Invocation target and is the
 * object the real call is made on. getCameraCharacteristics returns its value through resultBridge
 * with a cast. The openCamera wrappers return nothing, so they store null as the result and finish
 * with resultBridgeV. On every enabled path, timing is measured and reported only while the
 * bridge's getTp() is true.
 */
package com.alibaba.wireless.security.aopsdk.replace.android.hardware.camera2;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;

import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.alibaba.wireless.security.aopsdk.Invocation;
import com.alibaba.wireless.security.aopsdk.config.ConfigManager;

import java.util.concurrent.Executor;

public class CameraManager {
    public static CameraCharacteristics getCameraCharacteristics (android.hardware.camera2.CameraManager receiver, String parameter0) throws Throwable {
        // 探测开关是否开启
        if (!ConfigManager.getInstance().isEnabled()) {
            return receiver.getCameraCharacteristics (parameter0);
        }
        // The manager is stored as the target and the camera id string as argument 0.
        Invocation invocation = new Invocation (
                "android.hardware.camera2.CameraManager.getCameraCharacteristics(java.lang.String)",
                receiver,

                parameter0

        );


        AopBridge aopBridge = AopManager.getInstance ( ).getBridge ( );

        // 过前置桥
        if (aopBridge.callBeforeBridge (invocation)) {
            // 是否阻断原函数执行
            if (!invocation.shouldBlock ( )) {
                // Argument reads, the real call and the timing all sit inside this try. A bad cast
                // or a platform exception is therefore recorded on the invocation instead of
                // escaping.
                try {
                    long t1 = 0L;
                        // Object arguments come back through getArgL and must be cast. The real
                        // call uses the invocation's value after the before hook, not parameter0.
                        java.lang.String arg0 = (java.lang.String) invocation.getArgL (  0 );

                    if (aopBridge.getTp () ) {
                        t1 = System.nanoTime ( );
                    }

                    android.hardware.camera2.CameraCharacteristics retObj = receiver.getCameraCharacteristics
                            (
                                    arg0
                                    );

                    // The elapsed nanoseconds are converted to microseconds. For example,
                    // 1,250,000 ns becomes 1250.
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
            return ((android.hardware.camera2.CameraCharacteristics) aopBridge.resultBridge (invocation));

        } else {
            // The before hook declined. The manager is called with the original arguments, and the
            // invocation only carries the timing.
            long t1 = 0L;
            try {
                if (aopBridge.getTp () ) {
                    t1 = System.nanoTime ( );
                }
                // 直接调用原函数返回，不经过invocation
                return receiver.getCameraCharacteristics(

                                 parameter0
                                );
                // 原函数直接抛异常出去
            } finally {
                // 上报耗时
                if (aopBridge.getTp () ) {
                    // Because this sits in finally, the cost is reported even when
                    // getCameraCharacteristics throws, and the exception still propagates.
                    invocation.invokeTimeCost = (System.nanoTime ( ) - t1) / 1000L;
                    aopBridge.reportTimeCost (invocation);
                }

            }
        }
    }



    /**
     * Handler-based overload. The three arguments are stored in call order, so indices 0, 1 and 2
     * line up with the getArgL reads below.
     */
    public static void openCamera (android.hardware.camera2.CameraManager receiver, String parameter0, android.hardware.camera2.CameraDevice.StateCallback parameter1, android.os.Handler parameter2) throws Throwable {
        // 探测开关是否开启
        if (!ConfigManager.getInstance().isEnabled()) {
            receiver.openCamera (parameter0,parameter1,parameter2);
            return;
        }
        // The signature string uses $ for the nested StateCallback type, which follows Java binary
        // class naming.
        Invocation invocation = new Invocation (
                "android.hardware.camera2.CameraManager.openCamera(java.lang.String,android.hardware.camera2.CameraDevice$StateCallback,android.os.Handler)",
                receiver,

                parameter0,
                parameter1,
                parameter2

        );


        AopBridge aopBridge = AopManager.getInstance ( ).getBridge ( );

        // 过前置桥
        if (aopBridge.callBeforeBridge (invocation)) {
            // 是否阻断原函数执行
            if (!invocation.shouldBlock ( )) {
                try {
                    long t1 = 0L;
                        // Each argument is taken from the invocation by index and cast. A
                        // ClassCastException here falls into the catch below and becomes the
                        // invocation's throwable.
                        java.lang.String arg0 = (java.lang.String) invocation.getArgL (  0 );
                        android.hardware.camera2.CameraDevice.StateCallback arg1 = (android.hardware.camera2.CameraDevice.StateCallback) invocation.getArgL (  1 );
                        android.os.Handler arg2 = (android.os.Handler) invocation.getArgL (  2 );

                    if (aopBridge.getTp () ) {
                        t1 = System.nanoTime ( );
                    }

                    // openCamera returns nothing, and its outcome arrives later through the state
                    // callback. Only a thrown exception is captured here, and the result is set to
                    // null.
                    receiver.openCamera
                            (
                                    arg0, arg1, arg2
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


            // This is the void counterpart of resultBridge: the bridge gets the final invocation
            // and nothing is returned to the caller.
            aopBridge.resultBridgeV (invocation);

        } else {
            // Direct path for a declined before hook. The three parameters are passed through
            // unchanged.
            long t1 = 0L;
            try {
                if (aopBridge.getTp () ) {
                    t1 = System.nanoTime ( );
                }
                // 直接调用原函数返回，不经过invocation
                receiver.openCamera(

                                 parameter0, parameter1, parameter2
                                );
                return;
                // 原函数直接抛异常出去
            } finally {
                // 上报耗时
                if (aopBridge.getTp () ) {
                    // Reported in finally, so a throwing openCamera is still timed and its
                    // exception still reaches the caller.
                    invocation.invokeTimeCost = (System.nanoTime ( ) - t1) / 1000L;
                    aopBridge.reportTimeCost (invocation);
                }

            }
        }
    }



    /**
     * Executor-based overload. Here the executor is argument 1 and the callback is argument 2, the
     * reverse of the Handler version's slot order.
     */
    public static void openCamera (android.hardware.camera2.CameraManager receiver, String parameter0, java.util.concurrent.Executor parameter1, android.hardware.camera2.CameraDevice.StateCallback parameter2) throws Throwable {
        // 探测开关是否开启
        if (!ConfigManager.getInstance().isEnabled()) {
            receiver.openCamera (parameter0,parameter1,parameter2);
            return;
        }
        // Arguments are stored in this overload's own order. Its signature string differs from the
        // Handler version, so the bridge can tell the two apart.
        Invocation invocation = new Invocation (
                "android.hardware.camera2.CameraManager.openCamera(java.lang.String,java.util.concurrent.Executor,android.hardware.camera2.CameraDevice$StateCallback)",
                receiver,

                parameter0,
                parameter1,
                parameter2

        );


        AopBridge aopBridge = AopManager.getInstance ( ).getBridge ( );

        // 过前置桥
        if (aopBridge.callBeforeBridge (invocation)) {
            // 是否阻断原函数执行
            if (!invocation.shouldBlock ( )) {
                try {
                    long t1 = 0L;
                        // The casts follow this overload's order: String, Executor, then
                        // StateCallback. Swapping them with the Handler version's order would fail
                        // the casts.
                        java.lang.String arg0 = (java.lang.String) invocation.getArgL (  0 );
                        java.util.concurrent.Executor arg1 = (java.util.concurrent.Executor) invocation.getArgL (  1 );
                        android.hardware.camera2.CameraDevice.StateCallback arg2 = (android.hardware.camera2.CameraDevice.StateCallback) invocation.getArgL (  2 );

                    if (aopBridge.getTp () ) {
                        t1 = System.nanoTime ( );
                    }

                    // The real call runs with the invocation's arguments and returns nothing.
                    // Completion is signalled through the callback on the given executor.
                    receiver.openCamera
                            (
                                    arg0, arg1, arg2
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


            // The void result bridge closes the bridged path; no value flows back to the caller.
            aopBridge.resultBridgeV (invocation);

        } else {
            // The before hook declined, so the original parameters go straight to the manager.
            long t1 = 0L;
            try {
                if (aopBridge.getTp () ) {
                    t1 = System.nanoTime ( );
                }
                // 直接调用原函数返回，不经过invocation
                receiver.openCamera(

                                 parameter0, parameter1, parameter2
                                );
                return;
                // 原函数直接抛异常出去
            } finally {
                // 上报耗时
                if (aopBridge.getTp () ) {
                    // The time cost is reported in finally, on both normal return and exception.
                    invocation.invokeTimeCost = (System.nanoTime ( ) - t1) / 1000L;
                    aopBridge.reportTimeCost (invocation);
                }

            }
        }
    }



}
