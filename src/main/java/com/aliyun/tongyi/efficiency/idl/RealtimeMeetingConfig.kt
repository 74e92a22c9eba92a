/*
 * Realtime-meeting config: a fixed type tag plus optional init parameters.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

/**
 * {
 * "type":"realtime-meeting",
 * "initParams":{
 * "meetingId":""
 * }
 * }
 */
class RealtimeMeetingConfig : Serializable {
    var type: String = "realtime-meeting"
    /**
     * Stays null until assigned.
     */
    var initParams: InitParams? = null
}
