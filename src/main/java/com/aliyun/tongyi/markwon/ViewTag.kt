/*
 * Immutable description of a rendered view: its kind, open, close or null status, id and
 * accumulated content, plus string constants for the allowed statuses and kinds.
 */
package com.aliyun.tongyi.markwon

data class ViewTag(val type: String, val status: String, val id: String, val content: String) {

    companion object {
        const val TAG_STATUS_NULL = "tag_status_null"

        const val TAG_STATUS_OPEN = "tag_status_open"

        const val TAG_STATUS_CLOSE = "tag_status_close"

        const val TAG_TYPE_TABLE = "tag_table"
        const val TAG_TYPE_IMAGE = "tag_image"
        const val TAG_TYPE_TEXT = "tag_text"
        const val TAG_TYPE_CODE = "tag_code"
    }
}
