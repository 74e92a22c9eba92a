package com.aliyun.tongyi.event.bean

/**
 * Sent when the image preview opens (isMark true, with the images shown) and when it closes
 * (isMark false, no images).
 */
class PicPreviewBean(val isMark: Boolean, val imgs: List<String>?)
