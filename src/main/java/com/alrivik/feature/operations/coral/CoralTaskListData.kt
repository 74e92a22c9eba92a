/*
 * Task list payload of a query reply, holding task values and a timestamp.
 */
package com.alrivik.feature.operations.coral

import androidx.annotation.Keep

@Keep
class CoralTaskListData {

    var values: List<CoralTask> = emptyList()
    var timestamp: Long = 0
}
