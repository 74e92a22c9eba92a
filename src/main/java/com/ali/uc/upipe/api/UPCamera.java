/*
 * Connects camera capture to a processing graph and to on-screen output. The constructor creates
 * an EGL manager and initializes asset access. It then builds an UPipeCameraProcessor on that EGL
 * context and binds the SurfaceView, whose callbacks attach or detach the processor's video
 * surface. prepareAndOpenCamera creates an ExternalTextureConverter that feeds the processor and
 * opens the camera through CameraXPreviewHelper, but only when both camera and audio permissions
 * are granted; the camera-started callback stores the SurfaceTexture. On each surface size change
 * the converter is pointed at that texture, with dimensions adjusted for rotation, while effect,
 * beauty, option and recording calls are passed through to the processor.
 */
package com.ali.uc.upipe.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ali.uc.upipe.components.CameraHelper;
import com.ali.uc.upipe.components.CameraXPreviewHelper;
import com.ali.uc.upipe.components.ExternalTextureConverter;
import com.ali.uc.upipe.components.PermissionHelper;
import com.ali.uc.upipe.framework.AndroidAssetUtil;
import com.ali.uc.upipe.glutil.EglManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * uPipe的Camera的组织类
 */
public class UPCamera {
    /**
     * Holds the last requested state, so setBeautyEnabled loads or unloads the two effect files
     * only when the state actually changes.
     */
    private boolean beautyEnabled = false; //美化是否开启
    private static final String EMPTY_STRING = "";
    private EglManager eglManager; //EGL管理
    private CameraXPreviewHelper previewHelper; //预览组件,用来打开摄像机
    private UPipeCameraProcessor processor; //读帧器件,负责从ExternalTextureConverter中读取数据并接受Graph处理
    private ExternalTextureConverter textureConverter; //将Camera的数据支撑到Graph中
    /**
     * Stays null until the camera-started callback delivers the texture; onSurfaceChanged hands it
     * to the converter.
     */
    private SurfaceTexture surfaceTexture; //Camera的数据输出
    /**
     * Stored so the converter created later in prepareAndOpenCamera gets the same flip as the
     * processor's video output.
     */
    private boolean flip;
    private SurfaceView surfaceView;
    private static final String DY_EFFECT_PATH = "dyeffect/falcon.json";
    private static final String BEAUTY_EFFECT_PATH = "ucbeauty/falcon.json";
    private float slimLevel;
    private float eyeLevel;
    private float smoothLevel;

    static {
        ReportUtil.addClassCallTime(1313917544);
    }

    /**
     * 创建UPCamera，使用默认的Graph配置并翻转画面
     * @param context
     */
    public UPCamera(Context context, SurfaceView surfaceView) {
        // The default is flip = true, with stream names "input_stream" and "output_stream".
        this(context, surfaceView, true, new GraphInfo(EMPTY_STRING,
                "input_stream", "output_stream"));
    }
    public UPCamera(Context context, SurfaceView surfaceView, boolean flip, GraphInfo graphInfo) {
        // Created first because the processor takes its native context here, and the texture
        // converter later takes its EGL context from the same manager.
        eglManager = new EglManager(null); //创建EGL上下文
        // Must run before the processor is built, because loadGraph reads the graph bytes from
        // assets whenever the graph name is not an absolute path.
        AndroidAssetUtil.initialize(context);
        processor = new UPipeCameraProcessor(
                context,
                eglManager.getNativeContext(), //准备的EGL上下文
                graphInfo.name,
                graphInfo.inputStream,
                graphInfo.outputStream,
                "engine");

        processor.getVideoSurfaceOutput().setFlipY(flip);
        this.flip = flip;
        // bindSurfaceView calls getHolder on the view, so a null SurfaceView throws here.
        bindSurfaceView(surfaceView);
    }

    /**
     * 检测是否有 Camera权限
     * @param context
     * @return
     */
    public static boolean hasCameraPermission(Activity context) {
        return PermissionHelper.cameraPermissionsGranted(context);
    }

    /**
     * 检测是否有 Audio权限
     * @param context
     * @return
     */
    public static boolean hasAudioPermission(Activity context) {
        return PermissionHelper.audioPermissionsGranted(context);
    }

    public static void requestCameraPermission(Activity context) {
        PermissionHelper.requestCameraPermissions(context);
    }

    public static void requestAudioPermission(Activity context) {
        PermissionHelper.requestAudioPermissions(context);
    }

    //摄像头打开后的处理
    private void notifyCameraStarted(CameraHelper.OnCameraStartedListener listener, SurfaceTexture where) {
        if (listener != null) {
            // The caller's listener runs before the texture is stored in the field.
            listener.onCameraStarted(where);
        }
        this.surfaceTexture = where;
    }

    /**
     * 加载指定样式
     * @param assetPath
     */
    public void loadEffectFile(String assetPath) {
        processor.loadEffectFile(assetPath);
    }

    /**
     * 创建预览帧的大小,默认返回null
     * @return
     */
    protected Size createPreviewSize() {
        // Subclasses override this to request a size. The value is passed to both startCamera and
        // startPreview.
        return null;
    }

    /**
     * 创建临时的预览大小
     * @return
     */
    protected Size createSize(int width, int height) {
        // Hook that lets subclasses change the size derived from the surface before the preview
        // helper computes the display size.
        return new Size(width, height);
    }

    /**
     * 释放TextureConvertor
     */
    public void releaseTextureConverter() {
        // Throws a NullPointerException if prepareAndOpenCamera has never created the converter.
        textureConverter.close();
    }

    //大小改变的处理
    protected void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Needs previewHelper from openCamera, textureConverter from prepareAndOpenCamera and
        // surfaceTexture from the camera-started callback. Returns early if the camera is not open.
        if (previewHelper == null) {
            return;
        }
        Size expectSize = createSize(width, height);
        Size size = previewHelper.computeDisplaySize(expectSize);
        boolean isCameraRotated = previewHelper.isCameraRotated();
        // On a rotated camera, width and height swap: a computed display size of 1080x1920 is
        // passed to the converter as 1920x1080.
        textureConverter.setSurfaceTexture(
                surfaceTexture,
                isCameraRotated ? size.getHeight() : size.getWidth(),
                isCameraRotated ? size.getWidth() : size.getHeight()
        );
    }

    /**
     * 准备打开摄像机,并开始渲染数据
     * @param activity
     * @param cameraFacingFront
     * @param listener
     */
    public void prepareAndOpenCamera(Activity activity, boolean cameraFacingFront, CameraHelper.OnCameraStartedListener listener) {
        // Each call builds a new converter. It is built before the permission check, so a later
        // openCamera call after permissions are granted still has a converter to use.
        textureConverter = new ExternalTextureConverter(eglManager.getContext());
        textureConverter.setFlipY(flip);
        // Frames converted from the camera texture are delivered to the processor.
        textureConverter.setConsumer(processor); //绑定消费者
        if (PermissionHelper.audioPermissionsGranted(activity) && PermissionHelper.cameraPermissionsGranted(activity)) { //有权限
            openCamera(activity, cameraFacingFront, listener);
        }
    }

    public boolean openCamera(Activity activity, boolean cameraFacingFront, CameraHelper.OnCameraStartedListener listener) {
        // Audio permission is required as well as camera permission; without both, nothing starts
        // and false is returned.
        if (PermissionHelper.audioPermissionsGranted(activity) && PermissionHelper.cameraPermissionsGranted(activity)) { //有权限
            previewHelper = new CameraXPreviewHelper();
            UPCamera that = this;
            previewHelper.setOnCameraStartedListener(new CameraHelper.OnCameraStartedListener() {
                @Override
                public void onCameraStarted(SurfaceTexture surfaceTexture) {
                    // Goes through notifyCameraStarted so that the texture onSurfaceChanged needs
                    // is stored, in addition to calling the caller's listener.
                    that.notifyCameraStarted(listener, surfaceTexture);
                }
            });
            previewHelper.startCamera(
                    activity,
                    cameraFacingFront ? CameraHelper.CameraFacing.FRONT : CameraHelper.CameraFacing.BACK,
                    null,
                    createPreviewSize());
            return true;
        }
        return false;

    }

    public void unloadEffectFile(String assetPath) {
        processor.unloadEffectFile(assetPath);
    }

    public void setMusic(String musicPath, float length) {
        processor.setMusic(musicPath, length);
    }

    /**
     * 设置美化
     * @param beauty
     */
    public void setBeautyEnabled(boolean beauty) {
        // Acts only on a change, so calling this twice with true does not add the two effects
        // twice.
        if (beauty != beautyEnabled)  {
            //是否启动美化动画，美型效果
            if(beauty) {
                loadEffectFile(DY_EFFECT_PATH);
                loadEffectFile(BEAUTY_EFFECT_PATH);
            } else {
                unloadEffectFile(DY_EFFECT_PATH);
                unloadEffectFile(BEAUTY_EFFECT_PATH);
            }
        }
         beautyEnabled = beauty;

    }

    //设置处理器的参数
    public void setProcessorOption(String option, String value) {
        processor.setProcessorOption(option, value);
    }

    /**
     * 大眼
     * @param level
     */
    public void setBigEyeLevel(float level) {
        this.eyeLevel = level; //暂存值
        // The level is sent as its decimal string under the key "bigEyeLevel", so 0.5f becomes
        // "0.5".
        setProcessorOption("bigEyeLevel", "" + level);
    }

    /**
     * 设置录制视频时的播放速度,xx倍速度处理
     * @param rate
     */
    public void setPlaybackSpeed(float rate) {
        processor.setPlaybackSpeed(rate);
    }

    /**
     * 瘦身
     * @param level
     */
    public void setSlimLevel(float level) {
        this.slimLevel = level; //暂存值
        setProcessorOption("slimLevel", "" + level);
    }

    /**
     * 磨皮
     * @param level
     */
    public void setSmoothLevel(float level) {
        this.smoothLevel = level;
        // Unlike the other two levels, this uses the key "SmoothPercentage".
        setProcessorOption("SmoothPercentage", "" + level);
    }

    /**
     * 设置输出的格式并开始录制
     * @param width
     * @param height
     * @param outputPath
     */
    public void configureOutput(int width, int height, String outputPath) {
        // Starts recording right away through the processor, at the given size and output path.
        processor.configureOutput(width, height, outputPath);
    }

    public void stopRecording() {
        processor.stopRecording();
    }

    /**
     * 开始预览
     * @param activity
     * @param listener
     */
    public void startPreview(Activity activity, CameraHelper.OnCameraStartedListener listener) {
        // Needs a previous successful openCamera call; otherwise previewHelper is null and this
        // throws.
        previewHelper.startPreview(activity, createPreviewSize());
    }

    /**
     * 绑定相机图像的呈现容器
     * @param surfaceView
     */
    public void bindSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // Every call adds another callback to the holder and keeps the earlier ones.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                processor.getVideoSurfaceOutput().setSurface( //创建时绑定Surface
                        surfaceHolder.getSurface()
                );
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                // Routed through the overridable onSurfaceChanged, which does nothing until the
                // camera has been opened.
                onSurfaceChanged(surfaceHolder, format, width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Clears the surface so the processor's output does not keep using a Surface that
                // is being destroyed.
                processor.getVideoSurfaceOutput().setSurface( //销毁时解绑Surface
                        null
                );
            }
        });
    }
}
