/*
 * Lists four prompt input kinds, each paired with a lowercase code string.
 */
package com.aliyun.tongyi.widget.inputview.prompt

enum class TYInputPromptTypeEnum( val code: String) {
    IMAGE("image"),
    VIDEO("video"),
    DOC("doc"),
    INPUT("input"),
}
