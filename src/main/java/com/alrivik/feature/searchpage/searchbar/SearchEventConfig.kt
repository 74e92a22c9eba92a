package com.alrivik.feature.searchpage.searchbar

/** How many files an album pick may take: one, or several. */
object SearchEventConfig {
    const val TARGET_SINGLE = 1
    const val TARGET_MULTIPLE = 2
}
