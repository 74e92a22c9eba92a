/*
 * Drives a native OpenGL ES library from a GLSurfaceView render thread. Surface lifecycle and draw
 * callbacks, along with every RenderAction setter, pass straight through to private native
 * methods, and the library is loaded when the class is initialised. On each frame, onDrawFrame
 * draws natively, then sleeps to pad the frame to about 33 ms. If the matching flags are set, it
 * derives a rotation from the time elapsed since renderStartTime, and a synthetic volume from that
 * rotation. It then pushes the shared VectorCtrl values to native code, so resetRenderTime should
 * be called before rotation updates are turned on.
 */
package com.aliyun.tongyi.render;

import android.app.Activity;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CustomNativeRenderer implements GLSurfaceView.Renderer, RenderAction {
    /**
     * Mutable bag of control values that callers change and the render thread reads every frame;
     * the no-argument constructor leaves every value at 0, and voiceVolume has no accessor, so the
     * renderer reads and writes the field directly.
     */
    public static class VectorCtrl {
        float ctrlX;
        float ctrlY;
        float rotate;
        float voiceVolume;

        public VectorCtrl(){
        }

        public VectorCtrl(float ctrlX, float ctrlY, float rotate) {
            this.ctrlX = ctrlX;
            this.ctrlY = ctrlY;
            this.rotate = rotate;
        }

        public VectorCtrl(float ctrlX, float ctrlY, float rotate, float volume) {
            this.ctrlX = ctrlX;
            this.ctrlY = ctrlY;
            this.rotate = rotate;
            this.voiceVolume = volume;
        }

        public float getCtrlX() {
            return ctrlX;
        }

        public void setCtrlX(float ctrlX) {
            this.ctrlX = ctrlX;
        }

        public float getCtrlY() {
            return ctrlY;
        }

        public void setCtrlY(float ctrlY) {
            this.ctrlY = ctrlY;
        }

        public float getRotate() {
            return rotate;
        }

        public void setRotate(float rotate) {
            this.rotate = rotate;
        }
    }

    /**
     * Only updated when setRenderType is called with SAMPLE_TYPE; other types reach native code
     * without changing it.
     */
    private int mSampleType;

    private Activity mActivity;

    static{
        // Runs once, on class initialisation, so the library is in place before the constructor
        // makes its first native calls.
        System.loadLibrary("voicechat-opengles-lib");
    }

    /**
     * RGBA components in the 0..1 range, passed one by one to setMainColor by the constructor.
     */
    private final float[] default_main_color = new float[]{
            0.5922f, 0.3176f, 0.8824f, 1,
    };
    private final float[] default_agent_color = new float[]{
            0.5647f, 0.5725f, 1.0f, 1,
    };

    private long lastFrameTimeInMillis = 0;
    /**
     * Target frame length in milliseconds, 1000 / 30, so the padding below caps the loop at about
     * 30 frames per second.
     */
    private final float interval = 33.333333f;
    /**
     * About -314.159; as sFrameIndex drops by one per frame, it passes this bound after 315 frames
     * and is wrapped back to 0.
     */
    private final double minimumFrameIndex = - 100 * Math.PI;
    private long sFrameIndex = 0;
    private long renderStartTime = 0;
    private boolean needUpdateRenderTime = false;

    private boolean needUpdateVoiceVolume = false;

    /**
     * Native setters are called here, before any surface exists, so the library must accept type
     * and color before nativeSurfaceCreate.
     */
    public CustomNativeRenderer(Activity activity, boolean isAIReading) {
        super();
        mActivity = activity;
        // isAIReading selects subtype 141 (agent) and the agent color; otherwise, subtype 140
        // (main) and the main color.
        setRenderType(INativeRendererType.SAMPLE_TYPE, isAIReading ? INativeRendererType.SAMPLE_TYPE_KEY_VOICE_CHAT_AGENT : INativeRendererType.SAMPLE_TYPE_KEY_VOICE_CHAT_MAIN);
        if (isAIReading){
            setMainColor(default_agent_color[0], default_agent_color[1],default_agent_color[2],default_agent_color[3]);
        }else{
            setMainColor(default_main_color[0], default_main_color[1],default_main_color[2],default_main_color[3]);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        nativeSurfaceCreate(mActivity.getAssets());
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        nativeSurfaceChange(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        lastFrameTimeInMillis = System.currentTimeMillis();
        nativeDrawFrame();

        if (lastFrameTimeInMillis == 0) {
            lastFrameTimeInMillis = System.currentTimeMillis();
        }

        // Keep each frame at least one interval long
        float time = System.currentTimeMillis() - lastFrameTimeInMillis;
        if (time < interval) {
            try {
                Thread.sleep((long) (interval - time));
            } catch (InterruptedException e) {
                // An interrupt while sleeping is rethrown unchecked on the GL thread instead of
                // being swallowed.
                throw new RuntimeException(e);
            }
        }
        sFrameIndex--;

        if (sFrameIndex < minimumFrameIndex) {
            sFrameIndex = 0;
        }
        // Elapsed seconds modulo 2π, negated, so rotate lies in (-2π, 0]; e.g. 7.5 s elapsed gives
        // 7.5 % 6.2832 = 1.2168, hence rotate = -1.2168.
        float rotate = (float) (-((System.currentTimeMillis() - renderStartTime) / 1000f % (2 * Math.PI)));
        // With the flag off, the rotation set by the caller is left as is and is still sent below.
        if (needUpdateRenderTime) {
            vectorCtrl.setRotate(rotate);
        }
        if (needUpdateVoiceVolume) {
            // Synthetic volume curve derived from the elapsed rotation
            float voiceVolume = (float)(0.6+0.3* Math.sin(7*(0.235346+rotate)) + 0.3*Math.sin(21*rotate));
            vectorCtrl.voiceVolume = voiceVolume;
        }
        // Runs on every frame, whatever the flags, so values a caller sets on vectorCtrl reach
        // native code on the next frame.
        setCtrlToNative();
    }

    /**
     * Sends rotation as the render time, then the volume, then the x/y control point, all from the
     * current vectorCtrl instance.
     */
    private void setCtrlToNative() {
        setVoiceRenderTime(vectorCtrl.getRotate());
        setVoiceVolume(vectorCtrl.voiceVolume);
        setVCControl(vectorCtrl.getCtrlX(), vectorCtrl.getCtrlY());
    }

    /**
     * Returns the milliseconds since the previous timestamp divided by 30, then stores the new
     * timestamp; e.g. a 45 ms gap yields 1.5.
     */
    private float calculateFrameFactor() {
        if (lastFrameTimeInMillis == 0) {
            lastFrameTimeInMillis = System.currentTimeMillis();
        }
        long timeDeltaInMillis = System.currentTimeMillis() - lastFrameTimeInMillis;
        lastFrameTimeInMillis = System.currentTimeMillis();
        return (float) timeDeltaInMillis / 30.0f;
    }

    public void setRenderType(int type, int subtype) {
        if (type == INativeRendererType.SAMPLE_TYPE) {
            mSampleType = subtype;
        }
        nativeSetRenderType(type, subtype);
    }

    public boolean isNeedUpdateRenderTime() {
        return needUpdateRenderTime;
    }

    public void setNeedUpdateRenderTime(boolean needUpdateRenderTime) {
        this.needUpdateRenderTime = needUpdateRenderTime;
    }

    /**
     * Restarts the rotation clock from now; a nonzero current rotation seeds sFrameIndex as rotate
     * / 0.02 truncated, e.g. -1.0 gives -50.
     */
    public void resetRenderTime(){
        sFrameIndex = 0;
        renderStartTime = System.currentTimeMillis();
        if (vectorCtrl.rotate != 0) {
            sFrameIndex = (int) (vectorCtrl.rotate / 0.02f);
        }
    }

    public boolean isNeedUpdateVoiceVolume() {
        return needUpdateVoiceVolume;
    }

    public void setNeedUpdateVoiceVolume(boolean needUpdateVoiceVolume) {
        this.needUpdateVoiceVolume = needUpdateVoiceVolume;
    }

    /**
     * Shared between caller threads and the GL thread without synchronisation; replacing it via
     * setVectorCtrl with null would make the next onDrawFrame throw.
     */
    private VectorCtrl vectorCtrl = new VectorCtrl();

    public VectorCtrl getVectorCtrl(){
        return vectorCtrl;
    }

    public void setVectorCtrl(VectorCtrl vectorCtrl) {
        this.vectorCtrl = vectorCtrl;
    }

    /**
     * Releases native state through nativeOnDestroy; nothing on the Java side is reset.
     */
    public void onDestroy() {
        nativeOnDestroy();
    }

    @Override
    public void switchBlendingMode() {
        nativeSwitchBlendingMode();
    }

    @Override
    public void setMinFilter(int filter) {
        nativeSetMinFilter(filter);
    }

    @Override
    public void setMagFilter(int filter) {
        nativeSetMagFilter(filter);
    }

    @Override
    public void setDelta(float delta, float plistDelta) {
        nativeSetDelta(delta, plistDelta);
    }

    @Override
    public void setImageData(int format, int width, int height, byte[] data) {
        nativeSetImageData(format, width, height, data);
    }

    @Override
    public void setImageDataWithIndex(int key, int format, int width, int height, byte[] data) {
        nativeSetImageDataWithIndex(key, format, width, height, data);
    }

    /**
     * The four values arrive natively as rotate, scaleX, scaleY and alpha, in that order.
     */
    @Override
    public void updateTransformMatrix(float a, float b, float c, float d) {
        nativeUpdateTransformMatrix(a, b, c, d);
    }

    @Override
    public void setAudioData(short[] audio) {
        nativeSetAudioData(audio);
    }

    @Override
    public void setTouchLocation(float x, float y) {
        nativeSetTouchLocation(x, y);
    }

    @Override
    public void setGravityXY(float x, float y) {
        nativeSetGravityXY(x, y);
    }

    @Override
    public void setVoiceVolume(float voiceVolume){
        nativeSetVoiceVolume(voiceVolume);
    }

    @Override
    public void setVoiceRenderTime(float renderTime){
        nativeSetVoiceRenderTime(renderTime);
    }

    @Override
    public void setMainColor(float r, float g, float b, float a) {
        nativeSetMainColor(r, g, b, a);
    }

    @Override
    public void setVCControl(float x, float y){
        nativeSetVCControl(x, y);
    }

    @Override
    public void setBackgroundBrightness(float brightness) {
        nativeSetBackgroundBrightness(brightness);
    }

    @Override
    public void setBackgroundColor(float r, float g, float b, float a) {
        nativeSetBackgroundColor(r, g, b, a);
    }

    @Override
    public void setLocationOffset(float offsetX, float offsetY) {
        nativeSetLocationOffset(offsetX, offsetY);
    }

    /**
     * Implemented in the library loaded by the static block; surface and draw calls come on the GL
     * thread, while the setters run on whichever thread calls them.
     */
    private native void nativeSurfaceCreate(AssetManager assetManager);

    private native void nativeSurfaceChange(int width, int height);

    private native void nativeDrawFrame();

    private native void nativeSetRenderType(int type, int subtype);

    private native void nativeOnDestroy();

    private native void nativeSwitchBlendingMode();

    private native void nativeSetMinFilter(int minFilter);

    private native void nativeSetMagFilter(int magFilter);

    private native void nativeSetDelta(float delta, float plistDelta);

    private native void nativeSetImageData(int format, int width, int height, byte[] data);

    private native void nativeSetImageDataWithIndex(int key, int format, int width, int height, byte[] data);

    private native void nativeUpdateTransformMatrix(float rotate, float scaleX, float scaleY, float alpha);

    private native void nativeSetAudioData(short[] audioData);

    private native void nativeSetTouchLocation(float x, float y);

    private native void nativeSetGravityXY(float x, float y);

    private native void nativeSetVoiceVolume(float volume);

    private native void nativeSetVoiceRenderTime(float time);

    private native void nativeSetMainColor(float r, float g, float b, float a);

    private native void nativeSetVCControl(float x, float y);

    private native void nativeSetBackgroundBrightness(float brightness);

    private native void nativeSetBackgroundColor(float r, float g, float b, float a);

    private native void nativeSetLocationOffset(float offsetX, float offsetY);
}
