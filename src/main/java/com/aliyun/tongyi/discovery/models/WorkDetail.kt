package com.aliyun.tongyi.discovery.models

import java.io.Serializable

/**
 * How a work was made: the input of its task and the picture it started from.
 */
class WorkDetail : Serializable {
    var taskInput: TaskInput? = null
    var image: Image? = null
}
