package com.aliyun.tongyi.camerax;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.aliyun.tongyi.camerax.listener.OnSimpleXPermissionDeniedListener;
import com.aliyun.tongyi.camerax.listener.OnSimpleXPermissionDescriptionListener;
import com.aliyun.tongyi.camerax.listener.OnSimpleXSelectPictureListener;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Builds the start of the camera screen (TYCameraActivity). The options travel as the intent's
 * extras under the keys that TYCameraViewHelper.createConfig reads; the engine and the three
 * listeners, which can't travel in an intent, go to TYCameraSingletonConfig. The captured file
 * comes back under MediaStore.EXTRA_OUTPUT, to the fragment that started the screen.
 */
public class SimpleCameraX {

    private static final String EXTRA_PREFIX = "com.aliyun.tongyi.camerax.";

    private final Bundle extras = new Bundle();

    /** Scene code (TYCameraSceneEnum.code). */
    public String cameraScene;
    /** Function mode code (TYCameraFunctionModeEnum.code). */
    public String cameraFunctionMode;
    public boolean isCanCameraSwitch = true;
    /** SPM source of the camera (CameraSourceEnum.spmSource). */
    public String source;
    /** Post action code (CameraPostActionEnum.code). */
    public String postAction;

    private ImageEngine imageEngine;
    private OnSimpleXPermissionDescriptionListener permissionDescriptionListener;
    private OnSimpleXPermissionDeniedListener permissionDeniedListener;
    private OnSimpleXSelectPictureListener selectPictureListener;

    public static SimpleCameraX of() {
        return new SimpleCameraX();
    }

    private SimpleCameraX() {
    }

    public SimpleCameraX setCameraMode(int cameraMode) {
        extras.putInt(EXTRA_PREFIX + "CameraMode", cameraMode);
        return this;
    }

    public SimpleCameraX setSource(String source) {
        this.source = source;
        return this;
    }

    public SimpleCameraX isAutoRotation(boolean isAutoRotation) {
        extras.putBoolean(EXTRA_PREFIX + "isAutoRotation", isAutoRotation);
        return this;
    }

    public SimpleCameraX setVideoFrameRate(int frameRate) {
        extras.putInt(EXTRA_PREFIX + "VideoFrameRate", frameRate);
        return this;
    }

    public SimpleCameraX setVideoBitRate(int bitRate) {
        extras.putInt(EXTRA_PREFIX + "VideoBitRate", bitRate);
        return this;
    }

    public SimpleCameraX isManualFocusCameraPreview(boolean isManualFocus) {
        extras.putBoolean(EXTRA_PREFIX + "isManualFocus", isManualFocus);
        return this;
    }

    public SimpleCameraX isZoomCameraPreview(boolean isZoomPreview) {
        extras.putBoolean(EXTRA_PREFIX + "isZoomPreview", isZoomPreview);
        return this;
    }

    public SimpleCameraX setRecordVideoMinSecond(int seconds) {
        extras.putInt(EXTRA_PREFIX + "RecordVideoMinMills", seconds * 1000);
        return this;
    }

    /** The screen stops a recording 500 ms after the given length, as its own default does. */
    public SimpleCameraX setRecordVideoMaxSecond(int seconds) {
        extras.putInt(EXTRA_PREFIX + "RecordVideoMaxMills", seconds * 1000 + 500);
        return this;
    }

    public SimpleCameraX setCameraVideoFormat(String format) {
        extras.putString(EXTRA_PREFIX + "CameraVideoFormat", format);
        return this;
    }

    public SimpleCameraX isDisplayRecordChangeTime(boolean isDisplay) {
        extras.putBoolean(EXTRA_PREFIX + "isDisplayRecordTime", isDisplay);
        return this;
    }

    public SimpleCameraX setOutputPathDir(String dir) {
        extras.putString(EXTRA_PREFIX + "OutputPathDir", dir);
        return this;
    }

    public SimpleCameraX setImageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public SimpleCameraX setPermissionDescriptionListener(OnSimpleXPermissionDescriptionListener listener) {
        this.permissionDescriptionListener = listener;
        return this;
    }

    public SimpleCameraX setPermissionDeniedListener(OnSimpleXPermissionDeniedListener listener) {
        this.permissionDeniedListener = listener;
        return this;
    }

    public SimpleCameraX setSelectPictureListener(OnSimpleXSelectPictureListener listener) {
        this.selectPictureListener = listener;
        return this;
    }

    /**
     * Opens the camera screen for a result: through fragment when there is one (the picture
     * selector's camera hook hands its own), else through activity.
     */
    public void start(Activity activity, Fragment fragment, int requestCode) {
        TYCameraSingletonConfig.setImageEngine(imageEngine);
        TYCameraSingletonConfig.INSTANCE.setPermissionDescriptionListener(permissionDescriptionListener);
        TYCameraSingletonConfig.INSTANCE.setPermissionDeniedListener(permissionDeniedListener);
        TYCameraSingletonConfig.INSTANCE.setSelectPictureListener(selectPictureListener);

        Bundle bundle = new Bundle(extras);
        if (cameraScene != null) {
            bundle.putString(EXTRA_PREFIX + "CameraScene", cameraScene);
        }
        if (cameraFunctionMode != null) {
            bundle.putString(EXTRA_PREFIX + "CameraFunctionMode", cameraFunctionMode);
        }
        bundle.putBoolean(EXTRA_PREFIX + "CameraSwitch", isCanCameraSwitch);
        if (source != null) {
            bundle.putString(EXTRA_PREFIX + "source", source);
        }
        if (!TextUtils.isEmpty(postAction)) {
            bundle.putString(EXTRA_PREFIX + "cameraPostAction", postAction);
        }

        Intent intent = new Intent(activity, TYCameraActivity.class);
        intent.putExtras(bundle);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** Records the captured file's uri in the screen's intent, where the result is taken from. */
    public static void putOutputUri(Intent intent, Uri uri) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    /** The path of the uri putOutputUri recorded (the uri itself when it is not a file uri); null without one. */
    public static String getOutputPath(Intent intent) {
        Uri uri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        return uri.toString();
    }

    /** The saved copy at uri becomes the screen's result. */
    public static void notifyResult(Intent intent, Uri uri) {
        putOutputUri(intent, uri);
    }
}
