/*
 * Turns a JSON array of chat records into ChatMessage objects through Gson, marks each one as
 * history and returns them in reverse array order.
 */
package com.aliyun.tongyi.mainchat

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.mainchat.model.message.ChatMessage
import com.google.gson.Gson

class FetchChatListTask(private val jsonArray: JSONArray) {
    fun run(): List<ChatMessage> {
        val buffer: MutableList<ChatMessage> = ArrayList(jsonArray.size)
        for (obj in jsonArray) {
            val json = obj as JSONObject
            val gson = Gson()
            val chatMessageBean: ChatMessage = gson.fromJson(json.toJSONString(), ChatMessage::class.java)
            chatMessageBean.isHistory = true
            buffer.add(chatMessageBean)
        }
        // An array [a, b, c] comes back as [c, b, a], and an empty array gives an empty list.
        return buffer.toList().reversed()
    }
}
