/*
 * Kept JSON model holding an optional list of more-input type strings.
 */
package com.alrivik.chat_native.config.json

import androidx.annotation.Keep

@Keep
class MoreInput {
    var more_input_type: List<String>? = null
}
