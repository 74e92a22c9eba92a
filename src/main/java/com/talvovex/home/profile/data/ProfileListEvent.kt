/*
 * Describes change notifications for a profile tab's list: an item added, removed or changed at an
 * index, or a refresh, each naming its tab.
 */
package com.talvovex.home.profile.data

import com.talvovex.home.profile.list.data.ProfileTabType

/**
 * Profile 列表事件定义
 */
sealed class ProfileListEvent {
    abstract val tabType: ProfileTabType

    data class ItemAdd(override val tabType: ProfileTabType, val index: Int) : ProfileListEvent()
    data class ItemRemoved(override val tabType: ProfileTabType, val index: Int) : ProfileListEvent()
    data class ItemChanged(override val tabType: ProfileTabType, val index: Int) : ProfileListEvent()
    /**
     * Carries no index; it applies to the tab as a whole.
     */
    data class Refresh(override val tabType: ProfileTabType) : ProfileListEvent()
}
