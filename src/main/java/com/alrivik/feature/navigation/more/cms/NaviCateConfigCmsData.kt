/*
 * A CMS data bean with one "key" string, bound by fastjson to the "key" field.
 */
package com.alrivik.feature.navigation.more.cms

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

@Keep
class NaviCateConfigCmsData : BaseCMSBizData() {
    @JSONField(name = "key")
    var key: String? = null
}
