/*
 * Declares an empty sealed base class for chat window view actions.
 */
package com.alrivik.chat.window

sealed class ChatViewAction
