package com.alrivik.feature.searchpage.searchbar.file

/**
 * The two choices an AI tool's panel offers for adding a file: the left one (a picture) and the
 * right one (a document), each a text and an icon name; a side without both is not shown.
 */
class AiToolViewFileSelectData(
    var leftText: String? = null,
    var leftIcon: String? = null,
    var rightText: String? = null,
    var rightIcon: String? = null
)
