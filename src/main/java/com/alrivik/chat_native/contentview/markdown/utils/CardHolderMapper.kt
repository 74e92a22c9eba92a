package com.alrivik.chat_native.contentview.markdown.utils

/**
 * The card holders on screen that take updates (IUpdateCardHolder), by their card's id (the
 * answer's request id and the card's id), registered while bound.
 */
object CardHolderMapper {

    private val holders = HashMap<String, IUpdateCardHolder>()

    @JvmStatic
    fun register(cardId: String, holder: IUpdateCardHolder) {
        holders[cardId] = holder
    }

    @JvmStatic
    fun unregister(cardId: String) {
        holders.remove(cardId)
    }
}
