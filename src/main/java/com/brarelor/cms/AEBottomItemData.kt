package com.brarelor.cms

/**
 * One tool of the image editor's bottom strip: its id (the edit type it selects), its title and the hint
 * the input box shows while it is selected.
 */
data class AEBottomItemData(
    val id: String,
    val title: String = "",
    val hindTxt: String? = null
)
