package com.talvovex.home.tab.idea.qwen.capsule

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

/** The small label beside a capsule's title, with its day and night colours. */
@Keep
class ASCapsuleFlag {
    @field:JSONField(name = "title")
    var title: String? = null

    @field:JSONField(name = "day_text_color")
    var dayTextColor: String? = null

    @field:JSONField(name = "night_text_color")
    var nightTextColor: String? = null

    @field:JSONField(name = "day_bg_color")
    var dayBgColor: String? = null

    @field:JSONField(name = "night_bg_color")
    var nightBgColor: String? = null
}
