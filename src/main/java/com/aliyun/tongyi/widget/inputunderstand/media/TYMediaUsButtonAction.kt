/*
 * Lists the actions a media item's button can trigger: none, crop or preview.
 */
package com.aliyun.tongyi.widget.inputunderstand.media

/**
 * 按钮点击动作
 */
enum class TYMediaUsButtonAction(action: String) {
    NONE("none"),CROP("crop"),PREVIEW("preview")
}
