/*
 * Holds the image, solid colour and stroke colour strings for a capsule background, for day and
 * night. fastjson maps these fields from snake_case JSON keys, and a field stays null when its key
 * is absent. The Keep annotation stops code shrinking from removing the class.
 */
package com.talvovex.home.tab.idea.qwen.capsule

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class ASCapsuleBackground {
    @JSONField(name = "day_image")
    var dayImage: String? = null

    @JSONField(name = "day_solid_color")
    var daySolidColor: String? = null

    @JSONField(name = "day_stroke_color")
    var dayStrokeColor: String? = null

    @JSONField(name = "night_image")
    var nightImage: String? = null

    @JSONField(name = "night_solid_color")
    var nightSolidColor: String? = null

    @JSONField(name = "night_stroke_color")
    var nightStrokeColor: String? = null
}
