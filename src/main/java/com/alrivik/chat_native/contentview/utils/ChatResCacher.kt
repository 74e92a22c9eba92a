package com.alrivik.chat_native.contentview.utils

import android.util.LruCache
import com.alrivik.chat_native.contentview.chatlist.MessageMetaData
import org.json.JSONObject

/**
 * Parsed resources of the chat kept for reuse: a message's meta text is parsed once (a streamed
 * answer repeats its meta in every frame).
 */
object ChatResCacher {
    private val metaDataCache = object : LruCache<String, MessageMetaData>(64) {
        override fun create(key: String): MessageMetaData = MessageMetaData(JSONObject(key))
    }

    @JvmStatic
    fun getMetaDataCache(): LruCache<String, MessageMetaData> = metaDataCache
}
