package com.alrivik.feature.aichat.crop

/** Where the AI camera's crop page was opened from: the chat entry that its statistics name. */
class AICameraCropContext(val chatEntry: String)
