/*
 * Serializable data holder for one agent shown in the explore list: its id, display fields, detail
 * configuration, recommendation trace data and creator type. Every field is nullable and starts as
 * null, so code that reads an entry must handle any field being missing.
 */
package com.aliyun.tongyi.discovery.old

import com.aliyun.tongyi.beans.RecommendTraceBean
import com.aliyun.tongyi.discovery.DiscoveryExploreConfig

import java.io.Serializable

class DiscoveryExploreBean : Serializable {
    /**
     * 智能体Id
     */
    var agentId: String? = null

    /**
     * 智能体名字
     */
    var name: String? = null

    /**
     * 智能体头像
     */
    var profilePictureUrl: String? = null

    /**
     * 智能体作者
     */
    var userNick: String? = null

    /**
     * 智能体类型
     */
    var type: String? = null

    /**
     * 智能体描述
     */
    var description: String? = null

    /**
     * 智能体详情配置
     */
    var config: DiscoveryExploreConfig? = null

    /**
     * 算法需要埋点的数据
     */
    var algorithmEmbeddingData: RecommendTraceBean? = null

    /**
     * 创作者类型
     */
    var creatorIdentity: Int? = null
}
