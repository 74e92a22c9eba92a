@file:JvmName("ChatOpenHandlerKt")

package com.alrivik.chat.qk_export

import java.util.UUID

/** A new id for one request of files sent to the chat. */
fun generateRequestId(): String = UUID.randomUUID().toString()
