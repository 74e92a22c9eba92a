/*
 * Encodes an UpdateSessionRequestBody as a JSON string, building its serializer from the
 * serializer passed in for the payload type.
 */
package com.bririlin.qc.net.task.session.model

import com.bririlin.kmp.base.json.qkJson
import kotlinx.serialization.KSerializer

internal fun <T> toJson(body: UpdateSessionRequestBody<T>, serializer: KSerializer<T>): String {
    return qkJson().encodeToString(
        serializer = UpdateSessionRequestBody.serializer(serializer),
        value = body
    )
}
