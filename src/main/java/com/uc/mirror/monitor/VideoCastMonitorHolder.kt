/*
 * Groups one cast record's id and transaction with a mutable failure type and resolution.
 */
package com.uc.mirror.monitor

import com.uc.mirror.ProjectionTransaction

data class VideoCastMonitorHolder(
    val recordId: String,
    val projTransaction: ProjectionTransaction,
    var failureType: Int = 0,
    var videoResolution: String = "",
) {
}
