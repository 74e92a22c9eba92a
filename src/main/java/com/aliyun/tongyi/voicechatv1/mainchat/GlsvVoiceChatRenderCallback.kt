/*
 * Receives render callbacks from the GL surface view: enter completion is only logged, while a
 * hot-region touch is logged and then calls activity.interrupt().
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.render.CustomGLSurfaceView

private class GlsvVoiceChatRenderCallback(
    private val activity: MainVoiceChatActivity
) : CustomGLSurfaceView.OnRenderCallback {
    override fun onRenderEnterComplete() {
        activity.logD("glsvVoiceChatAgent onRenderEnterComplete")
    }

    override fun onHotRegionTouched() {
        activity.logD("glSurfaceView onHotRegionTouched")
        activity.interrupt()
    }
}
