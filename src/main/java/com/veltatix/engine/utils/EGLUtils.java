/*
 * Sets up an offscreen EGL rendering context backed by a pbuffer surface, so GL work can run
 * without a window. initEgl gets the default display, initializes it, picks one config, creates a
 * context and a pbuffer from it, and binds them to the calling thread. makeCurrent and doneCurrent
 * later bind and unbind that same pair, and release destroys it. The display, context and surface
 * are instance state shared by all four methods, so initEgl has to succeed before makeCurrent does
 * anything useful.
 */
package com.veltatix.engine.utils;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLUtils {
    /**
     * Hook checked at the start of each method: when InstrumentAPI.support accepts it for the
     * method's key, the call is forwarded to surgeon$dispatch and the method body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private static String logTag;
    /**
     * The three handles start as EGL's "no object" values; release compares against these to
     * decide what still exists and writes them back after destroying.
     */
    private EGLContext eglContext = EGL10.EGL_NO_CONTEXT;
    private EGLDisplay eglDisplay = EGL10.EGL_NO_DISPLAY;
    private EGLSurface eglSurface = EGL10.EGL_NO_SURFACE;
    /**
     * One EGL10 interface per instance, used for every EGL call below.
     */
    private EGL10 egl = (EGL10) EGLContext.getEGL();

    static {
        ReportUtil.addClassCallTime(1833316732);
        logTag = "TestGLES";
    }

    /**
     * Unbinds the thread first, then destroys the surface and the context, and resets both fields.
     * A second call therefore finds only the sentinel values and does nothing.
     */
    public void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
        } else {
            if (this.eglSurface != EGL10.EGL_NO_SURFACE) {
                // The surface may still be current on this thread, so the thread is detached from
                // it before it is destroyed.
                this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface);
                this.eglSurface = EGL10.EGL_NO_SURFACE;
            }

            if (this.eglContext != EGL10.EGL_NO_CONTEXT) {
                // Also runs when initEgl stopped after creating the context but before the
                // pbuffer, so a partly finished setup can still be freed here.
                this.egl.eglDestroyContext(this.eglDisplay, this.eglContext);
                this.eglContext = EGL10.EGL_NO_CONTEXT;
            }

        }
    }

    /**
     * Detaches whatever context and surface are current on the calling thread, leaving the stored
     * handles intact so makeCurrent can bind them again.
     */
    public void doneCurrent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        } else {
            boolean success = this.egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (!success) {
                // On failure the step label goes to EGLHelper.checkEglError before the message is
                // logged.
                EGLHelper.checkEglError("doneCurrent");
                Log.e("meicam", "resetMakeCurrent EGLUtils:>>>>>>>eglMakeCurrent() failed!");
            }

        }
    }

    /**
     * EGL binding is per thread, so this has to be called on the thread that will issue GL calls.
     * The stored pbuffer serves as both draw and read surface.
     */
    public void makeCurrent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        } else {
            boolean success = this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext);
            if (!success) {
                EGLHelper.checkEglError("eglMakeCurrent");
                Log.e("meicam", "EGLUtils:>>>>>>>eglMakeCurrent() failed!");
            }

        }
    }

    /**
     * Returns false at the first failing step. Handles created before that step stay in the
     * fields, so release is still the way to free them.
     */
    public boolean initEgl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (this.eglDisplay == EGL10.EGL_NO_DISPLAY) {
                Log.e(logTag, "eglGetDisplay() failed");
                return false;
            } else {
                // eglInitialize fills this with the major and minor version. The array is not read
                // afterwards.
                int[] version = new int[2];
                if (!this.egl.eglInitialize(this.eglDisplay, version)) {
                    Log.e(logTag, "eglInitialize() failed");
                    return false;
                } else {
                    // Attribute keys and values laid out in pairs in the flat format
                    // eglChooseConfig reads, closed by one terminating entry.
                    int[] attributes = new int[]{12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12344};
                    // At most one matching config is asked for. eglConfigs[0] is then shared by
                    // the context and the pbuffer, which keeps the two compatible for
                    // eglMakeCurrent.
                    EGLConfig[] eglConfigs = new EGLConfig[1];
                    int[] numConfigs = new int[1];
                    if (!this.egl.eglChooseConfig(this.eglDisplay, attributes, eglConfigs, 1, numConfigs)) {
                        return false;
                    } else {
                        int[] contextAttributes = new int[]{12440, 2, 12344};
                        this.eglContext = this.egl.eglCreateContext(this.eglDisplay, eglConfigs[0], EGL10.EGL_NO_CONTEXT, contextAttributes);
                        if (this.eglContext == EGL10.EGL_NO_CONTEXT) {
                            Log.e(logTag, "eglCreateContext() failed!");
                            return false;
                        } else {
                            // Pbuffer attribute pairs in the same terminated layout. The surface
                            // is used only so that a context can be made current.
                            int[] attribSurface = new int[]{12375, 1, 12374, 1, 12344};
                            this.eglSurface = this.egl.eglCreatePbufferSurface(this.eglDisplay, eglConfigs[0], attribSurface);
                            if (this.eglSurface == EGL10.EGL_NO_SURFACE) {
                                Log.e(logTag, "eglCreatePbufferSurface() failed!");
                                return false;
                            } else {
                                // Binds the new pair on the calling thread. True is returned only
                                // after every step above has succeeded.
                                boolean success = this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext);
                                if (!success) {
                                    Log.e(logTag, "eglMakeCurrent() failed!");
                                    return false;
                                } else {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
