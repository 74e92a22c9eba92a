package com.alrivik.chat_native.contentview.markdown.utils

import org.json.JSONObject

/** An action sent to a shown card: its name and the data it carries. */
class CardHolderAction(val name: String, val data: JSONObject? = null)
