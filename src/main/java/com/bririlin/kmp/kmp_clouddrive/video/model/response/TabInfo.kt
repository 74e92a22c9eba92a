package com.bririlin.kmp.kmp_clouddrive.video.model.response

/** One tab of a series' play list (a folder, a season, the backup list ...). */
data class TabInfo(
    val tabId: String = "",
    val tabName: String = "",
    val hasSubTabs: Boolean = false,
    val subTabs: List<TabInfo> = emptyList(),
)

data class TabListInfo(val tabs: List<TabInfo> = emptyList())

val DEFAULT_TAB_INFO = TabInfo(tabId = "default")

val BACKUP_TAB_INFO = TabInfo(tabId = "backup")
