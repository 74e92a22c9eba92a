/*
 * Holds CloudRecentListState for the recent-files card, starting from the given state.
 */
package com.bririlin.kmp.kmp_clouddrive.home.recent_card

import com.bririlin.kmp.base.kmp_base.mvi.Store

class CloudRecentListStore(initState: CloudRecentListState) : Store<CloudRecentListState>(initState)
