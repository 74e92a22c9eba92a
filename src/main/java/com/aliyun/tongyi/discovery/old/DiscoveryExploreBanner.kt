/*
 * Serializable holder for one explore banner, carrying only its operation configuration.
 */
package com.aliyun.tongyi.discovery.old

import com.aliyun.tongyi.discovery.DiscoveryExploreOperationTag
import java.io.Serializable

class DiscoveryExploreBanner : Serializable {
    /**
     * 运营配置主体
     */
    var operationTag: DiscoveryExploreOperationTag? = null
}
