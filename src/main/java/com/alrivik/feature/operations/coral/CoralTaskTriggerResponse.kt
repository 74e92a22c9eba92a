/*
 * Trigger response: the shared envelope fields plus a prize-list payload, preset to a new
 * instance.
 */
package com.alrivik.feature.operations.coral

import androidx.annotation.Keep

@Keep
class CoralTaskTriggerResponse : CoralTaskResponse() {
    var data: CoralTaskPrizeListData = CoralTaskPrizeListData()
}
