/*
 * Enumerates extension models; its one constant carries the string "assistant".
 */
package com.aliyun.tongyi.widget.poplayer

enum class ExtensioModelEnum(val value: String) {
    ASSISTANT("assistant"),;
}
