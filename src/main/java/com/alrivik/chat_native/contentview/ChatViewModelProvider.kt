package com.alrivik.chat_native.contentview

import com.alrivik.chat_native.contentview.biz.NormalChatBizQuirk

/**
 * The chat page's view models, by their quirk's key: each is made by its registered creator the
 * first time it is asked for and kept for the page.
 */
class ChatViewModelProvider {
    private val creators = HashMap<String, () -> Any>()
    private val models = HashMap<String, Any>()

    fun <T : Any> register(quirk: NormalChatBizQuirk<T>, creator: () -> T) {
        creators[quirk.getKey()] = creator
    }

    fun get(key: String): Any? = models[key] ?: creators[key]?.invoke()?.also { models[key] = it }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(quirk: NormalChatBizQuirk<T>): T? = get(quirk.getKey()) as T?

    fun lazyViewModel(key: String): Lazy<Any?> = lazy { get(key) }
}
