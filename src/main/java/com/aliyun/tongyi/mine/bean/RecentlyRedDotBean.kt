/*
 * Pairs an agentId with a message count, defaulting to 0 and an empty string.
 */
package com.aliyun.tongyi.mine.bean

import java.io.Serializable

class RecentlyRedDotBean : Serializable{
    var messageCount : Int = 0
    var agentId : String = ""
}
