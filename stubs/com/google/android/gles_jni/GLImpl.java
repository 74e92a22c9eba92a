package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the platform's GL binding (com.google.android.gles_jni.GLImpl), native GPU code that
 * this host does not have. The platform makes one with each EGL context handle, its "no context"
 * handle (EGL10.EGL_NO_CONTEXT) among them; here it has no GL functions, and with no display (see
 * the EGLContext stand-in) no real context is made.
 */
public class GLImpl implements GL {
}
