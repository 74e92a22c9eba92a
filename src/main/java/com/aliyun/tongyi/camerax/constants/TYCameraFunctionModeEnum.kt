package com.aliyun.tongyi.camerax.constants

/**
 * What the camera may do: take pictures, record videos, or both.
 */
enum class TYCameraFunctionModeEnum(val code: String) {
    ALL("all"),
    CAPTURE("capture"),
    RECORD("record");

    companion object {
        @JvmStatic
        fun fromCode(code: String?): TYCameraFunctionModeEnum? = entries.find { it.code == code }
    }
}
