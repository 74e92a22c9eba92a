/*
 * Holds upload limits for images, videos and files, plus a per-agent table of file upload counts.
 * Lookups fall back to a default of 20 when an agent has no entry. A null agent id shares the
 * empty-string key with "". The table is a plain HashMap with no synchronization.
 */
package com.aliyun.tongyi.constant

import kotlin.jvm.JvmStatic

object TYInputUnderstandingConst {
    // 最大图片大小
    const val DEFAULT_MAX_IMAGE_SIZE = 10L * 1024L * 1024L

    // 最大视频时长
    const val DEFAULT_MAX_VIDEO_DURATION = 41L * 1000L

    // 最大视频大小
    const val DEFAULT_MAX_VIDEO_SIZE = 500 * 1024 * 1024L

    /**
     * 540 × 960 = 518400, a plain product with no 1024 factors, unlike the byte limits beside it.
     */
    const val DEFAULT_MAX_VIDEO_SIZE_540P = 540 * 960L

    // 最小视频时长
    const val DEFAULT_MIN_VIDEO_DURATION = 2L * 1000L

    // 最大默认文件上传数量
    const val DEFAULT_MAX_FILE_UPLOAD_COUNT = 20

    // 聊天页上传的图片最大数量
    const val MAX_IMAGE_UPLOAD_COUNT = 10

    //单个文件最大图片大小
    const val MAIN_CHAT_MAX_IMAGE_SIZE = 20L * 1024L * 1024L //20M

    const val SINGLE_IMAGE_UPLOAD_COUNT = 1

    // 聊天页上传的视频最大数量
    const val MAX_VIDEO_UPLOAD_COUNT = 1

    const val MEDIA_MORE_TAG = "media_more_tag"

    const val DEFAULT_IMAGE_SOURCE = "image_understanding"

    //单个文件上传大小默认100M
    const val MAX_SINGLE_FILE_UPLOAD_DEFAULT_SIZE_MB = 100

    /**
     * Entries last for the life of the process, and setting the same agent id again overwrites its
     * count.
     */
    private val maxFileUploadCountMap = hashMapOf<String, Int>()

    @JvmStatic
    fun setMaxFileUploadCount(agentId: String?, count: Int) {
        maxFileUploadCountMap[agentId ?: ""] = count
    }

    /**
     * Returns the stored count or 20, so only hasMaxFileUploadCount can tell a stored 20 from the
     * default.
     */
    fun getMaxFileUploadCount(agentId: String?): Int {
        return maxFileUploadCountMap[agentId ?: ""] ?: DEFAULT_MAX_FILE_UPLOAD_COUNT
    }

    @JvmStatic
    fun hasMaxFileUploadCount(agentId: String?): Boolean {
        return maxFileUploadCountMap.containsKey(agentId ?: "")
    }
}
