/*
 * Reuses OSSFilesBatchUnderstand unchanged except for its own log tag.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

class SmartWritingOSSFilesBatchUnderstand : OSSFilesBatchUnderstand() {

    override val tag: String get() {
        return "SmartWritingOSSFilesBatchUnderstand"
    }
}
