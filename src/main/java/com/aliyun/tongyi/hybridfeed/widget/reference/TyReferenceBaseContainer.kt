package com.aliyun.tongyi.hybridfeed.widget.reference

abstract class TyReferenceBaseContainer {

    // ty-reference 单标
    fun isTyReferenceTag(tag: String): Boolean {
        return tag.startsWith(TY_REFERENCE_TAG_URL_PREFIX)
    }

    // 通用的 ty-reference 标签 url
    fun getTyReferenceTag(destination: String): String {
        // The destination is 1-based, so "3" gives "ty-reference:2". A non-numeric destination
        // gives "".
        val id = destination.toIntOrNull() ?: return ""
        return TY_REFERENCE_TAG_URL_PREFIX + (id - 1)
    }

    // ty-reference 聚合标签
    fun isTyBatchReferenceTag(tag: String): Boolean {
        // This matches the bare name without the colon, unlike isTyReferenceTag.
        return tag.startsWith(TY_BATCH_REFERENCE_TAG)
    }

    // ty-reference 聚合标签
    fun getTyBatchReferenceTag(destination: String): String {
        // The destination is appended as-is, so "0,2" gives "ty-batch-reference:0,2".
        return "$TY_BATCH_REFERENCE_TAG_URL_PREFIX$destination"
    }

    companion object {

        const val TY_REFERENCE_TAG = "ty-reference"
        const val TY_REFERENCE_TAG_URL_PREFIX = "$TY_REFERENCE_TAG:"

        const val TY_BATCH_REFERENCE_TAG = "ty-batch-reference"
        const val TY_BATCH_REFERENCE_TAG_URL_PREFIX = "$TY_BATCH_REFERENCE_TAG:"

    }

}
