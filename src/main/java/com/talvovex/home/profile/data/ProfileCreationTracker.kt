/*
 * Keeps the CREATION tab of the profile list in step with creation status pushes from
 * AiStudioCreationStatusHelper. Each update is matched to a card by workId or recordId. An unknown
 * record gets a card at the top, status 1 fetches details and replaces the card, status 3 removes
 * it, and other statuses update the task status in place. Inserts, removals and replacements edit
 * both the repository's items list and its response card list, call refreshData, then post a
 * ProfileListEvent with the card index. Updates arrive only between registerStatusListener and
 * unregisterStatusListener.
 */
package com.talvovex.home.profile.data

import com.talvovex.home.profile.ASProfileUtils
import com.talvovex.home.profile.list.data.ProfileTabType
import com.talvovex.home.rmb.AiStudioCreationStatusHelper
import com.talvovex.xchannel.card.XChannelCardData
import com.talvovex.xchannel.card.XChannelCardType
import com.bririlin.kmp_ai_studio.http.AIStudioDataAPI
import com.bririlin.kmp_ai_studio.http.data.SpaceItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileCreationTracker(
    private val repo: ProfileRepository
) : AiStudioCreationStatusHelper.OnCreationStatusListener {

    /** 正在拉取详情的 recordId 集合，用于防止重复请求 */
    private val pendingRecordIds = mutableSetOf<String>()

    /** 成功完成的 recordId 集合 */
    private val completedRecordIds = mutableSetOf<String>()

    fun registerStatusListener() {
        AiStudioCreationStatusHelper.addStatusListener(this)
    }

    fun unregisterStatusListener() {
        AiStudioCreationStatusHelper.removeStatusListener(this)
    }

    /**
     * True only after a fetch found the item; nothing in this class ever clears the set.
     */
    fun isRecordCompleted(recordId: String): Boolean = recordId in completedRecordIds

    override fun onCreationStatusUpdate(
        recordId: String,
        status: Int,
        type: Int,
        scene: String,
        business: String
    ) {
        val cards = repo.getTabData(ProfileTabType.CREATION).response.items
        val index = findCardIndex(recordId)

        // 未找到对应卡片：除 status=3 外，插入到 creation tab 顶部
        if (index == -1) {
            // A status 3 for a record with no card is dropped, so a removal never creates a card.
            if (status == 3) return
            insertCreatedItem(recordId, status)
            return
        }

        val card = cards[index]
        val spaceItem = card.data as? SpaceItem
        val aiStudioFeedData = spaceItem?.content

        // 如果数据已经是最终状态，跳过
        val currentStatus = aiStudioFeedData?.taskStatus

        // Once a card's taskStatus is 1, every later update for it is ignored, including status 3,
        // so a card marked completed by markItemCompleted stays as it is.
        if (currentStatus == 1) {
            return
        }
        when (status) {
            1 -> {
                // 完成：防止重复请求
                if (pendingRecordIds.contains(recordId)) return
                // The recordId goes into pendingRecordIds before this returns, so a second status
                // 1 during the request hits the early return above.
                fetchAndUpdateItem(recordId, business)
            }

            3 -> {
                // 卡片存在且未完成，执行删除操作
                removeItem(index, recordId, true)
            }

            else -> {
                // 其他状态：更新 status 后发布状态变更事件
                if (aiStudioFeedData != null) {
                    // The feed data is changed in place and the card keeps its position, so
                    // ItemChanged at the same index is enough.
                    aiStudioFeedData.updateStreamTaskStatus(status)
                    repo.postEvent(
                        ProfileListEvent.ItemChanged(
                            ProfileTabType.CREATION,
                            index
                        )
                    )
                }
            }
        }
    }

    /** 拉取最新详情并替换列表项，失败时将该项标记为完成态 */
    private fun fetchAndUpdateItem(recordId: String, business: String) {
        pendingRecordIds.add(recordId)
        // The request runs in a fresh scope on Dispatchers.Main, so the result handling and the
        // set updates run on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // The card position is looked up again by recordId after the request, since
                // cards may have been inserted or removed meanwhile.
                val response = AIStudioDataAPI.querySpaceList(repo.userId, business, recordId)
                if (response.code == 0) {
                    val item = response.data?.spaceItems?.firstOrNull { ASProfileUtils.getRecordId(it) == recordId }
                    if (item != null) {
                        // The fetched item gets status 0 before it replaces the card.
                        item.status = 0
                        completedRecordIds.add(recordId)
                        replaceItem(item, findCardIndex(recordId))
                    } else {
                        // The request succeeded but returned no matching item: the card's task
                        // status is set to 1 without replacing it, and the record is not added to
                        // completedRecordIds.
                        markItemCompleted(findCardIndex(recordId))
                    }
                } else {
                    markItemCompleted(findCardIndex(recordId))
                }
            } catch (e: Exception) {
                markItemCompleted(findCardIndex(recordId))
            } finally {
                // Runs on success, on an error code and on an exception, so a later status 1 can
                // fetch again unless the card was already set to 1.
                pendingRecordIds.remove(recordId)
            }
        }
    }

    /**
     * Returns -1 when no card matches; with duplicates, the first match wins.
     */
    private fun findCardIndex(recordId: String): Int =
        repo.getTabData(ProfileTabType.CREATION).response.items.indexOfFirst { card ->
            val spaceItem = card.data as? SpaceItem
            spaceItem?.content?.workId == recordId
                    || spaceItem?.content?.recordId == recordId
        }

    /** 实时插入新创建的卡片到列表顶部 */
    private fun insertCreatedItem(recordId: String, status: Int) {
        val spaceItem = ASProfileUtils.createCreatingItem(recordId, status)
        val tabType = ProfileTabType.CREATION
        val profileCreationData = repo.getTabData(tabType)
        val aiStudioFeedData = spaceItem.content
        // If the created item has no workId, nothing is inserted and no event is posted.
        val workId = aiStudioFeedData?.workId ?: return

        // Both lists are prepended at 0, so the new entry is first in each and ItemAdd reports
        // index 0.
        profileCreationData.items.add(0, spaceItem)
        profileCreationData.response.items.add(0, XChannelCardData(workId, spaceItem).apply {
            setCardType(
                XChannelCardType.PROFILE_CREATE_CARD
            )
        }.apply {
            extras.put("profile_tab_type", "CREATION")
        })
        profileCreationData.response.refreshData()
        repo.postEvent(
            ProfileListEvent.ItemAdd(tabType, 0)
        )
    }

    /**
     * 将列表项状态置为 1 并触发 ItemChanged 事件
     * 用于拉取详情失败时刷新列表
     */
    private fun markItemCompleted(index: Int) {
        val tabType = ProfileTabType.CREATION
        val cards = repo.getTabData(tabType).response.items
        // Covers the -1 from findCardIndex when the card disappeared during the request.
        if (index < 0 || index >= cards.size) return
        val item = cards[index].data as? SpaceItem

        // 更新状态为完成（status=1）
        item?.let {
            // If the card's data is not a SpaceItem, no status changes but ItemChanged is still
            // posted.
            it.content?.updateStreamTaskStatus(1)
        }
        repo.postEvent(ProfileListEvent.ItemChanged(tabType, index))
    }

    private fun removeItem(index: Int, recordId: String, notifyError: Boolean = false) {
        val creationData = repo.getTabData(ProfileTabType.CREATION)
        val cards = creationData.response.items

        if (index < 0 || index >= cards.size) return
        // The data entry is found by recordId, not by index, because the two lists need not line
        // up; the card is removed even when no data entry matches.
        val dataIndex = creationData.items.indexOfFirst { it?.let{ ASProfileUtils.getRecordId(it) }  == recordId }
        if (dataIndex != -1) {
            creationData.items.removeAt(dataIndex)
        }
        cards.removeAt(index)
        creationData.response.refreshData()

        repo.postEvent(
            ProfileListEvent.ItemRemoved(
                ProfileTabType.CREATION,
                index
            )
        )
    }

    private fun replaceItem(item: SpaceItem, index: Int) {
        val creationData = repo.getTabData(ProfileTabType.CREATION)
        val cards = creationData.response.items

        if (index < 0 || index >= cards.size) return
        // An item whose recordId resolves to null leaves both lists unchanged.
        val recordId = ASProfileUtils.getRecordId(item) ?: return

        val dataIndex = creationData.items.indexOfFirst { it?.let{ ASProfileUtils.getRecordId(it) }  == recordId }
        if (dataIndex != -1) {
            creationData.items[dataIndex] = item
        }

        // The new card is keyed by recordId, while insertCreatedItem keys cards by workId.
        cards[index] = XChannelCardData(recordId, item).apply {
            setCardType(
                XChannelCardType.PROFILE_CREATE_CARD
            )
        }.apply {
            extras.put("profile_tab_type", "CREATION")
        }
        creationData.response.refreshData()

        repo.postEvent(
            ProfileListEvent.ItemChanged(
                ProfileTabType.CREATION,
                index
            )
        )
    }

}
