package com.aliyun.tongyi.camerax.data

import com.aliyun.tongyi.camerax.data.model.CameraSpmBean

/**
 * Holds the SPM info of the media being sent (set where the camera or gallery opens, read when
 * the picture is uploaded).
 */
object CameraSpmInfoCenter {
    @JvmStatic
    var cameraSpmBean: CameraSpmBean? = null

    @JvmStatic
    fun getSpmBean(): CameraSpmBean? = cameraSpmBean
}
