/*
 * Keeps one shared, ordered list of URL strings; duplicates are kept.
 */
package com.bririlin.qc.net.plugin

object UrlRegistry {
    private val urls = mutableListOf<String>()

    fun addUrl(url: String) {
        urls.add(url)
    }

    fun addUrls(urls: List<String>) {
        this.urls.addAll(urls)
    }

    fun clearUrls() {
        urls.clear()
    }

    /**
     * Returns a copy, not the live list.
     */
    fun getUrls(): List<String> {
        return urls.toList()
    }
}
