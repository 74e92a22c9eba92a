/*
 * Serves IVideoController callers by delegating camera switching and the current camera direction
 * to the controller's rtcManager.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.controller.video.IVideoController

internal class VideoControllerAdapter(
    private val controller: VoiceChatV2Controller
) : IVideoController {
    override fun switchCamera() {
        controller.rtcManager.switchCamera()
    }

    override fun getCameraDirection() = controller.rtcManager.cameraDirection
}
