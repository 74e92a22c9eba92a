/*
 * Reuses the files upload flow unchanged, overriding only the log tag.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

open class OSSMainChatFilesBatchUnderstand : OSSFilesBatchUnderstand() {

    override val tag: String get() {
        return "OSSMainChatFilesBatchUnderstand"
    }
}
