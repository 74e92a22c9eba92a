package com.aliyun.tongyi.beans

import java.io.Serializable

/** A news sector that the user can subscribe to (by its id) for summaries. */
class SectorBean : Serializable {
    var id: Long = 0

    var sectorName: String? = null

    /** "1" once the user subscribed to the sector, "0" when not. */
    var subscribeStatus: String? = null

    val isSubscribed: Boolean
        get() = subscribeStatus == "1"
}
