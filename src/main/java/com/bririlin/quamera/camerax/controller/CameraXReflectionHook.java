/*
 * Reaches into private CameraX internals by reflection to attach extra capture callbacks and to
 * read the camera control's crop sensor region. addImageCaptureCallback replaces the
 * ImageCapture's metadata-matching callback with a ProxyCameraCaptureCallback that passes events
 * on to the old callback and to each added one. addSessionCaptureCallback appends to a session
 * config builder's callback list. Each public method first asks the static surgeon flag whether it
 * supports that method's key; if it does, the method hands its arguments to surgeon$dispatch and
 * returns that result instead of running the body.
 */
package com.bririlin.quamera.camerax.controller;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.camera.core.impl.SessionConfig;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.quamera.camerax.ProxyCameraCaptureCallback;
import com.bririlin.quamera.camerax.utils.ReflectionHelper;
import com.bririlin.skcamera.util.CameraShould;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;
import java.util.List;

public class CameraXReflectionHook {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(591386943);
    }

    /**
     * 插入拍摄回调 addOnImageCaptureCallback - ProxyCameraCaptureCallback
     */
    public static void addImageCaptureCallback(@NonNull ImageCapture imageCapture, CameraCaptureCallback cameraCaptureCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{imageCapture, cameraCaptureCallback});
            return;
        }
        try {
            // The field is private, so it is looked up on ImageCapture itself and opened with
            // setAccessible before it is read or written.
            Field field = ImageCapture.class.getDeclaredField("mMetadataMatchingCaptureCallback");
            field.setAccessible(true); //设置些属性是可以访问的

            // The current value is checked for an existing proxy, so repeated calls add to one
            // proxy instead of wrapping a proxy inside another proxy.
            CameraCaptureCallback cameraCaptureCallbackOrigin = (CameraCaptureCallback) field.get(imageCapture);

            // insert callback
            if (cameraCaptureCallbackOrigin instanceof ProxyCameraCaptureCallback) {
                ((ProxyCameraCaptureCallback) cameraCaptureCallbackOrigin).addCallback(cameraCaptureCallback);
            } else {
                // On the first call the proxy takes the original callback first and then the new
                // one, and it replaces the field so ImageCapture calls the proxy from then on.
                ProxyCameraCaptureCallback cameraCaptureCallbackProxy = new ProxyCameraCaptureCallback();
                cameraCaptureCallbackProxy.addCallback(cameraCaptureCallbackOrigin);
                cameraCaptureCallbackProxy.addCallback(cameraCaptureCallback);
                field.setAccessible(true); //设置些属性是可以访问的
                field.set(imageCapture, cameraCaptureCallbackProxy);
            }

        } catch (Exception e) {
            // Any reflection failure, such as a missing field or a value of another type, is
            // reported through CameraShould.fail, and the field is not replaced.
            CameraShould.fail("CameraXReflectionHook.addCaptureCallback", e);
        }
    }

    /**
     * 为 camerax 注册拍摄回调
     */
    public static void addSessionCaptureCallback(SessionConfig.Builder builder, CameraCaptureCallback cameraCaptureCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{builder, cameraCaptureCallback});
            return;
        }
        try {
            // The list is declared on the nested BaseBuilder class and getDeclaredField does not
            // see inherited fields, so that class is loaded by name. The builder must be a
            // BaseBuilder instance for field.get to succeed.
            Class<?> baseBuilderClass = Class.forName("androidx.camera.core.impl.SessionConfig$BaseBuilder");
            // mSingleCameraCaptureCallbacks
            Field field = baseBuilderClass.getDeclaredField("mSingleCameraCaptureCallbacks");
            field.setAccessible(true); //设置些属性是可以访问的

            List mSingleCameraCaptureCallbacks = (List) field.get(builder);
            // A null list is skipped silently. Otherwise the callback goes straight into the
            // builder's own list, with no proxy.
            if (mSingleCameraCaptureCallbacks != null) {
                mSingleCameraCaptureCallbacks.add(cameraCaptureCallback);
            }
        } catch (Exception e) {
            CameraShould.fail("CameraXReflectionHook.addCaptureCallback", e);
        }
    }

    public static Rect getCropSensorRegion(@NonNull Camera2CameraControlImpl camera2CameraControl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Rect) surgeon.surgeon$dispatch("1", new Object[]{camera2CameraControl});
        }
        // Calls the no-argument getCropSensorRegion method by name and casts its result to Rect.
        return (Rect) ReflectionHelper.invokeMethod(camera2CameraControl, "getCropSensorRegion");
    }
}
