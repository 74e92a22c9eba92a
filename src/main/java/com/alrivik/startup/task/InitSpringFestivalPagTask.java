/*
 * Idle task that initializes a CMS model through reflection. It loads the class by name, reads its
 * static "instance" field, and calls its public no-argument init on that object. Any failure, such
 * as a missing class or field, is caught and logged, so startup carries on.
 */
package com.alrivik.startup.task;

import com.bririlin.launcher.task.IdleTask;
import com.uc.sdk.ulog.ULog;

import java.lang.reflect.Field;

/**
 * 春节PAG动画CMS初始化任务
 */
public class InitSpringFestivalPagTask extends IdleTask {

    private static final String TAG = "InitSpringFestivalPagTask";

    public InitSpringFestivalPagTask(int index) {
        super(index, TAG);
    }

    @Override
    public Void execute() {
        try {
            // 通过反射调用NewYearSplashAnimateCmsModel
            Class<?> modelClass = Class.forName("com.aliyun.tongyi.widget.splashanimate.newyear.NewYearSplashAnimateCmsModel");
            Field instanceField = modelClass.getDeclaredField("instance");
            instanceField.setAccessible(true);
            Object instance = instanceField.get(null);
            java.lang.reflect.Method initMethod = modelClass.getMethod("init");
            initMethod.invoke(instance);
            ULog.d(TAG, "Spring Festival PAG animation initialized successfully");
        } catch (Exception e) {
            ULog.e(TAG, "Failed to initialize Spring Festival PAG animation", e);
        }
        return null;
    }
}
