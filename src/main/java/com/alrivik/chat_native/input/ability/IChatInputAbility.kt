package com.alrivik.chat_native.input.ability

/** The chat input bar as its AI tools see it; a tool handler is made with the bar's ability. */
interface IChatInputAbility
