package com.alrivik.feature.searchpage.searchbar.file

/** An uploaded file as the input history keeps it: its path, the resource id and address the upload got. */
class SearchFileHistoryItem(
    var filePath: String? = null,
    var resourceId: String? = null,
    var accessUrl: String? = null
)
