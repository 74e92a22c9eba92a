package com.talvovex.home.profile.data

import com.bririlin.kmp.base.account.AccountService
import com.talvovex.home.profile.list.data.ProfileTabListData
import com.talvovex.home.profile.list.data.ProfileTabType
import com.talvovex.xchannel.card.XChannelCardData
import com.talvovex.xchannel.mvp.XChannelDataSourceDelegate
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * One user's AI studio profile: the data of its tabs, their loading (ProfileTabDataFetcher), the
 * creation updates (ProfileCreationTracker) and the app's events (ProfileEventHandler) that change
 * them, and the list events the profile page shows them by ([events]). [kick]: the tabs start loading
 * at once.
 */
class ProfileRepository(
    val userId: String,
    val encryptedUserId: String,
    kick: Boolean,
) {
    val tabs: Map<ProfileTabType, ProfileTabListData<Any?>> =
        ProfileTabType.values().associateWith { ProfileTabListData<Any?>() }

    private val listEvents = MutableSharedFlow<ProfileListEvent>(extraBufferCapacity = 64)

    /** The tabs' changes, in order, for the profile page to show. */
    val events: SharedFlow<ProfileListEvent> = listEvents

    private val fetcher = ProfileTabDataFetcher(this)
    private val creationTracker = ProfileCreationTracker(this)
    private val eventHandler = ProfileEventHandler(this)

    init {
        creationTracker.registerStatusListener()
        eventHandler.register()
        if (kick) {
            ProfileTabType.values().forEach { requestTabData(it, true, null, null) }
        }
    }

    fun getTabData(tabType: ProfileTabType): ProfileTabListData<Any?> = tabs.getValue(tabType)

    fun postEvent(event: ProfileListEvent) {
        listEvents.tryEmit(event)
    }

    /** Loads a tab's first page ([isRefresh]) or its next; [extras] are the list's, which a failure may mark. */
    fun requestTabData(
        tabType: ProfileTabType,
        isRefresh: Boolean,
        callback: XChannelDataSourceDelegate.XChannelDataSourceCallback?,
        extras: Map<String, Any?>?,
    ) {
        @Suppress("UNCHECKED_CAST")
        fetcher.requestTabData(tabType, isRefresh, callback, extras as? MutableMap<String, Any>)
    }

    fun isLoggedIn(): Boolean = AccountService.isLogin()

    /** A creation the tracker saw finish while the profile was open. */
    fun containsTemplate(templateId: String): Boolean = creationTracker.isRecordCompleted(templateId)

    /** A tab whose list has no first card takes a loaded page as its whole list. */
    fun shouldReplaceItems(head: XChannelCardData?): Boolean = head == null

    /** A profile page shows this repository (it collects its events). */
    fun isActive(): Boolean = listEvents.subscriptionCount.value > 0

    fun release() {
        creationTracker.unregisterStatusListener()
        eventHandler.unregister()
        tabs.values.forEach { it.reset() }
    }
}
