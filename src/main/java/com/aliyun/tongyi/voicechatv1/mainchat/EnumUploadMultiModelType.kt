/*
 * Upload kinds, each with a lowercase id and a display name; Unknown's name is empty.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

enum class EnumUploadMultiModelType(val id: String, val typeName: String) {
    Unknown("unknown", ""),
    File("file", "文件"),
    Image("image", "图片"),
    Video("video", "视频")
}
