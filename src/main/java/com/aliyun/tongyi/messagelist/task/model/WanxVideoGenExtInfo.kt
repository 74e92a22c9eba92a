/*
 * Mutable set of nullable video details: several URL strings, resolution, a status string and a
 * security flag.
 */
package com.aliyun.tongyi.messagelist.task.model

class WanxVideoGenExtInfo {

    var videoUrl: String? = null

    var resizeUrl: String? = null

    var resolution: String? = null

    var url: String? = null

    var status: String? = null

    var isSecurity: Boolean? = null
}
