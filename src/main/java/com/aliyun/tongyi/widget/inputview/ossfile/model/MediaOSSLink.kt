package com.aliyun.tongyi.widget.inputview.ossfile.model

import java.io.Serializable

/**
 * The download link of an uploaded media file: its url, signature and thumbnail url.
 */
class MediaOSSLink : Serializable {
    var url: String? = ""
    var signature: String? = ""
    var thumbnailUrl: String? = ""
}
