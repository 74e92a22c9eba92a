/*
 * Serializable data holder for a group's icon and name, both nullable and defaulting to empty.
 */
package com.aliyun.tongyi.personal.beans

import java.io.Serializable

data class GroupingSaveReqParam(
    var icon: String? = "",
    var groupName: String? = ""
): Serializable
