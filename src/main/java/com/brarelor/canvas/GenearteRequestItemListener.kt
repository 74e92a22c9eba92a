package com.brarelor.canvas

/** Told the request item the canvas built for the current tool. */
interface GenearteRequestItemListener {
    fun onRequestItem(item: AIStudioRequestItem)

    fun done(item: AIStudioRequestItem) = onRequestItem(item)
}
