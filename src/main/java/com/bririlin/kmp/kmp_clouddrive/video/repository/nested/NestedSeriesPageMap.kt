/*
 * Presents a NestedSeriesPage as a read-only map from TabInfo to PlayListState, stored internally
 * by tab id. The tab tree is flattened into an id lookup and each page state is converted, and
 * entries exist only for ids found in both. Lookups match on tabId, not on TabInfo equality.
 */
package com.bririlin.kmp.kmp_clouddrive.video.repository.nested

import com.bririlin.kmp.kmp_clouddrive.video.PlayListState
import com.bririlin.kmp.kmp_clouddrive.video.model.response.TabInfo
import com.bririlin.kmp.kmp_clouddrive.video.repository.nested.api.toPlayListState
import com.bririlin.kmp.kmp_clouddrive.video.repository.nested.page.NestedSeriesPage

class NestedSeriesPageMap(page: NestedSeriesPage) : Map<TabInfo, PlayListState> {
  data class Entry(
      private val tabInfo: TabInfo, private val playListState: PlayListState
  ) : Map.Entry<TabInfo, PlayListState> {
    override val key: TabInfo
      get() = tabInfo
    override val value: PlayListState
      get() = playListState
  }

  /**
   * A different TabInfo instance with the same tabId counts as present.
   */
  override fun containsKey(key: TabInfo): Boolean {
    return key.tabId in entryMap
  }

  override fun containsValue(value: PlayListState): Boolean {
    // Rebuilds the values list on every call and scans it linearly.
    return value in this.values
  }

  /**
   * Must stay declared before entryMap, since properties initialise in order and entryMap reads
   * this. If tab ids repeat, associateBy keeps the last tab.
   */
  private val tabInfoMap: Map<String, TabInfo> =
      page.getTabTree().flattenTabs().associateBy { it.tabId }

  //Map<tabId, PlayListState>
  private val playListStateMap = page.getPageState().mapValues { it.value.toPlayListState() }
  //Map<tabId, Entry>
  private val entryMap = buildMap {
    playListStateMap.forEach { (t, u) ->
      val tab = tabInfoMap[t]
      // Page states whose tab id has no tab in the tree are dropped.
      if (tab != null) {
        val entry = Entry(tab, u)
        put(t, entry)
      }
    }
  }

  private fun List<TabInfo>.flattenTabs(): List<TabInfo> {
    if (this.isEmpty()) {
      return emptyList()
    }
    return buildList {
      this@flattenTabs.forEach { tab ->
        add(tab)
        // Pre-order: a tab with children B and C yields the tab, B, then C.
        addAll(tab.subTabs.flattenTabs())
      }
    }
  }

  //Set<Entry>
  override val entries: Set<Map.Entry<TabInfo, PlayListState>>
    get() = entryMap.values.toSet()

  override fun get(key: TabInfo): PlayListState? {
    return entryMap[key.tabId]?.value
  }

  override fun isEmpty(): Boolean = entryMap.isEmpty()

  //Set<TabInfo>
  override val keys: Set<TabInfo>
    get() = entries.map { it.key }.toSet()

  override val size: Int
    get() = entryMap.size

  //Collection<PlayListState>
  override val values: Collection<PlayListState>
    get() = entryMap.values.map { it.value }
}
