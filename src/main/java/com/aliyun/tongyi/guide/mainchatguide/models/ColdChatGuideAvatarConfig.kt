/*
 * Three nullable strings under the keys male_new, female_new and pure_new; GuideRoleTipsV2Avatar
 * reuses these keys for lists.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

class ColdChatGuideAvatarConfig: Serializable {
    var male_new: String? = null
    var female_new: String? = null
    var pure_new: String? = null
}
