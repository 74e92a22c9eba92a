package com.bririlin.quaramera.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/* Stand-in for part of the camera engine SDK (quaramera: its native renderer and algorithms are not shipped here, so
 * nothing is rendered or detected): only the members the SDK's Java side calls. */
/** The SDK's GL surface view: Android's own GLSurfaceView (its Renderer, EGLContextFactory and render modes). */
public class AndroidGLSurfaceView extends GLSurfaceView {
    public AndroidGLSurfaceView(Context context) {
        super(context);
    }

    public AndroidGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
