package com.alrivik.aiuploader.fileupload.entity

/**
 * The pictures of an AI search: their upload batch, resource ids, deleted indexes and thumbnails, and
 * the first picture itself as Base64 or as a file of that type (webwindow.data.toAiSearchExtra copies them).
 */
class AiSearchImg {
    var mBatchId: String? = null
    var mDeleteIndex: List<String>? = null
    var mResourceId: List<String>? = null
    var mThumbnail: List<String>? = null
    var imageBase64: String? = null
    var imageBase64Path: String? = null
    var imageBase64FileType: String? = null
}
