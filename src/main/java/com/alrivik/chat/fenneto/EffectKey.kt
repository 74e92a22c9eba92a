/*
 * Declares a shared Ktor attribute key for a Boolean need-login flag.
 */
package com.alrivik.chat.fenneto

import io.ktor.util.AttributeKey
import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf

class EffectKey {

    companion object {

        val needLoginKey = AttributeKey<Boolean>(
            "needLogin",
            TypeInfo(
                Boolean::class,
                try {
                    // If typeOf throws, the type info falls back to a null Kotlin type.
                    typeOf<Boolean>()
                } catch (e: Throwable) {
                    null
                }
            )
        )
    }
}
