package com.bririlin.kmp.base.platform

/** Random identifiers (trace, chat and request ids): the platform's random UUID, as text. */
object UUID {
    val randomUUID: String
        @JvmName("randomUUIDText") get() = java.util.UUID.randomUUID().toString()

    fun getRandomUUID(): String = randomUUID
}
