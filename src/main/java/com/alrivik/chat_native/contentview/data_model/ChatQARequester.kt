/*
 * send builds a JSON body and an OkHttp call, keeps the call for cancel, and hands it to a new
 * thread that runs it blocking. read turns each stream line into a message event and finishes with
 * one end event, and every event goes to the main looper through post. The kept call is the only
 * state shared between the caller's thread and the reader thread.
 */
package com.alrivik.chat_native.contentview.data_model

import android.os.Handler
import android.os.Looper
import com.aliyun.tongyi.network.OkHttpProvider
import com.bririlin.qc.net.ChatParser
import com.bririlin.qc.net.ChatSseEvent
import com.bririlin.qc.net.JsonChatParser
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Sends a question of the chat to the chat server and reads its answer as a server-sent event
 * stream: each "data:" line is a frame the parser turns into a response (TYPE_MESSAGE), the
 * stream's end completes it (TYPE_COMPLETE); a failed request or a non-success status ends it with
 * TYPE_NETWORK, a cancel with TYPE_USER_CANCEL. Events reach the listener on the main thread.
 */
class ChatQARequester(private val parser: ChatParser = JsonChatParser()) {

    companion object {
        const val CHAT_SSE_URL = "https://b.chatapp.example/api/qc/chat/stream"
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * send writes this and cancel reads it, possibly on different threads. Only the latest call is
     * held, so cancel reaches the most recent send.
     */
    @Volatile
    private var call: Call? = null

    fun send(
        bizId: String,
        moduleId: String,
        sessionId: String?,
        requestId: String,
        query: String,
        searchMode: String,
        listener: (ChatSseEvent) -> Unit
    ) {
        val body = JSONObject()
            .put("bizId", bizId)
            .put("moduleId", moduleId)
            .put("sessionId", sessionId ?: "")
            .put("reqId", requestId)
            .put("query", query)
            .put("searchMode", searchMode)
        val request = Request.Builder()
            .url(CHAT_SSE_URL)
            .header("Accept", "text/event-stream")
            .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        val newCall = OkHttpProvider.defaultClient.newCall(request)
        call = newCall
        // Each send starts its own reader thread, because execute blocks until the stream ends.
        Thread({ read(newCall, listener) }, "chat-sse").start()
    }

    fun cancel() {
        call?.cancel()
    }

    private fun read(call: Call, listener: (ChatSseEvent) -> Unit) {
        val end: ChatSseEvent = try {
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    ChatSseEvent(ChatSseEvent.TYPE_NETWORK, code = response.code.toString(), message = response.message)
                } else {
                    val source = response.body!!.source()
                    var last: com.bririlin.qc.net.ChatResponse? = null
                    while (true) {
                        // readUtf8Line returns null at the end of the stream, which ends the loop
                        // and leads to the completion event.
                        val line = source.readUtf8Line() ?: break
                        if (!line.startsWith("data:")) {
                            continue
                        }
                        // Removes the five-character data prefix and the surrounding whitespace. A
                        // frame the parser returns null for is skipped without an event.
                        val parsed = parser.parse(line.substring(5).trim(), false) ?: continue
                        last = parsed
                        post(listener, ChatSseEvent(ChatSseEvent.TYPE_MESSAGE, parsed))
                    }
                    // The completion carries the last response that parsed, or null if no frame
                    // parsed.
                    ChatSseEvent(ChatSseEvent.TYPE_COMPLETE, last)
                }
            }
        } catch (e: Exception) {
            // Cancelling makes the blocking execute or read throw, and isCanceled tells that case
            // apart from a network failure.
            if (call.isCanceled()) {
                ChatSseEvent(ChatSseEvent.TYPE_USER_CANCEL, message = e.message)
            } else {
                ChatSseEvent(ChatSseEvent.TYPE_NETWORK, message = e.message)
            }
        }
        // The end event goes through the same handler as the message events, so the listener gets
        // it after all of them.
        post(listener, end)
    }

    private fun post(listener: (ChatSseEvent) -> Unit, event: ChatSseEvent) {
        mainHandler.post { listener(event) }
    }
}
