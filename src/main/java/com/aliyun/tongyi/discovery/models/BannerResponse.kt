/*
 * Serializable banner payload with a type and an AgentBean list; its isCache is nullable, unlike
 * AiCreationUi's.
 */
package com.aliyun.tongyi.discovery.models

import com.aliyun.tongyi.beans.AgentBean
import java.io.Serializable

class BannerResponse : Serializable {
    var bannerType: String? = null
    var recommendList: List<AgentBean>? = null
    var isCache: Boolean? = null
}
