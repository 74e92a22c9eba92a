package com.aliyun.tongyi.pasteboardcode.constant

/**
 * The content styles of the clipboard share dialog (TYGeneralShareCommonDialog's type, passed as
 * the ordinal): an entrance page ("anywhere door") card, a capsule card with a fixed image (the
 * default for a shared chat), and a custom assistant with its own picture.
 */
enum class ContentViewType {
    ANYWHERE_DOOR,
    AI_PPT_REAL_TIME_RECORD_FIXED_IMAGE_CAPSULE,
    CUSTOM_IMAGE_ASSISTANT
}
