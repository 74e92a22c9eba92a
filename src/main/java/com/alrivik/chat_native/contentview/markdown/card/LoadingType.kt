/*
 * Pairs each loading indicator style with a string key, from "0" to "2".
 */
package com.alrivik.chat_native.contentview.markdown.card

enum class LoadingType(var key: String) {
    NONE("0"),
    SKELETON("1"),
    PROGRESS("2"),
}
