/*
 * Tracks per-tool click counts, exposure days and manual swap counts so that tools placed in
 * navigation slots can be kept, evicted or replaced. Tool records live in a shared list, and a
 * separate map links each slot index to a toolId. Exposure and click callbacks update the records
 * and then call scheduleSave, which posts persistToDisk to a background thread. loadFromDisk
 * restores both structures once per process by appending to what is already in memory.
 * classifyItems and pruneStaleItems clean up against the current CMS tool list, and pickNextTool
 * ranks the candidates for a free slot.
 */
package com.alrivik.feature.navigation.dynamic

import com.uc.browser.DataService
import com.uc.util.base.thread.ThreadManager
import com.alrivik.feature.navigation.cms.data.HomePageAiToolData
import com.alrivik.feature.navigation.cms.model.AiToolNaviDynamicCmsModel
import com.alrivik.feature.navigation.util.NaviHelper
import com.alrivik.feature.navigation.view.WidgetInfo
import com.ucweb.common.util.string.StringUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 功能频道入口-动态工具管理
 *
 * 该管理器主要用于管理导航页中工具的**动态排序与淘汰逻辑**，  
 * 通过记录工具的点击次数、曝光次数等数据，动态调整工具顺序或淘汰工具。
 */
object AiToolNaviDynamicManager {
    /**
     * Holds one record per toolId as created by findOrCreateItem; the copy-on-write list lets
     * describeItems and persistToDisk iterate while callbacks add records.
     */
    private val items = CopyOnWriteArrayList<DynamicAiToolItem>()
    /**
     * Maps a slot index to a toolId; a null value marks a slot cleared by classifyItems, and
     * loadFromDisk may replace the whole map.
     */
    private var positionToBizId = HashMap<Int, String?>()
    private val loaded = AtomicBoolean(false)

    /**
     * 根据 toolId 获取或创建对应的 [DynamicAiToolItem]
     */
    private fun findOrCreateItem(toolId: String): DynamicAiToolItem {
        // Searches a copy of the list; when the list is empty, it goes straight to creating a
        // record.
        items.takeIf { it.isNotEmpty() }?.let { list: List<DynamicAiToolItem> ->
            for (item in ArrayList(list)) {
                if (item.toolId == toolId) {
                    return item
                }
            }
        }
        // New records start with default counters and are appended, so later lookups for the same
        // id return this record.
        return DynamicAiToolItem().apply {
            this.toolId = toolId
            items.add(this)
        }
    }

    /**
     * 判断工具是否在可展示期内（根据曝光天数判断）
     */
    private fun isDisplayable(item: DynamicAiToolItem?): Boolean {
        item ?: return false
        val exposeDay = AiToolNaviDynamicCmsModel.getInstance().exposeDay
        val exposureDay = item.exposureDay
        // If the tool was already shown today, that day is already counted: with a limit of 3,
        // exposureDay 3 and a show today gives 2 < 3 (displayable), while a last show yesterday
        // gives 3 < 3 (not displayable).
        val currentDay = if (isSameDay(item.lastShowTime, System.currentTimeMillis())) {
            exposureDay - 1
        } else {
            exposureDay
        }
        return currentDay < exposeDay
    }

    /**
     * 判断两个时间戳是否在同一天
     */
    private fun isSameDay(timeA: Long, timeB: Long): Boolean {
        // Uses the default time zone; a reset lastShowTime of 0 falls on a 1970 day, so it never
        // matches the current day.
        val calendarA = Calendar.getInstance().apply { timeInMillis = timeA }
        val calendarB = Calendar.getInstance().apply { timeInMillis = timeB }
        return calendarA[Calendar.YEAR] == calendarB[Calendar.YEAR] &&
                calendarA[Calendar.DAY_OF_YEAR] == calendarB[Calendar.DAY_OF_YEAR]
    }

    /**
     * 将当前内存中的工具数据持久化到磁盘
     */
    private fun persistToDisk() {
        val data = DynamicAiToolData().apply {
            toolItems = ArrayList(items)
            // Copies the map under the singleton's monitor, the same lock the @Synchronized
            // methods hold.
            outerMap = synchronized(this@AiToolNaviDynamicManager) { HashMap(positionToBizId) }
        }
        // Uses the same namespace and key that loadFromDisk reads.
        DataService.save("ai_tool_dynamic", "ai_tool_data", data)
    }

    /**
     * 清空所有工具记录并保存
     */
    @Synchronized
    fun clearAll() {
        items.clear()
        positionToBizId.clear()
        scheduleSave()
    }

    /**
     * 用户手动调整工具位置（例如：点击工具放到某个位置）
     * 会重置该工具的点击和曝光计数
     * @param position 工具插入的位置
     * @param toolId 被放置的工具 ID
     */
    @Synchronized
    fun recordPosition(position: Int, toolId: String?) {
        if (toolId.isNullOrEmpty()) return
        // Clearing exposure and clicks gives the placed tool a fresh display window; the growing
        // swapCount is the tie-breaker in pickNextTool.
        findOrCreateItem(toolId).apply {
            exposureDay = 0
            lastShowTime = 0L
            clickedCount = 0
            swapCount++
        }
        // Replaces any tool previously recorded at this slot; nothing is saved here.
        positionToBizId[position] = toolId
    }

    /**
     * 根据当前工具池与配置信息，筛选出可用工具与被淘汰工具
     * @param pageAiToolDataList 当前所有可用工具列表
     * @param minPosition 可被动态调整的最小位置索引（前面的工具**不允许动态调整**）
     */
    @Synchronized
    fun classifyItems(pageAiToolDataList: MutableList<HomePageAiToolData>, minPosition: Int): DynamicToolsResult {
        val keyToBean = pageAiToolDataList.associateBy { it.key }
        val keyToItem = items.associateBy { it.toolId }
        val validItems = LinkedHashMap<Int, HomePageAiToolData>()
        val invalidItems = LinkedHashMap<Int, HomePageAiToolData>()
        val hasAddTool = LinkedHashSet<HomePageAiToolData>()
        for (position in positionToBizId.keys) {
            val toolId = positionToBizId[position].takeIf { !it.isNullOrEmpty() }
            if (toolId == null) continue
            val item = keyToItem[toolId]
            // Slots whose tool is absent from the current list are left unchanged in the map.
            val bean = keyToBean[toolId] ?: continue
            if (item == null || position < minPosition || !isDisplayable(item)) {
                invalidItems[position] = bean
                item?.clickedCount = 0
                item?.exposureDay = 0
                item?.lastShowTime = 0
                positionToBizId[position] = null
            } else {
                // If one tool sits in several slots, only the first slot reached becomes valid.
                if (hasAddTool.add(bean)) {
                    validItems[position] = bean
                }
            }
        }
        // Mutates the caller's list so that it keeps only tools not placed in a valid slot.
        pageAiToolDataList.removeAll(hasAddTool)
        return DynamicToolsResult(validItems, invalidItems)
    }

    /**
     * 移除已下线或不存在于 CMS 配置中的工具项
     * 仅保留仍存在且未被固定的工具数据
     */
    @Synchronized
    fun pruneStaleItems(pageAiToolDataList: List<HomePageAiToolData>) {
        val keyToBean = pageAiToolDataList.associateBy { it.key }
        val tempItems = ArrayList<DynamicAiToolItem>()
        for (item in items) {
            val dataItem = keyToBean[item.toolId]
            // Keeps records only for tools that still exist and are not marked top; the slot map
            // is filtered the same way below, and null slots are also dropped.
            if (dataItem != null && !dataItem.isTop()) {
                tempItems.add(item)
            }
        }
        val tempMap = mutableMapOf<Int, String?>()
        for (position in positionToBizId.keys) {
            val toolId = positionToBizId[position]
            if (toolId.isNullOrEmpty()) continue
            val dataItem = keyToBean[toolId]
            if (dataItem == null || dataItem.isTop()) continue
            tempMap[position] = toolId
        }
        positionToBizId.clear()
        positionToBizId.putAll(tempMap)
        items.clear()
        items.addAll(tempItems)
        NaviHelper.logDynamicAiToolMove("本地数据：${describeItems()}")
    }

    /**
     * 选取下一个工具
     * 根据记录选择下一个最有可能被点击的工具
     * @param pageAiToolDataList 当前可选工具列表
     * @param ignoreList 要忽略的工具列表
     */
    fun pickNextTool(pageAiToolDataList: List<HomePageAiToolData>, ignoreList: List<String>): HomePageAiToolData {
        if (pageAiToolDataList.isEmpty()) {
            throw IllegalArgumentException("pageAiToolDataList must not be empty")
        }
        val toolsToSort = pageAiToolDataList.toList()
        val snapshot = ArrayList(items)
        val keyToItem = snapshot.associateBy { it.toolId }

        //根据工具ID关联，点击及调整数量
        var bestData: HomePageAiToolData? = null
        // Starting at -1 lets the first non-ignored tool win. A higher click count wins, and ties
        // go to the lower swapCount; tools with no record count as 0/0. For example, A(2 clicks, 1
        // swap) is taken first, then B(2, 0) replaces it, and C(0, 0) loses, so B is returned.
        var bestClickedCount = -1
        var bestSwapCount = -1
        for (data in toolsToSort) {
            if (ignoreList.contains(data.key)) continue
            val item = keyToItem[data.key] ?: DynamicAiToolItem()
            if (item.clickedCount > bestClickedCount ||
                (item.clickedCount == bestClickedCount && item.swapCount < bestSwapCount)
            ) {
                bestData = data
                bestClickedCount = item.clickedCount
                bestSwapCount = item.swapCount
            }
        }
        // When every tool is ignored, the first tool is returned.
        return bestData ?: pageAiToolDataList[0]
    }

    /**
     * 生成工具信息描述字符串
     */
    fun describeItems(): String {
        return buildString {
            for (item in items) {
                append("{")
                append(item.toString())
                append("}\n")
            }
        }
    }

    /**
     * 从磁盘加载数据
     */
    fun loadFromDisk() {
        //保证只加载一次
        if (!loaded.compareAndSet(false, true)) {
            return
        }
        try {
            // Returns early when nothing has been saved; the loaded flag is already true, so a
            // failed or empty load is never retried.
            val data = DataService.load("ai_tool_dynamic", "ai_tool_data", DynamicAiToolData::class.java) ?: return
            if (data.toolItems.isNotEmpty()) {
                // Saved records are appended to any records created before the load.
                items.addAll(data.toolItems)
            }
            data.outerMap?.takeIf { it.isNotEmpty() }?.let {
                positionToBizId = it
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 异步保存数据到磁盘
     */
    @Synchronized
    fun scheduleSave() {
        ThreadManager.post(3) {
            persistToDisk()
        }
    }

    /**
     * 当小组件被点击时触发
     * 增加点击计数并重置曝光计数
     */
    fun onWidgetShown(widgetInfo: WidgetInfo) {
        // Increments the click count and restarts the exposure window; sticky widgets are ignored,
        // and a null bizId throws.
        if (!AiToolNaviDynamicCmsModel.getInstance().isDynamicEnabled || widgetInfo.isSticky) return
        findOrCreateItem(widgetInfo.bizId!!).apply {
            clickedCount++
            exposureDay = 0
        }
        scheduleSave()
    }

    /**
     * 当小组件曝光时触发
     * 增加曝光天数并更新最后展示时间
     */
    fun onWidgetsExposed(widgetInfo: List<WidgetInfo>) {
        // Nothing is tracked when the new navigation style is enabled.
        if (!AiToolNaviDynamicCmsModel.getInstance().isDynamicEnabled || NaviHelper.isNewStyleEnabled()) return
        val timeNow = System.currentTimeMillis()
        for (info in widgetInfo) {
            // Sticky widgets and child tools (those with a parent key) are not counted.
            if (info.isSticky || StringUtils.isNotEmpty(info.aiToolParentKey)) continue
            findOrCreateItem(info.bizId!!).apply {
                // exposureDay counts distinct days, so repeat exposures on the same day only
                // refresh lastShowTime.
                if (!isSameDay(lastShowTime, timeNow)) {
                    exposureDay++
                }
                lastShowTime = timeNow
            }
        }
        // Saves once per batch, even if no widget was counted.
        scheduleSave()
    }
}
