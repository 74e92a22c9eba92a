/*
 * Serializable request holding an optional agent id, null by default.
 */
package com.aliyun.tongyi.discovery.models

import java.io.Serializable

class DeleteRequest constructor(agentId: String? = null) : Serializable {

    val agentId: String? = agentId

}
