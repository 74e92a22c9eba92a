/*
 * Describes one generated image and defines its equality by url, security, workCode and
 * workDivision.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class NativeText2ImagePluginResultItem : Serializable {


    var resolution: String? = null


    var resourceId: String? = null


    /**
     * fastjson reads and writes this under the JSON key isSecurity, not security.
     */
    @JSONField(name = "isSecurity")
    var security: String? = null

    var taskId: String? = null


    var url: String? = null


    var workCode: String? = null

    var workDivision: String? = null


    /**
     * Equality ignores resolution, resourceId and taskId, so items that differ only there compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison means a subclass instance never equals a base instance.
        if (javaClass != other?.javaClass) return false

        other as NativeText2ImagePluginResultItem

        if (url != other.url) return false
        if (security != other.security) return false
        if (workCode != other.workCode) return false
        if (workDivision != other.workDivision) return false

        return true
    }

    /**
     * Hashes only url and security, both of which equals also compares, so equal items always
     * share a hash code.
     */
    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + (security?.hashCode() ?: 0)
        return result
    }
}
