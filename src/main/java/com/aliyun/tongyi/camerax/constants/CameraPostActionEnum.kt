package com.aliyun.tongyi.camerax.constants

/**
 * What follows a capture; its code travels in the camera's intent extras (cameraPostAction).
 */
enum class CameraPostActionEnum(val code: String) {
    NONE("none");

    companion object {
        @JvmStatic
        fun fromCode(code: String?): CameraPostActionEnum? = entries.find { it.code == code }
    }
}
