package com.talvovex.home

/** How the AI studio home was opened: the source that its statistics report. */
class ASHomeOpenParams(val from: String? = null) {

    fun statSource(): String = from.orEmpty()
}
