/*
 * Plain CMS data bound by fastjson from the listed JSON keys; each field has a default, and the
 * maxFileSize default of 10 * 1024 equals 10240.
 */
package com.alrivik.feature.homepage.cms

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

@Keep
class HomeFileSelectConfig : BaseCMSBizData() {

    @JSONField(name = "file_type")
    var fileType: Int = 0

    @JSONField(name = "max_count")
    var maxSelectCount: Int = 0

    @JSONField(name = "max_size")
    var maxFileSize: Long = 10 * 1024

    @JSONField(name = "format_list")
    var formatList: List<String> = emptyList()
}
