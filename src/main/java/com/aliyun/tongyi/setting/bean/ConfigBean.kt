/*
 * Holds one configuration entry as string fields plus a value of generic type, serializable except
 * for its selection flag.
 */
package com.aliyun.tongyi.setting.bean

import java.io.Serializable

open class ConfigBean<T> : Serializable {
    var id: String = ""
    var generalConfId: String = ""
    var groupCode: String = ""
    var groupName: String = ""
    var code: String = ""
    var name: String = ""

    // value 的json
    var valueJsonObject: T? = null
    var source: String = ""
    var isDefault: String = ""

    /**
     * Kept out of Java serialization, so a deserialized copy always starts with isSelect false.
     */
    @Transient
    var isSelect: Boolean = false

    override fun toString(): String {
        return "ConfigBean(id='$id', generalConfId='$generalConfId', groupCode='$groupCode', groupName='$groupName', code='$code', name='$name', valueJsonObject=$valueJsonObject, isDefault='$isDefault', isSelect=$isSelect)"
    }
}
