/*
 * Names the features that use permissions, each with a lowercase string value.
 */
package com.aliyun.tongyi.permission

enum class PermissionFunction(val value: String) {
    RECORD_AUDIO("record_audio"),
    CAMERA("camera"),
    ALBUM("album")
}
