/*
 * Serializable footer model holding a type, text and an optional link list.
 */
package com.aliyun.tongyi.hybridfeed.bean.card

import java.io.Serializable

class FooterBean : Serializable {
    var type:String = ""
    var text:String = ""
    var links:ArrayList<LinkBean>?=null
}
