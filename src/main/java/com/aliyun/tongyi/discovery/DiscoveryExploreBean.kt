package com.aliyun.tongyi.discovery

import com.aliyun.tongyi.beans.RecommendTraceBean
import java.io.Serializable

/**
 * Serializable explore item for one agent, with display fields, a config and recommendation trace
 * data; every field is nullable and starts as null.
 */
class DiscoveryExploreBean : Serializable {
    var agentId: String? = null
    var name: String? = null
    var profilePictureUrl: String? = null
    var userNick: String? = null
    var description: String? = null
    var config: DiscoveryExploreConfig? = null
    var algorithmEmbeddingData: RecommendTraceBean? = null
}
