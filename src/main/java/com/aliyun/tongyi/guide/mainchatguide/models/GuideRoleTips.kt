/*
 * Tips made of a flat avatar list and greeting strings, both empty by default.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

class GuideRoleTips: Serializable {

    var avatars: List<GuideRoleTipsAvatar> = emptyList()
    var greetWords: List<String> = emptyList()
}
