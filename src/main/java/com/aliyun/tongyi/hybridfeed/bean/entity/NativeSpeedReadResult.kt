/*
 * Holds a speed-read result's status, remaining seconds and task rate, with a
 * NativeSpeedReadEntity in extInfo.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class NativeSpeedReadResult : Serializable{

    var status: String? = null

    var extInfo: NativeSpeedReadEntity? = null

    var remainSeconds: Int? = null

    var taskRate: String? = null
}
