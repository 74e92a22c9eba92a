/*
 * Two integer counters, progress and target, both starting at zero.
 */
package com.alrivik.feature.operations.coral

import androidx.annotation.Keep

@Keep
class CoralTaskDayTimes {
    var progress = 0
    var target = 0
}
