package com.bririlin.quarkit.camera;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Compat {

    static {
        ReportUtil.addClassCallTime(1025193980);
    }

    /**
     * @return native handle of the current EGL context
     */
    public static native long getCurrentNativeEGLContext();


    /**
     * @return native handle of the current EGL surface
     */
    public static native long getCurrentNativeEGLSurface(int rgbaBit);

}
