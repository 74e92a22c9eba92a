/*
 * Serializable news detail holding a style type and optional card content.
 */
package com.aliyun.tongyi.beans

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class NewsDetail: Serializable {

    var styleType = ""
    var cardRenderContent: MsgBeanV2? = null
}
