/*
 * Serializable entry tile with icon, title, code and type. Its optional params hold the scene
 * codes.
 */
package com.aliyun.tongyi.mine.bean.negativepage

import java.io.Serializable

class EntryItemBean : Serializable{
    var icon: String = ""
    var title: String = ""
    var params: EntryItemParam? = null
    var code: String = ""
    var type: String = ""
}
