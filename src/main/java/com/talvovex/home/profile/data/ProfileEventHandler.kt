/*
 * Keeps the profile tabs held by a ProfileRepository in step with app-wide events from
 * SimpleEventCenter. One listener routes each event key: interaction updates patch like and use
 * data on matching templates in every tab and, when logged in, add the template to the top of the
 * USED or LIKED tab or remove it from WORKS. Delete and share-delete events remove an item from
 * CREATION or WORKS, and publish success asks WORKS to refresh. Each insert or removal edits both
 * a tab's items list and its response.items list, calls refreshData, then posts a ProfileListEvent
 * with the affected index. Events arrive only between register and unregister.
 */
package com.talvovex.home.profile.data

import com.talvovex.home.ASHomeUtil
import com.talvovex.home.profile.list.data.ProfileTabType
import com.talvovex.xchannel.card.XChannelCardData
import com.talvovex.xchannel.card.XChannelCardType
import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateData
import com.bririlin.kmp_ai_studio.http.data.SpaceItem
import com.uc.util.base.net.URLUtil
import com.alrivik.feature.mellazo2.base.eventcenter.SimpleEventCenter
import com.alrivik.feature.mellazo2.base.eventcenter.SimpleEventListener
import com.ucweb.share.model.ShareData
import org.json.JSONObject

class ProfileEventHandler(
    private val repository: ProfileRepository,
) {
    /**
     * One listener object serves every subscribed key. Payloads are cast with as? or checked with
     * is, so a payload of the wrong type is ignored.
     */
    private val eventListener = object : SimpleEventListener {
        override fun onEvent(
            key: String,
            data: Any?,
        ) {
            when (key) {
                "aigc_template_interact_info_update" -> {
                    (data as? JSONObject)?.let {
                        // The in-place patch runs whether or not the user is logged in. Adding to
                        // or removing from tabs needs a login at the moment the event arrives.
                        applyInteractUpdate(it)
                        if (repository.isLoggedIn()) {
                            // Delete is checked first, then use, then like, so an update that has
                            // actionType "use" and also a like field only adds the template to the
                            // USED tab.
                            when {
                                it.optString("actionType") == "delete" -> onDeleteAction(it)
                                it.optString("actionType") == "use" -> onUseAction(it)
                                it.has("like") -> onLikeAction(it)
                            }
                        }
                    }
                }
                "aigc_template_follow_status_change" -> (data as? JSONObject)?.let { applyInteractUpdate(it) }
                "aigc_publish_success" -> (data as? JSONObject)?.let { postWorksRefresh() }
                "aigc_delete_success" -> {
                    // A missing map or missing recordId becomes an empty string, and nothing is
                    // removed.
                    val id = (data as? Map<*, *>)?.get("recordId") as String? ?: ""
                    if (id.isNotEmpty()) removeCreationItem(id)
                }
                "as_on_click_share_delete" -> {
                    if (data is ShareData) {
                        // The template id comes from the templateId query parameter of the shared
                        // URL.
                        val templateId = URLUtil.getParamFromUrl(data.url, "templateId")
                        if (!templateId.isNullOrEmpty()) removeWorkItem(templateId)
                    }
                }
            }
        }
    }


    fun register() {
        SimpleEventCenter.subscribe("aigc_template_interact_info_update", eventListener)
        SimpleEventCenter.subscribe("aigc_template_follow_status_change", eventListener)
        // Login is checked only here, so logging in later does not add these three subscriptions
        // until register runs again.
        if (repository.isLoggedIn()) {
            SimpleEventCenter.subscribe("as_on_click_share_delete", eventListener)
            SimpleEventCenter.subscribe("aigc_delete_success", eventListener)
            SimpleEventCenter.subscribe("aigc_publish_success", eventListener)
        }
    }


    fun unregister() {
        SimpleEventCenter.unsubscribe(eventListener)
    }

    private fun applyInteractUpdate(obj: JSONObject) {
        val id = obj.optString("id")
        val isUsed = obj.optString("actionType") == "use"
        val hasLike = obj.has("like")
        val hasFollow = obj.has("follow") && obj.has("authorId")
        // Returns early unless the payload has a use action, a like field, or both follow and
        // authorId.
        if (!isUsed && !hasLike && !hasFollow) return

        // Every tab is scanned because the same template can sit in several tabs. Each match posts
        // its own ItemChanged with that item's position in items.
        repository.tabs.forEach { (tabType, item) ->
            val list = item.items
            for (index in 0 until list.size) {
                val data = list[index]
                if (data is ASHomeIdeaTemplateData) {
                    var needsNotify = false
                    if (id.isNotEmpty() && data.id == id) {
                        val interactInfo = data.content?.interactInfo
                        if (interactInfo != null) {
                            if (hasLike && obj.has("like")) {
                                interactInfo.like = obj.optBoolean("like")
                            }
                            // likeCounter is applied whenever it is present, including on use-only
                            // or follow-only payloads that pass the early return.
                            if (obj.has("likeCounter")) {
                                interactInfo.likeCounter = obj.optLong("likeCounter")
                            }
                            if (isUsed && obj.has("useCounter")) {
                                interactInfo.useCounter = obj.optLong("useCounter")
                            }
                            // The item is marked changed once its interactInfo exists, even if
                            // none of the fields above were present.
                            needsNotify = true
                        }
                    }
                    // Follow state is matched by ASHomeUtil.matchesUpdate, separately from the id
                    // match, so items by the same author can be notified too.
                    if (hasFollow && ASHomeUtil.matchesUpdate(data, obj)) {
                        needsNotify = true
                    }
                    if (needsNotify) {
                        repository.postEvent(ProfileListEvent.ItemChanged(tabType, index))
                    }
                }
            }
        }
    }

    private fun onUseAction(obj: JSONObject) {
        val id = obj.optString("id") ?: return
        addToTab(id, ProfileTabType.USED)
    }

    private fun onLikeAction(obj: JSONObject) {
        if (obj.optBoolean("like", false)) {
            val id = obj.optString("id") ?: return
            addToTab(id, ProfileTabType.LIKED)
        }
    }

    private fun onDeleteAction(obj: JSONObject) {
        val id = obj.optString("id")
        if (id.isNotEmpty()) removeWorkItem(id)
    }

    /**
     * Nothing is added if the tab already holds this id, or if no loaded tab holds the template,
     * because findTemplate only searches items that are already in memory.
     */
    private fun addToTab(id: String, targetTab: ProfileTabType) {
        val tab = repository.getTabData(targetTab)
        if (tab.items.any { it is ASHomeIdeaTemplateData && it.id == id }) return
        val template = findTemplate(id) ?: return
        // Both lists are prepended so that index 0 in each refers to the new template, which
        // matches the ItemAdd(targetTab, 0) event posted below.
        tab.items.add(0, template)
        val cardWrapper = XChannelCardData(id, template).apply {
            this.cardType = XChannelCardType.PROFILE_NORMAL_CARD
            extras["profile_tab_type"] = targetTab.name
        }
        tab.response.items.add(0, cardWrapper)
        tab.response.refreshData()
        repository.postEvent(ProfileListEvent.ItemAdd(targetTab, 0))
    }

    /**
     * The first match is removed from items and from response.items in separate passes. The posted
     * index is its position in response.items: if the template was the third card, removedIndex is
     * 2. No event is posted if response.items had no match.
     */
    private fun removeWorkItem(id: String) {
        val tab = repository.getTabData(ProfileTabType.WORKS)
        val itemIterator = tab.items.iterator()
        while (itemIterator.hasNext()) {
            val item = itemIterator.next()
            if (item is ASHomeIdeaTemplateData && item.id == id) {
                itemIterator.remove()
                break
            }
        }
        var removedIndex = -1
        tab.response.items.iterator().let { iter ->
            var index = 0
            while (iter.hasNext()) {
                val arrayData = iter.next()
                val payload = arrayData.data
                if (payload is ASHomeIdeaTemplateData && payload.id == id) {
                    removedIndex = index
                    iter.remove()
                    break
                }
                index++
            }
        }
        if (removedIndex >= 0) {
            tab.response.refreshData()
            repository.postEvent(ProfileListEvent.ItemRemoved(ProfileTabType.WORKS, removedIndex))
        }
    }

    private fun removeCreationItem(id: String) {
        val tab = repository.getTabData(ProfileTabType.CREATION)
        val itemIterator = tab.items.iterator()
        while (itemIterator.hasNext()) {
            val item = itemIterator.next()
            // A creation item matches when either its content id or its workId equals the given
            // id.
            if (item is SpaceItem && (item.content?.id == id || item.content?.workId == id)) {
                itemIterator.remove()
                break
            }
        }
        var removedIndex = -1
        tab.response.items.iterator().let { iter ->
            var index = 0
            while (iter.hasNext()) {
                val arrayData = iter.next()
                val item = arrayData.data as? SpaceItem
                if (item != null && (item.content?.id == id || item.content?.workId == id)) {
                    removedIndex = index
                    iter.remove()
                    break
                }
                index++
            }
        }
        if (removedIndex >= 0) {
            tab.response.refreshData()
            repository.postEvent(ProfileListEvent.ItemRemoved(ProfileTabType.CREATION, removedIndex))
        }
    }

    /**
     * Publishing edits no local list. WORKS is only told to reload.
     */
    private fun postWorksRefresh() {
        repository.postEvent(ProfileListEvent.Refresh(ProfileTabType.WORKS))
    }

    /**
     * Returns the first match in the iteration order of repository.tabs, so the same object may
     * end up shared by several tabs.
     */
    private fun findTemplate(id: String): ASHomeIdeaTemplateData? {
        for ((_, tab) in repository.tabs) {
            tab.items.forEach { item ->
                if (item is ASHomeIdeaTemplateData && item.id == id) return item
            }
        }
        return null
    }
}
