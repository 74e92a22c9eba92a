/*
 * One serializable label/value pair, kept in a dislike option's children list.
 */
package com.aliyun.tongyi.beans

import java.io.Serializable

class AgentDislikeItem : Serializable {
    var label: String = ""
    var value: String = ""
}
