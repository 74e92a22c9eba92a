/*
 * Reified type check; a mismatched or null receiver yields null.
 */
package com.alrivik.feature.mellazo2.tools.func

inline fun <reified T> Any?.cast() : T? {
    return if (this is T) {
        this
    } else {
        null
    }
}
