/*
 * Serializable request body that carries one general config entry as a key–value string pair.
 */
package com.aliyun.tongyi.messagelist.api.bean

import java.io.Serializable

data class UpdateGeneralConfigRequest(
    val configKey: String,
    val configValue: String,
) : Serializable {

}
