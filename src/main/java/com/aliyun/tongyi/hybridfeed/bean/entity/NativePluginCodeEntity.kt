/*
 * Serializable holder of six nullable strings, all null until set.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

class NativePluginCodeEntity: Serializable {
    var identifier:String? = null
    var ossKey :String? = null
    var type : String? = null
    var title : String? = null
    var tagPlaceHolder : String? = null
    var url : String? = null
}
