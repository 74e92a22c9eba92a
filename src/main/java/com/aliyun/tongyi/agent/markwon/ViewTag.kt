/*
 * Bundles four strings describing a tag (type, status, id, content), plus constant values for the
 * types and statuses; equality compares all four fields.
 */
package com.aliyun.tongyi.agent.markwon

data class ViewTag(
    val type: String,
    val status: String,
    val id: String,
    val content: String
) {
    companion object {
        const val TAG_TYPE_TEXT = "tag_text"
        const val TAG_TYPE_IMAGE = "tag_image"
        const val TAG_TYPE_CODE = "tag_code"
        const val TAG_TYPE_TABLE = "tag_table"

        /**
         * Status values; nothing in this class checks that status holds one of them.
         */
        const val TAG_STATUS_OPEN = "tag_status_open"
        const val TAG_STATUS_CLOSE = "tag_status_close"
        const val TAG_STATUS_NULL = "tag_status_null"
    }
}
