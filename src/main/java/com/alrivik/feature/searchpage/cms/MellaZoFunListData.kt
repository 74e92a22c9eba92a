package com.alrivik.feature.searchpage.cms

/**
 * A chip of the AI picture and video panels' function list: its id ("mellaZoStyle",
 * "mellaZoScale" ...), its title and icon (a bundled drawable's name or a web address), whether it
 * shows an arrow (it opens a choice) and whether the icon is a web address.
 */
class MellaZoFunListData(
    val id: String,
    val title: String,
    val icon: String?,
    val showExpandIcon: Boolean,
    val isWebIcon: Boolean
) {
    /** A chip that can't be chosen now (greyed). */
    var isDisable: Boolean = false
}
