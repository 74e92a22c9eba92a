/*
 * Holds nullable video output details: URLs, resolution, status and security flag.
 */
package com.aliyun.tongyi.mainchat.task.model

class WanxVideoGenExtInfo {
    var isSecurity: Boolean? = null
    var resizeUrl: String? = null
    var resolution: String? = null
    var status: String? = null
    var url: String? = null
    var videoUrl: String? = null
}
