/*
 * Session events; the only case is abandonment, carrying an integer reason.
 */
package com.alrivik.chat_native.contentview.data_model

sealed class SessionEvent {
    class SessionAbandon(val reason: Int) : SessionEvent()
}
