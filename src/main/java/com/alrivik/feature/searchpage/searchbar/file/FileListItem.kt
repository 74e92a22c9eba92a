package com.alrivik.feature.searchpage.searchbar.file

/** A document as the summary page's file_list takes it (written as JSON). */
class FileListItem(
    var filepath: String,
    var title: String,
    var format: String,
    var fileId: String,
    var filesize: Int
)
