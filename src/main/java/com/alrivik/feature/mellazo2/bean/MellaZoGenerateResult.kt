/*
 * Turns the server's JSON answer into plain holders: parse adds one Message for each element of
 * the messages array, and each Message's MetaData carries the video link and the list of pictures.
 */
package com.alrivik.feature.mellazo2.bean

import org.json.JSONObject

/**
 * A generation's answer: its messages, each with the pictures (or a video's cover) it made.
 */
class MellaZoGenerateResult {
    var messages: List<Message>? = null

    class Message {
        var metaData: MetaData? = null
    }

    class MetaData {
        var images: List<Image>? = null
        var videoUrl: String? = null
    }

    class Image(val url: String, val width: Int, val height: Int)

    companion object {
        /** The "data" object of the server's answer; null where it holds no messages. */
        fun parse(data: JSONObject?): MellaZoGenerateResult? {
            // Missing data or a missing messages array gives null; an empty array gives a result
            // with an empty message list.
            val array = data?.optJSONArray("messages") ?: return null
            val messages = ArrayList<Message>()
            for (i in 0 until array.length()) {
                // An element that is not an object, or that has no metaData, still adds a Message
                // with null metaData, so the list keeps the array's length and order.
                val meta = array.optJSONObject(i)?.optJSONObject("metaData")
                messages.add(Message().apply {
                    metaData = meta?.let { m ->
                        MetaData().apply {
                            // optString gives "" for a missing key, so a missing or empty
                            // video_url becomes null.
                            videoUrl = m.optString("video_url").ifEmpty { null }
                            images = m.optJSONArray("images")?.let { list ->
                                (0 until list.length()).mapNotNull { index ->
                                    list.optJSONObject(index)?.let {
                                        // Entries that are not objects are dropped; a missing url
                                        // becomes "" and a missing width or height becomes 0.
                                        Image(it.optString("url"), it.optInt("width"), it.optInt("height"))
                                    }
                                }
                            }
                        }
                    }
                })
            }
            return MellaZoGenerateResult().apply { this.messages = messages }
        }
    }
}
