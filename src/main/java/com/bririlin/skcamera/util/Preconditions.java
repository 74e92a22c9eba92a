/*
 * Runtime checks for camera code: a recorded camera thread id, checks that pass failed conditions
 * or caught exceptions to CameraShould, and a setter for that id. The id starts at -1, meaning no
 * camera thread has been set, so checkOnCameraThread lets any thread pass until setCameraThreadId
 * is called. Every method first asks InstrumentAPI whether $surgeonFlag supports its key; if it
 * does, the arguments go to surgeon$dispatch and the method's own body is skipped.
 */
package com.bririlin.skcamera.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 验证相关工具类。
 */
public class Preconditions {
    private static transient ISurgeon $surgeonFlag;

    public static long CAMERA_THREAD_ID;

    static {
        ReportUtil.addClassCallTime(48724901);
        CAMERA_THREAD_ID = -1L;
    }

    /**
     * 判断是否在相机线程中
     */
    public static void checkOnCameraThread() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[0]);
            return;
        }
        // Both parts must hold before anything is reported. While the id is still -1 the check is
        // skipped. After setCameraThreadId(42), only the thread whose getId() is 42 passes.
        if (CAMERA_THREAD_ID != -1 && Thread.currentThread().getId() != CAMERA_THREAD_ID) {
            CameraShould.m("");
        }
    }

    /**
     * 验证条件
     */
    public static void checkCondition(boolean state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{state});
        } else if (!state) {
            CameraShould.m("");
        }
    }

    /**
     * 验证条件，并附带信息
     *
     * @param state      条件
     * @param msgDetails 条件不满足时传递的字符串
     */
    public static void checkConditionWithMessage(boolean state,  String msgDetails) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{Boolean.valueOf(state), msgDetails});
        } else if (!state) {
            CameraShould.m(msgDetails);
        }
    }

    /**
     * 上报异常
     */
    public static void logException( Exception exception) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{exception});
            return;
        }
        CameraShould.n("", exception);
    }

    public static void setCameraThreadId(long id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{Long.valueOf(id)});
            return;
        }
        CAMERA_THREAD_ID = id;
    }
}
