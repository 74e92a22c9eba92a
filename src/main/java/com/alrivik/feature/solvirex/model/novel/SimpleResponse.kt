/*
 * Holds a success flag and a body string that string() returns.
 */
package com.alrivik.feature.solvirex.model.novel

class SimpleResponse(val isSuccessful: Boolean, private val body: String) {
    fun string(): String {
        return body
    }
}
