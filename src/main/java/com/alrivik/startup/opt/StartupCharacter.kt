package com.alrivik.startup.opt

/** The business that a piece of the start's work belongs to. */
enum class StartupCharacter {
    UNKNOWN,
    NEW_SEARCH,
}
