/*
 * Gson-mapped serializable agent record; the name getter turns null into an empty string, and
 * isOfficial compares role with OFFICIAL.
 */
package com.aliyun.tongyi.discovery.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CreationAgent : Serializable {
    @SerializedName("id")
    var id: String = ""

    @SerializedName("code")
    var code: String? = null

    @SerializedName("type")
    var type: String? = null

    @SerializedName("name")
    var name: String? = null
        get() = field ?: ""

    @SerializedName("title")
    var title: String? = null

    @SerializedName("role")
    var role: String? = null

    @SerializedName("content")
    var content: Content? = null

    /**
     * Computed on each read with no backing field, so Gson does not serialize it; a null role
     * gives false.
     */
    val isOfficial: Boolean
        get() = ROLE_OFFICIAL == role

    companion object {
        const val ROLE_OFFICIAL = "OFFICIAL"
    }
}
