package com.bririlin.dorvebex.feature.asset.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A picture of an identify file (a certificate or licence scan): its name, pictures (front and back) and their storage. */
@Serializable
data class IdentifyItem(
    var name: String? = null,
    @SerialName("image_path") var imagePath: String? = null,
    @SerialName("second_image_path") var secondImagePath: String? = null,
    var url: String? = null,
    @SerialName("second_url") var secondUrl: String? = null,
    var cookie: String? = null,
    @SerialName("second_cookie") var secondCookie: String? = null,
    var ext: String? = null,
)

/** An identify file of the camera assets: its file id, name, kind (type, source, business, category) and pictures. */
@Serializable
data class IdentifyResult(
    var fid: String? = null,
    var name: String? = null,
    var ext: String? = null,
    var type: Int = 0,
    var source: String? = null,
    var business: Int = 0,
    var category: Int = 0,
    @SerialName("pic_list") var picList: List<IdentifyItem> = emptyList(),
    @SerialName("create_time") var createTime: Long = 0,
    @SerialName("update_time") var updateTime: Long = 0,
)

/** A page of identify files, and whether more follow. */
@Serializable
data class QueryIdentifyData(
    var list: List<IdentifyResult> = emptyList(),
    var total: Int = 0,
    @SerialName("has_more") var hasMore: Boolean = false,
)
