/*
 * Query reply extending CoralTaskResponse, where tasks is a shortcut reading data.values.
 */
package com.alrivik.feature.operations.coral

import androidx.annotation.Keep

@Keep
class CoralTaskQueryResponse : CoralTaskResponse() {

    var data: CoralTaskListData = CoralTaskListData()

    val tasks: List<CoralTask>
        get() = data.values
}
