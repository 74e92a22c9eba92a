/*
 * Three nullable avatar lists under the keys of ColdChatGuideAvatarConfig, where each key holds a
 * single string instead.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

class GuideRoleTipsV2Avatar : Serializable {
    var female_new: List<GuideRoleTipsAvatar>? = null
    var male_new: List<GuideRoleTipsAvatar>? = null
    var pure_new: List<GuideRoleTipsAvatar>? = null
}
