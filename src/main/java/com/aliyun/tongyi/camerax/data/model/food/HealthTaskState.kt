/*
 * Three task states, where each state string equals the name of its constant.
 */
package com.aliyun.tongyi.camerax.data.model.food

enum class HealthTaskState(val state: String)  {
    PROCESSING("PROCESSING"),
    FINISH("FINISH"),
    ERROR("ERROR")
}
