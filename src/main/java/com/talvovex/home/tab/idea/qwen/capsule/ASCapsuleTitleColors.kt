/*
 * Holds the day and night title colors, normal and gradient, as strings read from the JSON keys
 * named in the annotations; @Keep stops shrinking from renaming these fields.
 */
package com.talvovex.home.tab.idea.qwen.capsule

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class ASCapsuleTitleColors {

    @field:JSONField(name = "day_normal")
    var dayNormal: String? = null

    @field:JSONField(name = "day_gradient")
    var dayGradient: String? = null

    @field:JSONField(name = "night_normal")
    var nightNormal: String? = null

    @field:JSONField(name = "night_gradient")
    var nightGradient: String? = null


}
