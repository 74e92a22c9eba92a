package com.alrivik.chat_native.input.tools

import android.view.View
import com.alrivik.brarelor.aitool.model.AiToolItem
import com.alrivik.chat_native.InputCommandParams
import com.alrivik.chat_native.input.InputQuerySource
import com.alrivik.chat_native.input.ability.IChatInputAbility
import com.bririlin.qc.api.QcQuestion

/**
 * An AI tool of the chat's input bar: what its item's tap does, the view a tool's tip points at, and
 * whether it takes over a query that the input bar is about to send.
 */
abstract class BaseAIToolHandler(
    open val ability: IChatInputAbility,
    open val aiToolItem: AiToolItem,
) {
    abstract fun onThemeChanged()

    abstract fun getAnchorView(): View?

    /** True when the tap was handled. */
    abstract fun handleClick(item: AiToolItem): Boolean

    /** True when the tool sends the query itself instead of the normal send path. */
    abstract fun interceptSend(
        query: String,
        params: InputCommandParams?,
        extra: Any?,
        querySource: InputQuerySource,
        questions: List<QcQuestion>?,
    ): Boolean
}
