/*
 * Six plan states, each with its lowercase string form.
 */
package com.alrivik.chat_native.contentview.markdown.card.mos.plan.data

import androidx.annotation.Keep

@Keep
enum class PlanStatus(val value: String) {
    TODO("todo"),
    DOING("doing"),
    DONE("done"),
    FAIL("fail"),
    ERROR("error"),
    STOP("stop"),

}
