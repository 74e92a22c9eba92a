/*
 * One avatar item: a url string and a type string, both nullable.
 */
package com.aliyun.tongyi.guide.mainchatguide.models

import java.io.Serializable

class GuideRoleTipsAvatar : Serializable {
         var url: String? = null
        var type: String? = null
}
