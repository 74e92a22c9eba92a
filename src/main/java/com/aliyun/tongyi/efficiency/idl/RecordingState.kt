/*
 * Lists the three states a recording can be in: started, paused or released.
 */
package com.aliyun.tongyi.efficiency.idl

enum class RecordingState {
    START,
    PAUSE,
    RELEASE,
}
