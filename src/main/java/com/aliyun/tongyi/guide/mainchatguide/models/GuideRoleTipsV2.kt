/*
 * Like GuideRoleTips, except avatars is one nullable object that groups lists instead of a flat
 * list.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

class GuideRoleTipsV2 : Serializable {
    var avatars: GuideRoleTipsV2Avatar? = null
    var greetWords: List<String> = emptyList()
}
