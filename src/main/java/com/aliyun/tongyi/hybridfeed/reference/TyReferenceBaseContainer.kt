/*
 * Base class for reference containers, which builds and recognises reference tag strings. Single
 * tags carry a zero-based index computed from a one-based destination, while batch tags carry the
 * destination text unchanged.
 */
package com.aliyun.tongyi.hybridfeed.reference

import com.aliyun.tongyi.kit.utils.TLogger

/**
 * 引用容器基础类
 */
abstract class TyReferenceBaseContainer {

    companion object {
        const val TY_BATCH_REFERENCE_TAG = "ty-batch-reference"

        const val TY_BATCH_REFERENCE_TAG_URL_PREFIX = "ty-batch-reference:"

        const val TY_REFERENCE_TAG = "ty-reference"

        const val TY_REFERENCE_TAG_URL_PREFIX = "ty-reference:"
    }

    fun isTyReferenceTag(tag: String): Boolean {
        return tag.startsWith(TY_REFERENCE_TAG_URL_PREFIX)
    }

    /**
     * The destination is one-based, so "3" becomes "ty-reference:2". Empty input gives an empty
     * string, and so does non-numeric input, after its parse error is logged.
     */
    fun getTyReferenceTag(destination: String): String {
        if (destination.isEmpty()) {
            return ""
        }
        return try {
            val id = destination.toInt() - 1
            "$TY_REFERENCE_TAG_URL_PREFIX$id"
        } catch (e: Exception) {
            TLogger.error("TyReferenceBaseContainer", "getTyReferenceTag error", e)
            return ""
        }
    }

    /**
     * Matches the bare tag without its colon, so any string starting with ty-batch-reference
     * passes, with or without the index suffix.
     */
    fun isTyBatchReferenceTag(tag: String): Boolean {
        return tag.startsWith(TY_BATCH_REFERENCE_TAG)
    }

    fun getTyBatchReferenceTag(destination: String): String {
        return TY_BATCH_REFERENCE_TAG_URL_PREFIX + destination
    }
}
