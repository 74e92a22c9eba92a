package com.alrivik.startup.opt

/** The stages of the browser's start, in the order it reaches them. */
enum class StartupStage {
    /** The intent that started the browser has been read (a link to open, or none). */
    INTENT_PARSED,

    /** The start is over: the first window is up and the main thread has fallen idle. */
    FREEDOM,
}
