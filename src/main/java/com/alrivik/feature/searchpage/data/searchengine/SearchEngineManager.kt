package com.alrivik.feature.searchpage.data.searchengine

import android.net.Uri
import com.alrivik.feature.searchweb.window.sgi.domain.DomainManager

/**
 * The search engines a query can go to, by name. The browser's own engine ("quark") searches on its
 * main search domain (DomainManager's); it is the current one, since no other is configured.
 */
object SearchEngineManager {
    private const val DEFAULT_ENGINE = "quark"

    fun getCurrentEngine(): String = DEFAULT_ENGINE

    /** The engine's search address, to which the query is appended. */
    fun getSearchUrl(engine: String?): String =
        "https://" + DomainManager.getInstance().mainDomain + "/s?q="

    /** The current engine's address of a search for the query. */
    fun buildSearchUrl(query: String): String = getSearchUrl(getCurrentEngine()) + Uri.encode(query)

    // the engines that the settings' search engine dialog lists
    private val engines = listOf(SearchEngine("夸克搜索", DEFAULT_ENGINE))

    fun getEngineList(): List<SearchEngine> = engines

    /** The current engine's place in the list. */
    fun getCurrentIndex(): Int = engines.indexOfFirst { it.unionId == getCurrentEngine() }

    fun getCurrentSearchEngine(): SearchEngine = engines[getCurrentIndex()]

    /** Selects the engine at the place in the list; false when there is none there. */
    fun selectEngine(index: Int): Boolean = index in engines.indices && engines[index].unionId == getCurrentEngine()
}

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
        java.net.URI(url).host
    } catch (e: Exception) {
        null
    } ?: return false
    val mainDomain = DomainManager.getInstance().mainDomain
    return host == mainDomain || host.endsWith(".$mainDomain") || SEARCH_ENGINE_HOST.matches(host)
}
