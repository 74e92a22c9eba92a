package com.talvovex.mediaviewer

/** What the media viewer opens: a medium's kind (1: a picture, 2: a video) and its address. */
class UGCMultiMediaData {
    var mediaType: Int = 1
    var url: String? = null
}
