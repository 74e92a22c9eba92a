/*
 * Lists the understood input kinds, each carrying its lowercase string type.
 */
package com.aliyun.tongyi.widget.inputunderstand

enum class TYInputUnderstandType(val type: String) {
    DOCUMENT("document"),
    IMAGE("image"),
    VIDEO("video")
}
