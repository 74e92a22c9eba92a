/*
 * One reward entry; its fields default to empty strings and a zero amount.
 */
package com.alrivik.feature.operations.coral

import androidx.annotation.Keep

@Keep
class CoralTaskRewardItem {
    var name: String = ""
    var mark: String = ""
    var amount: Int = 0
    var icon: String = ""
}
