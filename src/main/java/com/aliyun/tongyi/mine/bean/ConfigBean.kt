/*
 * Holds one configuration entry with a payload of type T in valueJsonObject and a local selection
 * flag; subclasses fix T.
 */
package com.aliyun.tongyi.mine.bean

import java.io.Serializable

open class ConfigBean<T>: Serializable {
    var id: String = ""
    var generalConfId: String = ""
    var groupCode: String = ""
    var groupName: String = ""
    var code: String = ""
    var name: String = ""
    /**
     * Null when no payload is present; VoicePlayAdapter then shows empty text.
     */
    var valueJsonObject: T? = null
    var source: String = ""
    var isDefault: String = ""
    /**
     * Kept out of Java serialization, so a deserialized copy has isSelect false.
     */
    @Transient
    var isSelect: Boolean = false

    override fun toString(): String {
        return "ConfigBean(id='$id', generalConfId='$generalConfId', groupCode='$groupCode', groupName='$groupName', code='$code', name='$name', valueJsonObject=$valueJsonObject, isDefault='$isDefault', isSelect=$isSelect)"
    }
}
