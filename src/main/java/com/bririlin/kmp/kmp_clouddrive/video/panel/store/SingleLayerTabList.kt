/*
 * Holds one row of tabs and an index that defaults to -1, outside any valid position.
 */
package com.bririlin.kmp.kmp_clouddrive.video.panel.store

import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabInfo

data class SingleLayerTabList(
    val tabs: List<TabInfo> = emptyList(),
    val index: Int = -1
)
