/*
 * Extension helpers that parse fastjson objects, arrays or JSON strings into an instance or a list
 * of the given class.
 */
package com.alrivik.chat_native.contentview.chatlist.ui

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

fun <T> JSONObject.jsonObjectToModel(
    clazz: Class<T>
): T {
    // The object is turned back into JSON text first, and that text is then parsed into the class.
    return JSON.parseObject(this.toString(), clazz)
}

fun <T> String.jsonStringToModel(
    clazz: Class<T>
): T {
    return JSON.parseObject(this, clazz)
}

fun <T> JSONArray.jsonArrayToList(
    clazz: Class<T>
): List<T> {
    return JSON.parseArray(this.toString(), clazz)
}

fun <T> String.jsonStringToList(
    clazz: Class<T>
): List<T> {
    return JSON.parseArray(this, clazz)
}
