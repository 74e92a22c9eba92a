/*
 * Immutable serializable pair of a share type and its text.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

data class ShareItem(val type: String, val text: String) : Serializable
