/*
 * Serializable link model pairing display text with a uri string.
 */
package com.aliyun.tongyi.hybridfeed.bean.card

import java.io.Serializable

class LinkBean : Serializable {
    var text:String = ""
    var uri:String = ""
}
