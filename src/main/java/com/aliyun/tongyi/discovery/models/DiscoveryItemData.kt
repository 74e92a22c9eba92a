/*
 * Wraps an optional list of discovery item details, null by default.
 */
package com.aliyun.tongyi.discovery.models

import java.util.ArrayList

data class DiscoveryItemData(
    var list: ArrayList<DiscoveryItemDetailData>? = null,
)
