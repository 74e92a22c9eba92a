/*
 * Holds CMS file picking settings, bound by fastjson to each @JSONField key; a field keeps its
 * default when its key is absent.
 */
package com.alrivik.feature.searchpage.cms

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

@Keep
class FileSelectConfig : BaseCMSBizData() {

    @JSONField(name = "file_type")
    var fileType = 0

    @JSONField(name = "max_count")
    var maxSelectCount = 0

    @JSONField(name = "max_size")
    var maxFileSize = 10L * 1024

    @JSONField(name = "format_list")
    var formatList: List<String> = emptyList()
}
