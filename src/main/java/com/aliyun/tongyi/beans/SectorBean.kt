package com.aliyun.tongyi.beans

import java.io.Serializable

/** A news sector that the user can subscribe to (by its id) for summaries. */
class SectorBean : Serializable {
    var sectorId: Long = 0

    var sectorName: String? = null
}
