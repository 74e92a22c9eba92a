/*
 * Keeps an ordered in-memory list of navigation widgets in step with a parallel list of
 * NavigationItem rows and the NavigationDbHelper database. The constructor reads the DB rows. When
 * there are none and the hardcode preference flag is unset, it seeds all three stores from
 * CmsNuNavigationModel.naviWidgets and sets the flag. Otherwise it rebuilds the widgets once
 * through reloadNavigationData, which resolves each row's bizId against the category map, then the
 * hardcode map, then the IDataSource. The public add and remove methods are synchronized and
 * change the widgets, navigationItems and the DB together. At most 9 widgets of type 7 are
 * allowed.
 */
package com.alrivik.feature.navigation.evo

import com.alrivik.feature.homepage.HomeDataPreloadHelper
import com.alrivik.feature.navigation.NavigationStatHelper
import com.alrivik.feature.navigation.cms.model.CmsNuNavigationModel
import com.alrivik.feature.navigation.database.NavigationDbHelper
import com.alrivik.feature.navigation.database.NavigationItem
import com.alrivik.feature.navigation.interceptor.NaviInterceptorManager
import com.alrivik.feature.navigation.model.IDataSource
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData
import com.alrivik.feature.navigation.more.cms.NaviCateCmsModel
import com.alrivik.feature.navigation.trace.NavigationTraceManager
import com.alrivik.feature.navigation.view.WidgetInfo
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import com.ucweb.common.util.thread.ThreadManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 本地数据源 — 管理 widgets + DB 交互
 *
 * - DB 读取异常 → 记录日志与埋点，内存新建空列表
 * - 本地无数据且未初始化过 → 读取 hardcode 数据
 */
class EvoLocalDataSource(
    dataSource: IDataSource?
) {
    companion object {
        private const val TAG = "EvoLocalDataSource"
    }

    /**
     * Used only by reloadNavigationData, as the last lookup for a bizId and as a condition for
     * deleting unmatched DB rows; setDataSource can replace it.
     */
    private var dataSource: IDataSource? = dataSource
    /**
     * getWidgets hands out this same instance, so callers see every later mutation.
     */
    private val widgets = ArrayList<WidgetInfo>()
    /**
     * Once loadNavigationOnce flips this flag it is never reset.
     */
    private val loadingFlag = AtomicBoolean(false)
    private var dbHelper: NavigationDbHelper? = null
    /**
     * In-memory mirror of the DB rows; reloadNavigationData replaces it with a new list holding
     * only the rows that resolved to a widget.
     */
    private var navigationItems: ArrayList<NavigationItem>? = null
    private var hardcodeFallback = false

    init {
        // An exception from getDbHelper or getAllItems is caught here, so dbHelper can be set
        // while navigationItems is still null.
        try {
            dbHelper = EvoNavigationManager.getDbHelper()
            navigationItems = dbHelper?.getAllItems()
        } catch (e: Exception) {
            EvoNavigationManager.log("$TAG 数据库读取异常")
            NavigationTraceManager.traceDbLoadError(e.message)
        }
        // DB 读取失败兜底：新建空 ArrayList
        if (navigationItems == null) {
            navigationItems = ArrayList()
        }
        // Seeding happens once per preference: after the flag is written, an empty DB takes the
        // else branch, where reloadNavigationData returns early and widgets stays empty.
        if (navigationItems.isNullOrEmpty() && !isHardcodeInitialized()) {
            hardcodeFallback = true
            EvoNavigationManager.log("$TAG 读取本地hardcode 数据")
            val hardcodeWidgets = loadHardcodeWidgets()
            if (hardcodeWidgets != null) {
                // Each hardcode widget gets its index as its position and "1" as its operation
                // flag. The same objects that naviWidgets returned are modified and stored, not
                // copies.
                for (i in hardcodeWidgets.indices) {
                    val widget = hardcodeWidgets[i]
                    widget.isBizNavigation = true
                    widget.type = 7
                    navigationItems?.add(NavigationItem(widget.bizId, i, "1"))
                    dbHelper?.appendItem(widget.bizId, true)
                }
                widgets.addAll(hardcodeWidgets)
            }
            // The flag is written even when loadHardcodeWidgets returned null, so seeding is not
            // retried.
            ProcessSafeSPUtil.putBoolean(
                ContextManager.getApplicationContext(),
                "navigation_already_biz_id",
                "hardcode",
                true
            )
        } else {
            // This consumes loadingFlag, so later loadNavigationOnce calls on this instance return
            // at once; refreshNavigationData rebuilds instead.
            loadNavigationOnce()
        }
    }

    private fun isHardcodeInitialized(): Boolean {
        return ProcessSafeSPUtil.getBoolean(
            ContextManager.getApplicationContext(),
            "navigation_already_biz_id",
            "hardcode",
            false
        )
    }

    /**
     * Linear scan returning the first match; it is not synchronized.
     */
    fun findWidgetByBizId(bizId: String): WidgetInfo? {
        for (widget in widgets) {
            if (widget.bizId == bizId) {
                return widget
            }
        }
        return null
    }

    /**
     * A null or empty bizId counts as absent, so such widgets are never rejected as duplicates.
     */
    private fun containsBizId(bizId: String?): Boolean {
        if (bizId.isNullOrEmpty()) return false
        for (widget in widgets) {
            if (widget.bizId == bizId) return true
        }
        return false
    }

    fun getWidgets(): ArrayList<WidgetInfo> = widgets

    /**
     * Every widget this class creates or copies gets type 7, so entries of another type can only
     * come from callers mutating the list returned by getWidgets.
     */
    val widgetCount: Int
        get() = widgets.count { it.type == 7 }

    fun isFull(): Boolean = widgetCount >= 9

    fun setDataSource(dataSource: IDataSource?) {
        this.dataSource = dataSource
    }

    // ---- 添加操作 ----

    @Synchronized
    fun addWidget(widgetInfo: WidgetInfo?, position: Int = -1, isOperaAdd: Boolean) {
        // A full list or a duplicate bizId is ignored silently, with no DB write.
        if (widgetInfo == null || isFull()) return
        if (containsBizId(widgetInfo.bizId)) {
            EvoNavigationManager.log("已经存在这个导航 bizId = ${widgetInfo.bizId}")
            return
        }
        val widget = copyWidgetInfo(widgetInfo)
        widget.addType = if (isOperaAdd) "operation" else "user"
        // A negative position, a position of 9 or more, or one past the list end goes through
        // appendWidget. Example: with 4 widgets, position 2 inserts at index 2, and position 6
        // appends.
        if (position < 0) {
            appendWidget(widget, isOperaAdd)
        } else if (position >= 9 || position > widgets.size) {
            appendWidget(widget, isOperaAdd)
        } else {
            widgets.add(position, widget)
            // The NavigationItem goes to the end of navigationItems with the position recorded in
            // it, so that list's order can differ from widgets until the next reload.
            addNavigationItem(widget.bizId, position, isOperaAdd)
            dbHelper?.insertItemAt(widget.bizId, position, isOperaAdd)
        }
    }

    @Synchronized
    fun addNavigation(bizId: String?, title: String?, url: String?, iconUrl: String?, position: Int = -1, isOperaAdd: Boolean) {
        if (title.isNullOrEmpty() || url.isNullOrEmpty() || iconUrl.isNullOrEmpty() || isFull()) return
        // A missing bizId is derived from the url, and that derived id is used for the duplicate
        // check and for storage.
        val finalBizId = if (bizId.isNullOrEmpty()) EvoNavigationManager.getBizIdFromUrl(url) else bizId
        if (containsBizId(finalBizId)) {
            EvoNavigationManager.log("已经存在这个导航 bizId = $bizId")
            return
        }

        val widget = createWidgetInfo(finalBizId!!, title, url, iconUrl, isOperaAdd)
        // Only the caller's bizId is looked up in the category map, so a null bizId leaves the
        // flag false even when the derived id is in the map.
        widget.isBizNavigation = bizId != null && NaviCateCmsModel.cmsDataMap.containsKey(bizId)

        if (position < 0) {
            appendWidget(widget, isOperaAdd)
        } else if (position >= 9 || position > widgets.size) {
            appendWidget(widget, isOperaAdd)
        } else {
            widgets.add(position, widget)
            addNavigationItem(widget.bizId, position, isOperaAdd)
            dbHelper?.insertItemAt(finalBizId, position, isOperaAdd)
        }
    }

    @Synchronized
    fun addWidgets(widgets: List<WidgetInfo>?, isFromHotSite: Boolean) {
        if (widgets == null) return
        for (i in widgets.indices) {
            val widget = widgets[i]
            if (widget == null) continue
            if (isFull()) return
            if (containsBizId(widget.bizId)) return

            val widgetInfo = copyWidgetInfo(widget)
            widgetInfo.addType = if (isFromHotSite) "operation" else "user"
            // This overwrites the isBizNavigation value that copyWidgetInfo computed from the
            // category map.
            widgetInfo.isBizNavigation = isFromHotSite
            this.widgets.add(widgetInfo)
            addNavigationItem(widgetInfo.bizId, i, isFromHotSite)
            dbHelper?.appendItem(widgetInfo.bizId, isFromHotSite)
        }
    }

    @Synchronized
    fun appendWidgets(widgets: List<WidgetInfo>?) {
        if (widgets == null) return
        for (i in widgets.indices) {
            val widget = widgets[i]
            if (widget == null) continue
            if (isFull()) return
            if (containsBizId(widget.bizId)) return

            val isOperationAdd = "operation" == widget.addType
            val copiedWidget = copyWidgetInfo(widget)
            this.widgets.add(copiedWidget)
            copiedWidget.addType = if (isOperationAdd) "operation" else "user"
            addNavigationItem(copiedWidget.bizId, i, isOperationAdd)
            dbHelper?.appendItem(copiedWidget.bizId, isOperationAdd)
        }
    }

    /**
     * Inserts at index widgetCount, which is the list end when every entry has type 7. Example:
     * with 5 widgets it inserts at index 5 and records position 5.
     */
    private fun appendWidget(widgetInfo: WidgetInfo, isOperaAdd: Boolean) {
        val count = widgetCount
        widgets.add(count, widgetInfo)
        addNavigationItem(widgetInfo.bizId, count, isOperaAdd)
        dbHelper?.appendItem(widgetInfo.bizId, isOperaAdd)
    }

    /**
     * A null bizId is stored as "". "1" marks an operation add and "0" a user add;
     * deleteNavigationByIds and reloadNavigationData test these strings.
     */
    private fun addNavigationItem(bizId: String?, position: Int, isOperaAdd: Boolean) {
        navigationItems?.add(NavigationItem(bizId.orEmpty(), position, if (isOperaAdd) "1" else "0"))
    }

    // ---- 删除操作 ----

    @Synchronized
    fun deleteAll() {
        // Only the three stores are cleared. The hardcode preference flag stays set, so an empty
        // DB is not reseeded later.
        EvoNavigationManager.log("deleteAll")
        widgets.clear()
        navigationItems?.clear()
        dbHelper?.clearAll()
    }

    @Synchronized
    fun removeWidget(bizId: String?) {
        if (bizId.isNullOrEmpty()) return
        val widget = findWidgetByBizId(bizId) ?: return
        widgets.remove(widget)
        removeNavigationItem(bizId)
        dbHelper?.removeItem(bizId)
    }

    /**
     * The loop keeps overwriting target, so when bizIds repeat, only the last matching item is
     * removed.
     */
    private fun removeNavigationItem(bizId: String?) {
        if (bizId.isNullOrEmpty()) return
        val items = navigationItems
        if (items.isNullOrEmpty()) return
        var target: NavigationItem? = null
        for (item in items) {
            if (item.bizId == bizId) {
                target = item
            }
        }
        target?.let { navigationItems?.remove(it) }
    }

    /**
     * Unlike removeNavigationItem, this removes every item whose bizId is listed, duplicates
     * included.
     */
    private fun removeNavigationItems(bizIds: List<String>) {
        if (bizIds.isEmpty()) return
        val items = navigationItems
        if (items.isNullOrEmpty()) return
        val toRemove = ArrayList<NavigationItem>()
        for (item in items) {
            if (bizIds.contains(item.bizId)) {
                toRemove.add(item)
            }
        }
        navigationItems?.removeAll(toRemove)
    }

    private fun removeWidgetAt(index: Int) {
        // The bound is widgetCount rather than widgets.size, so an index of -1 on an empty list
        // returns here.
        if (index < 0 || index >= widgetCount) return
        val widget = widgets[index]
        widgets.remove(widget)
        removeNavigationItem(widget.bizId)
        dbHelper?.removeItem(widget.bizId)
        EvoNavigationManager.log("deleteNaviNotInWhitelist 运营添加不够位置，删除最后一个 bizId = ${widget.bizId}, title = ${widget.title}")
        NavigationTraceManager.traceHomeNaviDelete(widget, "", "opera_add_del_last")
    }

    private fun removeLastWidget() {
        removeWidgetAt(widgetCount - 1)
    }

    @Synchronized
    fun retainWhitelist(whitelists: List<String>) {
        if (widgets.isEmpty()) return
        if (whitelists.isEmpty()) {
            removeLastWidget()
            return
        }

        val whitelistSet = whitelists.toSet()
        val navigations = ArrayList<WidgetInfo>()
        for (widget in widgets) {
            if (widget.type == 7) {
                navigations.add(widget)
            }
        }

        // navigations is a separate snapshot, so removing from widgets inside this loop is
        // allowed; the method returns after the first removal.
        for (i in navigations.indices.reversed()) {
            val widget = navigations[i]
            if (!whitelistSet.contains(widget.bizId)) {
                EvoNavigationManager.log("deleteNaviNotInWhitelist 运营添加不够位置，删除 bizId = ${widget.bizId}")
                widgets.remove(widget)
                removeNavigationItem(widget.bizId)
                dbHelper?.removeItem(widget.bizId)
                NavigationTraceManager.traceHomeNaviDelete(widget, "", "opera_add_del")
                return
            }
        }
        removeLastWidget()
    }

    @Synchronized
    fun deleteNavigationByIds(widgetInfos: List<String>?): Set<WidgetInfo>? {
        // Returns null for null or empty input, otherwise the set of removed widgets, which may be
        // empty.
        if (widgetInfos.isNullOrEmpty()) return null

        val deletedWidgets = LinkedHashSet<WidgetInfo>()
        val deletedBizIds = LinkedHashSet<String>()

        // 按 bizId 建立映射
        val navItemMap = navigationItems?.associateBy { it.bizId } ?: emptyMap()
        val widgetMap = widgets.associateBy { it.bizId }

        for (bizId in widgetInfos) {
            // 检查是否是用户手动添加的
            val item = navItemMap[bizId]
            if (item != null && item.operaAdd == "0") {
                EvoNavigationManager.log("deleteNavigationWithoutUserAdd 用户手动添加,不能删除，bizId = $bizId")
                NavigationTraceManager.traceHomeNaviOperaDeleteFail(bizId, "", "user_add")
                continue
            }

            val regularWidget = widgetMap[bizId]
            if (regularWidget != null) {
                deletedWidgets.add(regularWidget)
                deletedBizIds.add(bizId)
                EvoNavigationManager.log("deleteNavigationWithoutUserAdd 删除 bizId = $bizId")
            }
        }

        // 同时删除 widgets、navigationItems 和 DB 记录
        if (deletedWidgets.isNotEmpty()) {
            widgets.removeAll(deletedWidgets)
        }
        if (deletedBizIds.isNotEmpty()) {
            removeNavigationItems(deletedBizIds.toList())
            dbHelper?.removeItems(deletedBizIds.toList())
        }
        return deletedWidgets
    }

    // ---- 加载 / 重置 ----

    fun loadNavigationOnce() {
        // compareAndSet lets only the first caller on this instance proceed, and unlike
        // refreshNavigationData this method is not synchronized.
        if (!loadingFlag.compareAndSet(false, true)) return
        reloadNavigationData()
    }

    @Synchronized
    fun refreshNavigationData() {
        reloadNavigationData()
    }

    private fun reloadNavigationData() {
        // With no items, widgets is left as it is, not cleared, and neither icon pre-caching nor
        // the interceptors run.
        if (navigationItems.isNullOrEmpty()) return
        widgets.clear()
        val newLocalNavigationItems = ArrayList<NavigationItem>()
        // The lookup order is the category map when it is non-empty, the hardcode map only when
        // the category map is empty, and then the user data source.
        val hardcodeDataMap: HashMap<String, WidgetInfo> = buildBizIdMap()
        val cateDataMap = NaviCateCmsModel.cmsDataMap
        EvoNavigationManager.log("dealWithNavigationData 本地导航count = ${navigationItems?.size}, hardcode size = ${hardcodeDataMap.size}, cate size = ${cateDataMap.size}")

        if (cateDataMap.isEmpty()) {
            NavigationTraceManager.traceCmsCategoryEmpty()
        }

        var i = 0
        // n is fixed before the loop; the loop only reads navigationItems and builds a new list.
        val n = navigationItems?.size!!
        while (i < n) {
            val item = navigationItems?.get(i)
            if (item != null) {
                val bizId = item.bizId
                if (bizId != null) {
                    var targetWidget: WidgetInfo? = null

                    // 优先更多数据
                    if (cateDataMap.isNotEmpty()) {
                        val cateItem = cateDataMap[bizId]
                        if (cateItem != null) {
                            // The row's "1" flag maps back to addType "operation", and anything
                            // else maps to "user".
                            targetWidget = createWidgetInfo(bizId, cateItem.title, cateItem.url, cateItem.icon, item.operaAdd == "1")
                            targetWidget.isBizNavigation = true
                            EvoNavigationManager.log("dealWithNavigationData 命中更多数据， bizId = $bizId, iconUrl = ${targetWidget.iconUrl}")
                        }
                    } else {
                        // 命中 hardcode 数据
                        targetWidget = hardcodeDataMap[bizId]
                        if (targetWidget != null) {
                            targetWidget.isBizNavigation = true
                            targetWidget.addType = "operation"
                            targetWidget.iconUrlHash = EvoNavigationManager.generateIconUrlHash(targetWidget)
                            EvoNavigationManager.log("dealWithNavigationData 命中hardcode数据， bizId = $bizId, iconUrl = ${targetWidget.iconUrl}")
                        }
                    }

                    // 如果没命中 hardcode，也没命中更多数据，查用户网址
                    if (targetWidget == null) {
                        val userWidget = dataSource?.findEvoWidgetInfoByBizId(bizId)
                        if (userWidget != null) {
                            // copyWidgetInfo may set isBizNavigation from the category map, and
                            // the next line overrides it to false.
                            targetWidget = copyWidgetInfo(userWidget)
                            targetWidget.isBizNavigation = false
                            targetWidget.addType = "user"
                            EvoNavigationManager.log("dealWithNavigationData 命中用户网址， bizId = $bizId")
                        }
                    }

                    if (targetWidget != null) {
                        targetWidget.type = 7
                        widgets.add(targetWidget)
                        newLocalNavigationItems.add(item)
                    } else {
                        // 只有更多数据非空且数据源可用时，才删除这个 bizId
                        if (cateDataMap.isNotEmpty() && dataSource != null) {
                            dbHelper?.removeItem(bizId)
                            EvoNavigationManager.log("dealWithNavigationData 数据源里面都不存在，删除这个导航 bizId = $bizId")
                            NavigationStatHelper.reportInvalidWidgetAsync(bizId)
                        }
                    }
                }
            }
            i++
        }
        // Icon pre-caching and interceptor loading are handed off through the helper and
        // ThreadManager.post rather than run in this call.
        navigationItems = newLocalNavigationItems
        HomeDataPreloadHelper.getInstance().preCacheEvoIconWhenBootAsync(widgets)
        ThreadManager.post { runNaviInterceptors() }
    }

    // ---- 构建辅助 ----

    private fun buildBizIdMap(): HashMap<String, WidgetInfo> {
        // When bizIds repeat, the later widget overwrites the earlier one.
        val widgetInfos = CmsNuNavigationModel.getInstance().naviWidgets
        val hashMap = HashMap<String, WidgetInfo>()
        if (!widgetInfos.isNullOrEmpty()) {
            for (widget in widgetInfos) {
                hashMap[widget.bizId] = widget
            }
        }
        return hashMap
    }

    private fun loadHardcodeWidgets(): List<WidgetInfo>? {
        val widgetInfos = CmsNuNavigationModel.getInstance().naviWidgets
        // Only null is logged and traced; an empty list is returned as it is and seeds nothing.
        if (widgetInfos == null) {
            EvoNavigationManager.log("$TAG 读取本地hardcode 为空")
            NavigationTraceManager.traceLoadHardcodeError()
        }
        return widgetInfos
    }

    private fun createWidgetInfo(bizId: String, title: String?, url: String?, iconUrl: String?, isOperaAdd: Boolean): WidgetInfo {
        val widget = WidgetInfo()
        widget.bizId = bizId
        widget.title = title
        widget.url = url
        widget.iconUrl = iconUrl
        widget.type = 7
        // The hash is computed after the url fields are set, because generateIconUrlHash reads
        // them from the widget.
        widget.iconUrlHash = EvoNavigationManager.generateIconUrlHash(widget)
        widget.addType = if (isOperaAdd) "operation" else "user"
        return widget
    }

    /**
     * addType is not copied, and every caller sets it afterwards. The hash is computed from the
     * copied iconUrl and recomputed if the category fill below changes it.
     */
    private fun copyWidgetInfo(source: WidgetInfo): WidgetInfo {
        val target = WidgetInfo()
        target.title = source.title
        target.url = source.url
        target.iconName = source.iconName
        target.fid = source.fid
        target.userCustomIconName = source.userCustomIconName
        target.hardcodeIconName = source.hardcodeIconName
        target.bizId = source.bizId
        target.iconUrl = source.iconUrl
        target.iconUrlHash = EvoNavigationManager.generateIconUrlHash(target)

        val bizId = target.bizId
        if (!bizId.isNullOrEmpty()) {
            val cateDataMap = NaviCateCmsModel.cmsDataMap
            target.isBizNavigation = cateDataMap.containsKey(bizId)
            // An empty iconUrl is filled from the category entry, along with its title and url.
            // The hash is computed again after this fill.
            if (target.iconUrl.isNullOrEmpty()) {
                val cateItem = cateDataMap[bizId]
                if (cateItem != null) {
                    target.iconUrl = cateItem.icon
                    target.title = cateItem.title
                    target.url = cateItem.url
                    target.iconUrlHash = EvoNavigationManager.generateIconUrlHash(target)
                    target.isBizNavigation = true
                }
            }
        } else {
            // An empty bizId is replaced by one derived from the url. The widget is not marked as
            // biz navigation, and the category fill is skipped.
            target.isBizNavigation = false
            target.bizId = EvoNavigationManager.getBizIdFromUrl(target.url)
        }

        target.type = 7
        return target
    }

    /**
     * Set only by the constructor and by setHardcodeFallback; nothing in this class reads it.
     */
    fun isHardcodeFallback(): Boolean = hardcodeFallback

    fun setHardcodeFallback(hardcodeFallback: Boolean) {
        this.hardcodeFallback = hardcodeFallback
    }

    private fun runNaviInterceptors() {
        NaviInterceptorManager.instance.loadInterceptors()
    }

    /**
     * Returns category entries in navigationItems order, skipping bizIds the category map lacks.
     * The loop runs over a copy, so changes to navigationItems during iteration cannot break it.
     */
    fun getNaviCateItems(): List<NaviCateCmsData.NaviItem> {
        val result = ArrayList<NaviCateCmsData.NaviItem>()
        val cateDataMap = NaviCateCmsModel.cmsDataMap
        if (cateDataMap.isEmpty()) return result
        if (navigationItems.isNullOrEmpty()) return result

        // 基于副本遍历
        for (item in ArrayList(navigationItems)) {
            val naviItem = cateDataMap[item.bizId]
            if (naviItem != null) {
                result.add(naviItem)
            }
        }
        return result
    }

    /**
     * Returns the live list. reloadNavigationData swaps in a new instance, so a reference held
     * across a reload goes stale.
     */
    fun getNavigationItems(): ArrayList<NavigationItem>? = navigationItems
}
