/*
 * A step is either a tool step or a message step.
 */
package com.alrivik.chat_native.contentview.markdown.card.mos.plan.data

import androidx.annotation.Keep

@Keep
enum class StepType(val value: String) {
    TOOL("tool"),
    MESSAGE("message"),
}
