/*
 * Serializable icon and text pair, used as the element type of GroupingConfigBean's option list.
 */
package com.aliyun.tongyi.personal.beans

import java.io.Serializable

data class GroupingTypeBean(
    var icon: String? = "",
    var text: String? = ""
): Serializable
