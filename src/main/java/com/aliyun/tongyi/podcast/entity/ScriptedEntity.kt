/*
 * Serializable item record. Every field is nullable, and ugc starts false rather than null.
 */
package com.aliyun.tongyi.podcast.entity

import java.io.Serializable

class ScriptedEntity : Serializable {
    var id: String? = null
    var uuid: String? = null
    var name: String? = null
    var cover: String? = null
    var ugc:Boolean? = false
    var hostTag: String? = null
}
