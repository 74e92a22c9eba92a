package com.alrivik.feature.searchpage.data.searchengine

/** A search engine the settings offer: its display name and its union id (the name its search url is kept under). */
class SearchEngine(val name: String, val unionId: String)
