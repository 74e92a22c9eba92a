/*
 * CMS limits for uploading files in parts, bound by fastjson to each @JSONField key; a default
 * stands when its key is missing.
 */
package com.alrivik.feature.searchpage.cms

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField
import com.uc.sdk.cms.data.BaseCMSBizData

@Keep
class FileUploadConfig : BaseCMSBizData() {

    // 最小分片大小
    @JSONField(name = "min_part_size")
    var minPartSize = 256L

    // 最大分片数
    @JSONField(name = "max_part_count")
    var maxPartCount = 1000L

    @JSONField(name = "max_concurrency_count")
    var maxConcurrencyCount = 3

    @JSONField(name = "request_retry_count")
    var requestRetryCount = 3

}
