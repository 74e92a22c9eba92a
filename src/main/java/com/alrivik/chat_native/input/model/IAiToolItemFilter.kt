package com.alrivik.chat_native.input.model

import com.alrivik.brarelor.aitool.model.AiToolItem

/** Tells which AI tool items a list keeps. */
fun interface IAiToolItemFilter {
    fun accept(item: AiToolItem): Boolean
}
