/*
 * File-private enum mapping each upload media kind to a Chinese label string.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

/**
 * UploadMediaType
 */
private enum class UploadMediaType(val typeName: String) {
    Unknown(""),
    Video("视频"),
    Image("图片")
}
