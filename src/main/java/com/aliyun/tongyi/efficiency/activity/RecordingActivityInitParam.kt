/*
 * Serializable launch options for the recording screen; the default mode is read from
 * RecordingActivityDataManager's state each time an instance is built without one.
 */
package com.aliyun.tongyi.efficiency.activity

import com.aliyun.tongyi.efficiency.idl.Record
import com.aliyun.tongyi.efficiency.idl.RecordingMode
import com.aliyun.tongyi.efficiency.util.RecordingActivityDataManager
import java.io.Serializable

data class RecordingActivityInitParam(
    val recordingMode:RecordingMode = RecordingActivityDataManager.state.mode,
    val unFinishedRecord: Record? = null,
    val source:String? = null,
    val recover:Boolean = false
):Serializable
