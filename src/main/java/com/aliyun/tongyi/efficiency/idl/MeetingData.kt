/*
 * Mutable, Java-serializable holder for one meeting's language, status, translation and join
 * fields; every field starts as an empty string, zero or false, never null.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class MeetingData : Serializable {
    var lang: String = ""
    var roleSplitNum: String = ""
    var transTargetValue = 0
    var meetingReconnectionStatus = false
    var transId: String = ""
    var meetingJoinUrl: String = ""
    var meetingStatus = 0
    var translateSwitch = 0
    var transStatus = 0
    var showName: String = ""
    var roleSplitTip: String = ""
    var meetingId: String = ""
    var chooseTransResult = false
}
