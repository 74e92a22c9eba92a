package com.alrivik.feature.searchpage.searchbar

import org.json.JSONArray
import org.json.JSONObject

/** Writes the AI tab's recommended pages as the JSON a search carries: an array of {title, url}. */
class AiRecomendDataParser {
    fun parserToJson(pages: List<Pair<String, String>>): String {
        val array = JSONArray()
        pages.forEach { (title, url) -> array.put(JSONObject().put("title", title).put("url", url)) }
        return array.toString()
    }
}
