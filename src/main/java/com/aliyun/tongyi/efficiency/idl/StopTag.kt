/*
 * Tag that each StopRecordingRequest carries; roleSplitNum is fixed at 100.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class StopTag : Serializable {
    val roleSplitNum = 100
}
