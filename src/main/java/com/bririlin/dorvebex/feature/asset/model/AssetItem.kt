package com.bririlin.dorvebex.feature.asset.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A camera asset (a file or a folder of the asset library) as the asset service answers it and the
 * local database keeps it. createdTime and updatedTime are the service's seconds; the l-prefixed
 * times and viewTime are the device's milliseconds.
 */
@Serializable
class AssetItem(
    var fid: String? = null,
    @SerialName("local_fid") var localFid: String? = null,
    @SerialName("file_name") var fileName: String? = null,
    @SerialName("pdir_fid") var pdirFid: String? = null,
    var product: String? = null,
    @SerialName("file_type") var fileType: String? = null,
    @SerialName("tab_source") var tabSource: String? = null,
    @SerialName("pic_id") var picId: String? = null,
    @SerialName("created_time") var createdTime: Long? = null,
    @SerialName("updated_time") var updatedTime: Long? = null,
    @SerialName("l_created_time") var lcreatedTime: Long? = null,
    @SerialName("l_updated_time") var lupdatedTime: Long? = null,
    @SerialName("view_time") var viewTime: Long? = null,
)
