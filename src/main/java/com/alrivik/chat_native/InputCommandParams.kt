package com.alrivik.chat_native

/** A command the input bar sends with a question: the AI tool scene it runs in and its parameters as JSON. */
class InputCommandParams(private val toolScene: String?, private val paramsJson: String?) {

    fun toolScene(): String? = toolScene

    fun paramsJson(): String? = paramsJson
}
