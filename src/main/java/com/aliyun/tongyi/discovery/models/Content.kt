/*
 * Serializable content record with nullable cover, url and action strings, each mapped by Gson
 * from the same-named JSON key.
 */
package com.aliyun.tongyi.discovery.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Content: Serializable {
    @SerializedName("coverUrl")
    var coverUrl: String? = null

    @SerializedName("url")
    var url: String? = null

    @SerializedName("actionUrl")
    var actionUrl: String? = null
}
