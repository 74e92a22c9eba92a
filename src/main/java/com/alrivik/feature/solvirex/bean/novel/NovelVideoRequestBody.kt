/*
 * Request body that lists the video ids sent under videoOriIds.
 */
package com.alrivik.feature.solvirex.bean.novel

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class NovelVideoRequestBody {
    @JSONField(name = "videoOriIds")
    var videoOriIds: List<String>? = null
}
