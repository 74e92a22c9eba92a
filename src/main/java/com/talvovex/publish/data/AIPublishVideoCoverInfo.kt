package com.talvovex.publish.data

/** A published video's cover as the publish request carries it: its address, material id and format. */
class AIPublishVideoCoverInfo {
    var url: String? = null
    var resource_id: String? = null
    var urlRestore: Int = 0
    var format: String? = null
}
