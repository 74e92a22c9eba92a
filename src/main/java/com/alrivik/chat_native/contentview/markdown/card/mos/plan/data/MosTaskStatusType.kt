/*
 * Task states, each paired with the lowercase string it carries in data.
 */
package com.alrivik.chat_native.contentview.markdown.card.mos.plan.data

import androidx.annotation.Keep

@Keep
enum class MosTaskStatusType(val value: String) {
    PROCESSING("processing"),
    FAILED("failed"),
    INTERRUPT("interrupt"),
}
