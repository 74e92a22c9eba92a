/*
 * Implements the video controller interface by passing camera switching and camera direction
 * queries straight to the controller's rtcManager.
 */
package com.aliyun.tongyi.voicechatv1.controller

import com.aliyun.tongyi.voicechatv1.controller.video.IVideoController

internal class VoiceChatVideoControllerImpl(private val controller: VoiceChatV3Controller) :
    IVideoController {
    override fun switchCamera() {
        controller.rtcManager.switchCamera()
    }

    override fun getCameraDirection(): Int = controller.rtcManager.cameraDirection
}
