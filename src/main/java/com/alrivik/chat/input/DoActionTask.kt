/*
 * Sends the typed text to the web side as an input_text_change message after a 100 ms delay.
 */
package com.alrivik.chat.input

import com.alrivik.chat.web.ToWebMessage
import kotlinx.coroutines.delay
import org.json.JSONObject

class DoActionTask(private val action: InputBarAction, private val model: InputBarVModel) {
    suspend fun run() {
        delay(100)
        val obj = JSONObject()
        // Any action other than OnInputTextChange makes this cast throw.
        val input_content = (action as InputBarAction.OnInputTextChange).text
        obj.put("input_content", input_content)
        model.webMessageBridger.send(ToWebMessage("input_text_change", obj))
    }
}
