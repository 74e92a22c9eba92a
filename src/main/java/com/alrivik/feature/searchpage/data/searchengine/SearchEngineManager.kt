package com.alrivik.feature.searchpage.data.searchengine

import com.alrivik.feature.searchweb.window.sgi.domain.DomainManager
import java.net.URI

/** Hosts of the search engines whose result pages the search turbos know. */
private val SEARCH_ENGINE_HOST = Regex("^(.*\\.)?(sm|quark)\\.cn$")

/**
 * A result page of the search engine: its host is the search domain (DomainManager's main
 * domain or one under it) or one of the engine's own hosts.
 */
fun isSearchEngineUrl(url: String?): Boolean {
    if (url.isNullOrEmpty()) {
        return false
    }
    val host = try {
        URI(url).host
    } catch (e: Exception) {
        null
    } ?: return false
    val mainDomain = DomainManager.getInstance().mainDomain
    return host == mainDomain || host.endsWith(".$mainDomain") || SEARCH_ENGINE_HOST.matches(host)
}
