/*
 * Provides a GL surface view that draws through a QuarameraLayerRenderPipe at an OpenGL ES client
 * version found once per process and cached. The constructor picks that version, builds an
 * executor, asks for an RGBA 8888 config with a 16-bit depth buffer and no stencil, then builds
 * the pipe with that executor and this view. It installs a context factory that creates contexts
 * at the same version and releases the pipe before each context is destroyed, then sets the pipe
 * as renderer. Every method first checks the instrumentation hook; when the hook accepts the call,
 * the call goes to surgeon$dispatch and the local body is skipped.
 */
package com.bririlin.quaramera.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.EGL14;
import android.util.AttributeSet;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.quaramera.render.IRenderView;
import com.bririlin.quaramera.render.QuarameraLayerRenderPipe;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Executor;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * GL surface view that draws through a {@link QuarameraLayerRenderPipe}.
 */
public class QuarameraLayerView extends AndroidGLSurfaceView implements IRenderView {
    /**
     * When InstrumentAPI.support accepts this for a method's key, that method hands its arguments
     * to surgeon$dispatch and returns without running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "QuarameraView";
    /**
     * -1 means the device has not been probed yet; after the first probe it holds 2 or 3.
     */
    private static int GL_VERSION = -1;

    static {
        ReportUtil.addClassCallTime(284587261);
        ReportUtil.addClassCallTime(304242354);
    }

    /**
     * Example: reqGlEsVersion 0x30002 is at least 0x30000, so the result is 3; 0x20000 gives 2.
     * Because the method is synchronized, only one probe can run at a time, and later calls return
     * the cached value.
     */
    public static synchronized int getGLVersion(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{context});
        }
        if (GL_VERSION != -1) {
            return GL_VERSION;
        }
        ConfigurationInfo configurationInfo = null;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            configurationInfo = am.getDeviceConfigurationInfo();
        } catch (Exception e) {}
        GL_VERSION = 2;
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x30000 means ES 3.0.
        if (configurationInfo != null && configurationInfo.reqGlEsVersion >= 0x30000) {
            GL_VERSION = 3;
        } else {
            Log.e(TAG, "not support gl version 3 (" + (configurationInfo == null ? "unknown" : configurationInfo.reqGlEsVersion) + ")");
        }
        return GL_VERSION;
    }

    private final QuarameraLayerRenderPipe mRender;
    private final Executor mExecutor;

    // render mode 1: render continuously
    public QuarameraLayerView(final Context context) {
        this(context, null, 1);
    }

    public QuarameraLayerView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 1);
    }

    public QuarameraLayerView(final Context context, final int render_mode) {
        this(context, null, render_mode);
    }

    /**
     * @param render_mode render mode passed to {@code setRenderMode}
     */
    public QuarameraLayerView(final Context context, final AttributeSet attrs, final int render_mode) {
        super(context, attrs);
        // The version is captured in the context factory below as well, so the context attribute
        // matches the client version set here.
        final int glVersion = getGLVersion(context);
        Log.e(TAG, "GLVersion = " + glVersion);
        setEGLContextClientVersion(glVersion);
        if (glVersion == 2) {
            Log.e(TAG, "not support gl 3.0");
        }
        // The executor must exist before the pipe, which takes it in its constructor.
        mExecutor = new RenderExecutor();
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        mRender = new QuarameraLayerRenderPipe(context, mExecutor, this);
        setEGLContextFactory(new EGLContextFactory() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (EGLContext) surgeon.surgeon$dispatch("1", new Object[]{this, egl, display, eglConfig});
                }
                // The attribute list ends with EGL_NONE and asks for a context of the probed
                // client version.
                int[] attribList = {
                        EGL14.EGL_CONTEXT_CLIENT_VERSION, glVersion,
                        EGL10.EGL_NONE
                };
                // No share context is passed, so this context shares no GL objects with other
                // contexts.
                return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attribList);
            }

            @Override
            public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, egl, display, context});
                    return;
                }
                // The pipe is released before its context is destroyed.
                mRender.release();
                // A failed destroy is only logged, and no exception is thrown.
                if (!egl.eglDestroyContext(display, context)) {
                    Log.e(TAG, "display : " + display + " context : " + context);
                }
            }
        });

        setRenderer(mRender);
        // render_mode is passed through unchanged; the constructors that don't take it pass 1.
        setRenderMode(render_mode);
    }

    /**
     * Executor that hands commands to the render pipe.
     */
    @Override
    public Executor getExecutor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Executor) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Returns the same RenderExecutor instance on every call.
        return mExecutor;
    }

    @Override
    public void pause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        onPause();
    }

    @Override
    public void resume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        onResume();
    }

    @Override
    public void setScreenEmptyBackgroundColor(final int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, color});
            return;
        }
        mRender.setEmptyBackgroundColor(color);
    }

    @Override
    public void setStateCallback(final QuarameraLayerRenderPipe.RenderStateCallback stateCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, stateCallback});
            return;
        }
        mRender.setStateCallback(stateCallback);
    }

    /**
     * It is an inner class so that each instance reaches the enclosing view's mRender; its private
     * constructor means only this view creates it.
     */
    public class RenderExecutor implements Executor {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(2090310865);
        }

        private RenderExecutor() {}

        @Override
        public void execute(final Runnable command) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, command});
                return;
            }
            // Each command is passed to the pipe's runOnRenderThread instead of being run on the
            // caller's thread.
            mRender.runOnRenderThread(command);
        }
    }
}
