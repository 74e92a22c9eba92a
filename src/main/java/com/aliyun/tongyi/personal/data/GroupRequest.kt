/*
 * Carries a list of group identifiers together as one request value.
 */
package com.aliyun.tongyi.personal.data

data class GroupRequest(val groupIdList: List<String>)
