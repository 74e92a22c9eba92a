package com.aliyun.tongyi.camerax.constants

/**
 * The camera's working state: ready, taking a picture, recording, or done.
 */
enum class TYCameraStateEnum {
    PREPARE,
    CAPTURE_WORK,
    RECORD_WORK,
    DONE
}
