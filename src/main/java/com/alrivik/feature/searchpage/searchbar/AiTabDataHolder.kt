package com.alrivik.feature.searchpage.searchbar

/**
 * The pages recommended on the AI tab (each its title and address), kept for the search that the
 * bar sends next: it carries them as its recommended pages. No AI tab of this version hands any in,
 * so a search carries an empty list.
 */
object AiTabDataHolder {
    private val pages = mutableListOf<Pair<String, String>>()

    @Synchronized
    fun getData(): List<Pair<String, String>> = pages.toList()
}
