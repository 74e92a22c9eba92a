/*
 * Holds a group's id, name, icon and command; every field has a default, so it can be built with
 * no arguments.
 */
package com.aliyun.tongyi.personal.data

import java.io.Serializable

data class SessionGroup(val groupId: String = "", val groupName :String = "", val icon :String = "", val command :String = "") :Serializable
