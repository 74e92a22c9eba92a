/*
 * Single callback passing an implementer the new orientation as an int.
 */
package com.aliyun.tongyi.camerax.listener

interface ITYCameraPreviewLineAction {
    fun onDoOrientationChanged(orientation: Int)
}
