/*
 * Trigger reply payload with a state, the current task, prizes and a timestamp.
 */
package com.alrivik.feature.operations.coral

import androidx.annotation.Keep

@Keep
class CoralTaskPrizeListData {

    var state: Int = 0
    var curTask: CoralTask = CoralTask()
    var prizes: List<CoralTaskPrize> = emptyList()
    var timestamp: Long = 0
}
