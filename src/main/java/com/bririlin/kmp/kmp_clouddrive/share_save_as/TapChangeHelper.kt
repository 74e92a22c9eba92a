/*
 * Chooses which home share card tab to show, either the saved-files tab or the update tab, and
 * records that choice. getAvailableTabs lists each tab whose file list is non-empty, saveList
 * before update. updateShareCardTab takes the tab that resolveRecentTab prefers, falls back to an
 * available tab when that one is absent, then either switches tabs or stores the index in
 * preferences. Tab indices are positions in the available list, so the update tab sits at 0 when
 * saveList is empty.
 */
package com.bririlin.kmp.kmp_clouddrive.share_save_as

import com.bririlin.kmp.base.log.ULog
import com.bririlin.kmp.base.utils.getTimeUtil
import com.bririlin.kmp.kmp_clouddrive.share_save_as.model.ShareUpdateFile
import com.bririlin.kmp.kmp_clouddrive.share_save_as.mvi.IShareSaveCardView
import com.bririlin.kmp.kmp_clouddrive.share_save_as.utils.PreferenceKeyUtils

/**
 * 获取可用的 Tab 列表
 *
 * @return 可用的 Tab 列表
 */
fun ShareSaveViewModel.getAvailableTabs(): List<HomeShareCardTab> {
    // Adding saveList first is what makes it index 0 whenever both lists have files.
    val availableTabs = mutableListOf<HomeShareCardTab>()
    if (!shareSaveFileList?.files.isNullOrEmpty()) {
        availableTabs.add(HomeShareCardTab.saveList)
    }
    if (!shareUpdateFileList?.files.isNullOrEmpty()) {
        availableTabs.add(HomeShareCardTab.update)
    }
    return availableTabs
}

/**
 * 判断并处理 tab 切换逻辑
 */
fun ShareSaveViewModel.updateShareCardTab(mshowUpdateFile: ShareUpdateFile?, iShareSaveCardView: IShareSaveCardView?) {
    val oldTab = tabAtIndex(this, null)
    var recentTab = resolveRecentTab(this)
    // indexOfTab gives -1 when the preferred tab has no files, for example update chosen while
    // shareUpdateFileList is empty.
    var newIndex = indexOfTab(this, recentTab)

    // 如果目标 Tab 不可用，降级处理
    if (newIndex < 0) {
        // 获取当前可用列表
        val availableTabs = getAvailableTabs()
        // 优先检查 saveList
        if (availableTabs.contains(HomeShareCardTab.saveList)) {
            newIndex = indexOfTab(this, HomeShareCardTab.saveList)
            recentTab = HomeShareCardTab.saveList
        } else if (availableTabs.isNotEmpty()) {
            // 回退到当前可用列表的第一个元素
            recentTab = availableTabs.first()
            // When no tab is available, newIndex stays -1 and recentTab keeps the resolved value.
            newIndex = indexOfTab(this, recentTab)
        }
    }

    ULog.debug(
        "TabChangeHelper",
        "updateShareCardTab curTab:${oldTab}, toTab:${recentTab}, toTabIndex:$newIndex"
    )
    // 如果tab有切换,直接改索引变化
    if (oldTab != recentTab) {
        // A switch happens only when the tab differs; otherwise the unchanged index is written to
        // preferences instead.
        switchTab(newIndex)
    } else {
        // 保存最新tab索引到preference
        PreferenceKeyUtils.putUserPreference(
            "cloud_home_share_card_last_tab",
            newIndex.toString()
        )
    }

    // 显示tab时，对应的文件show_num + 1
    if (recentTab == HomeShareCardTab.update && showUpdateFile != null) {
        // The incremented count comes from showUpdateFile and is written to mshowUpdateFile;
        // nothing happens when mshowUpdateFile is null.
        mshowUpdateFile?.showNum = showUpdateFile!!.showNum + 1
    }
}

private fun tabAtIndex(model: ShareSaveViewModel, index: Int?): HomeShareCardTab {
    val availableTabs = model.getAvailableTabs()
    val tabIndex = index ?: model.currentTabIndex.value
    // An index past the end is clamped, e.g. 1 with one tab becomes 0; with no tabs the index is
    // -1 and getOrElse yields saveList.
    val safeIndex = if (tabIndex > availableTabs.size - 1) availableTabs.size - 1 else tabIndex
    return availableTabs.getOrElse(safeIndex) { HomeShareCardTab.saveList }
}

private fun indexOfTab(model: ShareSaveViewModel, tab: HomeShareCardTab): Int {
    return model.getAvailableTabs().indexOf(tab)
}

/**
 * 解析当前最近的有效 Tab（核心规则）
 *
 * 规则：
 *  - 比较分享列表与更新文件的时间，谁更新就返回谁（时间相同或均为 0 → 返回 saveList）
 *  - 返回 update 时，若近期需要展示的更新文件 show_num 都 ≥ 2 → 返回 saveList
 */
private fun resolveRecentTab(model: ShareSaveViewModel): HomeShareCardTab {
    // Missing updatedAt counts as 0, and a null or empty list gives 0.
    val recentShareTime = model.shareSaveFileList?.files?.maxByOrNull { it.updatedAt ?: 0L }?.updatedAt ?: 0L
    val recentUpdateTime = model.showUpdateFile?.updateTime ?: 0L
    val recentTime = maxOf(recentShareTime, recentUpdateTime)
    ULog.debug("TabChangeHelper", "recentShareTime:${recentShareTime}, recentUpdateTime:${recentUpdateTime}, maxTime:${recentTime}")
    if (recentTime == 0L) {
        return HomeShareCardTab.saveList
    }
    // Ties go to saveList, e.g. both times 1000 yields saveList.
    return if (recentTime == recentShareTime) HomeShareCardTab.saveList
    else if (recentTime == recentUpdateTime) {
        val recentTab = HomeShareCardTab.update
        // 当前展示的 update tab，特殊处理是否需要切换到 save tab
        var isAllRead = false
        val updateFiles = model.shareUpdateFileList?.files
        // A null list leaves isAllRead false so update is kept, while an empty list makes it true
        // and yields saveList.
        if (updateFiles != null) {
            isAllRead = true
            for (update in updateFiles) {
                // Files with status 1, and files outside the 30-day window (in ms), never keep the
                // update tab.
                if (update.status != 1) {
                    // The window is 30 × 86,400,000 = 2,592,000,000 ms; one recent file shown
                    // fewer than 2 times keeps update.
                    if (getTimeUtil().getCurrentTimeMillis() - update.updateTime <= 30 * 24 * 60 * 60 * 1000L) {
                        ULog.debug("TabChangeHelper", "showNum:${update.showNum}")
                        if (update.showNum < 2) {
                            isAllRead = false
                            break
                        }
                    }
                }
            }
        }
        ULog.debug("TabChangeHelper", "isAllRead:${isAllRead}")
        if (isAllRead) {
            HomeShareCardTab.saveList
        } else recentTab
    }
    else HomeShareCardTab.saveList
}
