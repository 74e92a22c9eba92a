package com.aliyun.tongyi.hybridfeed.bean.entity

import java.io.Serializable

/**
 * The answer-task-state reply of a speed-reading task: its result sits under data.
 */
class GenWrapData : Serializable {
    var data: NativeSpeedReadResult? = null
}
