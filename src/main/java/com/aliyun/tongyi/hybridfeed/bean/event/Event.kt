/*
 * Pairs an EventType action with an optional payload and optional callback.
 */
package com.aliyun.tongyi.hybridfeed.bean.event

import com.aliyun.tongyi.hybridfeed.bean.enums.EventType

data class Event(
    val action: EventType,
    val obj: Any? = null,
    val callback: ((Any?) -> Unit)? = null
)
