/*
 * One prize from a trigger reply, whose rewardItem mark can trigger a member refresh.
 */
package com.alrivik.feature.operations.coral

import androidx.annotation.Keep

@Keep
class CoralTaskPrize {

    var win: Boolean = false
    var errorCode: String = ""
    var rewardType: String = ""
    var rewardItem: CoralTaskRewardItem = CoralTaskRewardItem()
}
