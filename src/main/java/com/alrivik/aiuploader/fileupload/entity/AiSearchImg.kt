package com.alrivik.aiuploader.fileupload.entity

/**
 * The picture of an AI search: its upload batch and resource, the index deleted, its thumbnail, and
 * the picture itself as Base64 or as a file of that type (webwindow.data.toAiSearchExtra copies them).
 */
class AiSearchImg {
    var mBatchId: String? = null
    var mDeleteIndex: Int? = null
    var mResourceId: String? = null
    var mThumbnail: String? = null
    var imageBase64: String? = null
    var imageBase64Path: String? = null
    var imageBase64FileType: String? = null
}
