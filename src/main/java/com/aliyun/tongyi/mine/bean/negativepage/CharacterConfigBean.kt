/*
 * Serializable holder for one character's code, preview and avatar image URLs, name and type.
 * Every field defaults to an empty string.
 */
package com.aliyun.tongyi.mine.bean.negativepage

import java.io.Serializable

class CharacterConfigBean : Serializable{
    var code: String = ""
    var previewUrl: String = ""
    var avatarUrl: String = ""
    var name: String = ""
    var type: String = ""
}
