/*
 * Holds the day and night title image values plus a width and height read from JSON; the width and
 * height stay 0 when the JSON omits them.
 */
package com.talvovex.home.tab.idea.qwen.capsule

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class ASCapsuleTitleImages {

    /** Day 主题标题图 */
    @field:JSONField(name = "day_title_image")
    var dayTitleImage: String? = null

    /** Night 主题标题图 */
    @field:JSONField(name = "night_title_image")
    var nightTitleImage: String? = null

    /** 标题图宽度 */
    @field:JSONField(name = "width")
    var width: Int = 0

    /** 标题图高度 */
    @field:JSONField(name = "height")
    var height: Int = 0
}
