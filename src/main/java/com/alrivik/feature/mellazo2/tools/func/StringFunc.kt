package com.alrivik.feature.mellazo2.tools.func

/** True when the text holds at least one character. */
fun hasText(text: CharSequence?): Boolean = !text.isNullOrEmpty()
