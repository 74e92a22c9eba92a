/*
 * Tool kinds, each paired with the snake_case string used for it in data.
 */
package com.alrivik.chat_native.contentview.markdown.card.mos.plan.data

import androidx.annotation.Keep

@Keep
enum class MosToolType(val value: String) {
    WUYING_BROWSER("wuying_browser"),
    RESERVATION_CONFIRM("reservation_confirm"),
    LOCAL_BROWSER("local_browser"),


}
