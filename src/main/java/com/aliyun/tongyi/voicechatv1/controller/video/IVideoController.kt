/*
 * Declares the camera controls for video: switching cameras and reading the current direction as
 * an Int.
 */
package com.aliyun.tongyi.voicechatv1.controller.video

interface IVideoController {
    fun switchCamera()
    fun getCameraDirection(): Int
}
