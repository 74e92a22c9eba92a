/*
 * Holds one saved video entry, its id and progress, under the JSON keys video_id and progress.
 */
package com.alrivik.feature.solvirex.sp

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class NovelVideoSpConfig {
    @JSONField(name = "progress")
    var progress: Double = 0.0

    @JSONField(name = "video_id")
    var videoId: String? = null
}
