/*
 * Lists extension kinds, each with a string value; only ASSISTANT exists.
 */
package com.aliyun.tongyi.widget.poplayer

enum class ExtensionModelEnum(val value: String) {
    ASSISTANT("assistant");
}
