/*
 * Shared status envelope for Coral task responses; subclasses add their own data payload.
 */
package com.alrivik.feature.operations.coral

import androidx.annotation.Keep

@Keep
open class CoralTaskResponse() {
    var code: String = ""
    var msg: String = ""
    var traceId: String = ""
    var timestamp = 0L
    var success = false
}
