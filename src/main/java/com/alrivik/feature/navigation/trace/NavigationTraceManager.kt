/*
 * Builds a string-keyed metrics map for each navigation event and passes it to
 * NavigationTraceHelper.trace under one of the event-name constants declared at the bottom.
 * Methods that take a list key the outer map by each item's bizId and skip null items and items
 * without a bizId. A later duplicate bizId replaces an earlier one. Methods that take a single
 * nullable widget or item return without tracing when it is null, and the remaining methods trace
 * on every call. Most nullable fields fall back to an empty string before they are stored.
 */
package com.alrivik.feature.navigation.trace

import com.alrivik.feature.navigation.evo.EvoNavigationManager
import com.alrivik.feature.navigation.more.cms.NaviCateCmsData.NaviItem
import com.alrivik.feature.navigation.util.NaviHelper
import com.alrivik.feature.navigation.view.WidgetInfo
import kotlin.jvm.JvmStatic

object NavigationTraceManager {

    @JvmStatic
    fun traceHomeNaviExposure(widgetList: List<WidgetInfo?>?) {
        // A null or empty list records nothing. A list whose items are all null or lack a bizId
        // still traces, with only dim_0 in the map.
        if (widgetList.isNullOrEmpty()) return

        val metrics: MutableMap<String, Any> = HashMap()
        var info: WidgetInfo
        var bizId: String
        for (widget in widgetList) {
            if (widget == null) continue
            info = widget
            bizId = info.bizId ?: continue
            // Each widget gets its own insertion-ordered map of title, add type and URL, stored
            // under its bizId, so a repeated bizId overwrites the earlier entry.
            val data: MutableMap<String, Any> = LinkedHashMap()
            data[NAVI_TITLE_KEY] = info.title ?: ""
            data[ADD_TYPE_KEY] = info.addType ?: ""
            data[NAVI_URL_KEY] = info.url ?: ""
            metrics[bizId] = data
        }
        // This is written after the loop, so it replaces any widget entry whose bizId is dim_0.
        // The flag maps true to "0" and false to "1".
        metrics["dim_0"] = if (NaviHelper.getNaviFlag()) "0" else "1"
        NavigationTraceHelper.trace(HOME_NAVI_EXPOSURE, metrics)
    }

    @JvmStatic
    fun traceNuNavigationAdd(widgetList: List<WidgetInfo?>?) {
        if (widgetList.isNullOrEmpty()) return

        val metrics: MutableMap<String, Any> = HashMap()
        var info: WidgetInfo
        var bizId: String
        for (widget in widgetList) {
            if (widget == null) continue
            info = widget
            bizId = info.bizId ?: continue
            val data: MutableMap<String, Any> = LinkedHashMap()
            data[NAVI_TITLE_KEY] = info.title ?: ""
            // The cms_mid extend value is stored as returned, without the empty-string fallback
            // used for the title.
            data[MID_KEY] = info.getExtendInfo("cms_mid")
            metrics[bizId] = data
        }
        // Unlike the exposure event, no dim_0 flag is added here.
        NavigationTraceHelper.trace(NU_NAVIGATION_ADD, metrics)
    }

    @JvmStatic
    fun traceUserAddNavigation(widget: WidgetInfo?) {
        if (widget == null) return

        val metrics: MutableMap<String, Any> = HashMap()
        metrics[NAVI_TITLE_KEY] = widget.title ?: ""
        metrics[NAVI_BIZ_ID_KEY] = widget.bizId ?: ""
        metrics[NAVI_URL_KEY] = widget.url ?: ""
        NavigationTraceHelper.trace(USER_ADD_NAVIGATION, metrics)
    }

    @JvmStatic
    fun traceHomeNaviOperaAddSuccess(widget: WidgetInfo?, cmsMid: String?) {
        if (widget == null) return

        val metrics: MutableMap<String, Any> = HashMap()
        metrics[NAVI_TITLE_KEY] = widget.title ?: ""
        metrics[NAVI_URL_KEY] = widget.url ?: ""
        metrics[NAVI_BIZ_ID_KEY] = widget.bizId ?: ""
        metrics[MID_KEY] = cmsMid ?: ""
        NavigationTraceHelper.trace(HOME_NAVI_OPERA_ADD_SUCCESS, metrics)
    }

    @JvmStatic
    fun traceHomeNaviOperaAddFail(item: NaviItem?, cmsMid: String?, reason: String) {
        // Title, URL and bizId come from the NaviItem, and the caller's reason is stored as given.
        if (item == null) return

        val metrics: MutableMap<String, Any> = HashMap()
        metrics[NAVI_TITLE_KEY] = item.title ?: ""
        metrics[NAVI_URL_KEY] = item.url ?: ""
        metrics[NAVI_BIZ_ID_KEY] = item.bizId ?: ""
        metrics[MID_KEY] = cmsMid ?: ""
        metrics["reason"] = reason
        NavigationTraceHelper.trace(HOME_NAVI_OPERA_ADD_FAIL, metrics)
    }

    @JvmStatic
    fun traceHomeNaviDelete(widget: WidgetInfo?, cmsMid: String?, deleteType: String) {
        if (widget == null) return

        val metrics: MutableMap<String, Any> = HashMap()
        metrics[NAVI_TITLE_KEY] = widget.title ?: ""
        metrics[NAVI_URL_KEY] = widget.url ?: ""
        metrics[NAVI_BIZ_ID_KEY] = widget.bizId ?: ""
        metrics[MID_KEY] = cmsMid ?: ""
        // delete_type is stored as given, and the other fields match the add-success event.
        metrics["delete_type"] = deleteType
        NavigationTraceHelper.trace(HOME_NAVI_DELETE, metrics)
    }

    @JvmStatic
    fun traceHomeNaviOperaDeleteFail(bizId: String?, cmsMid: String?, reason: String) {
        // There is no null guard here, so a missing bizId or mid is still traced, as an empty
        // string.
        val metrics: MutableMap<String, Any> = HashMap()
        metrics[NAVI_BIZ_ID_KEY] = bizId ?: ""
        metrics[MID_KEY] = cmsMid ?: ""
        metrics["reason"] = reason
        NavigationTraceHelper.trace(HOME_NAVI_OPERA_DELETE_FAIL, metrics)
    }

    @JvmStatic
    fun traceNuNavigationAddFail(dataId: String?, reason: String) {
        val metric: MutableMap<String, Any> = HashMap()
        // The key here is the camel-case dataId, unlike data_id in the CMS callback event.
        metric["dataId"] = dataId ?: ""
        metric["reason"] = reason
        NavigationTraceHelper.trace(NU_NAVIGATION_ADD_FAIL, metric)
    }

    @JvmStatic
    fun traceHomeNaviRefresh(refType: String?, refDesc: String?) {
        val metrics: MutableMap<String, Any> = HashMap()
        metrics["ref_type"] = refType ?: ""
        metrics["ref_desc"] = refDesc ?: ""
        NavigationTraceHelper.trace(HOME_NAVI_REFRESH, metrics)
    }

    @JvmStatic
    fun traceCateDataChangeIconFail(naviItems: List<NaviItem?>?) {
        if (naviItems.isNullOrEmpty()) return

        val metrics: MutableMap<String, Any> = HashMap()
        var naviItem: NaviItem
        var bizId: String
        for (item in naviItems) {
            if (item == null) continue
            naviItem = item
            bizId = naviItem.bizId ?: continue
            // Each value is the item's title string itself rather than a nested map as in the
            // widget-list events, and items without a bizId are left out.
            metrics[bizId] = naviItem.title ?: ""
        }
        NavigationTraceHelper.trace(CATE_DATA_CHANGE_DOWNLOAD_ICON_FAIL, metrics)
    }

    @JvmStatic
    fun traceIconViewState(widget: WidgetInfo?, showDefault: Boolean, currentBizId: String?) {
        if (widget == null) return

        val metrics: MutableMap<String, Any> = HashMap()
        metrics[NAVI_TITLE_KEY] = widget.title ?: ""
        metrics[NAVI_BIZ_ID_KEY] = widget.bizId ?: ""
        // showDefault is encoded as "1" or "0", and origin_bizId records the caller's bizId next
        // to the widget's own.
        metrics["show"] = if (showDefault) "1" else "0"
        metrics["origin_bizId"] = currentBizId ?: ""
        NavigationTraceHelper.trace(HOME_NAVIGATION_ICONVIEW_STATE, metrics)
    }

    @JvmStatic
    fun traceUseHardcodeIcon(widget: WidgetInfo?) {
        if (widget == null) return
        val metrics: MutableMap<String, Any> = HashMap()
        metrics[NAVI_TITLE_KEY] = widget.title ?: ""
        metrics[NAVI_BIZ_ID_KEY] = widget.bizId ?: ""
        NavigationTraceHelper.trace(BIZ_NAVIGATION_USE_HARDCODE_ICON, metrics)
    }

    @JvmStatic
    fun traceDbLoadError(errorMsg: String?) {
        val metrics: MutableMap<String, Any> = HashMap()
        metrics["err_msg"] = errorMsg ?: ""
        NavigationTraceHelper.trace(DB_LOAD_ERROR, metrics)
    }

    @JvmStatic
    fun traceReplaceAll(entry: String?) {
        val metrics: MutableMap<String, Any> = HashMap()
        metrics["entry"] = entry ?: ""
        NavigationTraceHelper.trace(REPLACE_ALL, metrics)
    }

    fun traceLoadHardcodeError() {
        NavigationTraceHelper.trace(LOAD_HARDCODE_ERROR, HashMap())
    }

    @JvmStatic
    fun traceAddWebsiteNavigation(title: String?, url: String?, bizId: String?, add_source: Int, match: Boolean, entry: String?) {
        val metrics: MutableMap<String, Any> = HashMap()
        metrics["navi_title"] = title ?: ""
        metrics["navi_url"] = url ?: ""
        metrics["navi_biz_id"] = bizId ?: ""
        // NaviHelper.describeSource turns the numeric add source into text, and match_bizId is
        // stored as a Boolean rather than a "1"/"0" string.
        metrics["source"] = NaviHelper.describeSource(add_source)
        metrics["match_bizId"] = match
        metrics["entry"] = entry ?: ""
        NavigationTraceHelper.trace(ADD_WEBSITE_NAVIGATION, metrics)
    }

    @JvmStatic
    fun traceCmsResCallback(cmsKey: String, dataId: String?) {
        val metrics: MutableMap<String, Any> = HashMap()
        metrics["cms_key"] = cmsKey
        metrics["data_id"] = dataId ?: ""
        NavigationTraceHelper.trace(CMS_RES_CALLBACK, metrics)
    }

    @JvmStatic
    fun traceWebsiteNavigationLoadFail(error: String) {
        val metrics: MutableMap<String, Any> = HashMap()
        metrics["error_msg"] = error
        NavigationTraceHelper.trace(WEBSITE_NAVIGATION_LOAD_FAIL, metrics)
    }

    @JvmStatic
    fun traceWebsiteNavigationData(items: List<WidgetInfo?>?) {
        if (items.isNullOrEmpty()) return

        val metrics: MutableMap<String, Any> = HashMap()
        var item: WidgetInfo
        for (widget in items) {
            if (widget == null) continue
            item = widget
            // Items with no URL are skipped before any bizId is derived, because the fallback
            // below needs the URL.
            if (item.url.isNullOrEmpty()) continue
            // A missing bizId is filled from the URL and written back onto the caller's widget, so
            // the trace also changes the object passed in.
            if (item.bizId.isNullOrEmpty()) item.bizId = EvoNavigationManager.getBizIdFromUrl(item.url)
            val bizId = item.bizId
            val data: MutableMap<String, Any> = LinkedHashMap()
            data["navi_title"] = item.title ?: ""
            metrics[bizId] = data
        }
        NavigationTraceHelper.trace(WEBSITE_NAVIGATION_DATA, metrics)
    }

    @JvmStatic
    fun traceCmsCategoryEmpty() {
        NavigationTraceHelper.trace(CMS_NAVI_CATEGORY_EMPTY, HashMap())
    }

    @JvmStatic
    fun traceDeleteWebsiteNavigation(widget: WidgetInfo?, entry: String?) {
        if (widget == null) return

        val metrics: MutableMap<String, Any> = HashMap()
        metrics[NAVI_BIZ_ID_KEY] = widget.bizId
        metrics[NAVI_TITLE_KEY] = widget.title
        metrics[NAVI_URL_KEY] = widget.url
        metrics["entry"] = entry ?: ""
        NavigationTraceHelper.trace(DELETE_WEBSITE_NAVIGATION, metrics)
    }

    @JvmStatic
    fun traceDeleteAllWebsiteNavigation() {
        NavigationTraceHelper.trace(DELETE_ALL_WEBSITE_NAVIGATION, HashMap())
    }

    @JvmStatic
    fun traceWebsiteNavigationLoadSlow() {
        NavigationTraceHelper.trace(WEBSITE_NAVIGATION_LOAD_SLOW, HashMap())
    }

    /**
     * These are shared key names, but several methods spell the same keys as literals, so renaming
     * one here does not rename those.
     */
    private const val MID_KEY = "mid"
    private const val NAVI_BIZ_ID_KEY = "navi_biz_id"
    private const val NAVI_TITLE_KEY = "navi_title"
    private const val NAVI_URL_KEY = "navi_url"
    private const val ADD_TYPE_KEY = "add_type"

    /**
     * metrics: (biz_id) { navi_title | navi_url | add_type }
     */
    private const val HOME_NAVI_EXPOSURE = "home_navi_exposure"

    /**
     * metrics: (biz_id) { navi_title | mid }
     */
    private const val NU_NAVIGATION_ADD = "nu_navigation_add"

    /**
     * metrics: dataId, reason
     */
    private const val NU_NAVIGATION_ADD_FAIL = "nu_navigation_add_fail"

    /**
     * metrics: navi_title, navi_biz_id, navi_url
     */
    private const val USER_ADD_NAVIGATION = "user_add_navigation"
    /**
     * metrics: navi_title, navi_biz_id, show, origin_bizId
     */
    private const val HOME_NAVIGATION_ICONVIEW_STATE = "home_navigation_iconView_state"
    /**
     * metrics: navi_title, navi_biz_id
     */
    private const val BIZ_NAVIGATION_USE_HARDCODE_ICON = "biz_navigation_use_hardcode_icon"
    /**
     * err_msg
     */
    private const val DB_LOAD_ERROR = "db_load_error"

    /**
     * entry
     */
    private const val REPLACE_ALL = "replace_all"
    /**
     * Traced with an empty map.
     */
    private const val LOAD_HARDCODE_ERROR = "load_hardcode_error"
    /**
     * navi_title
     * navi_url
     * navi_biz_id
     * source
     * match_bizId
     */
    private const val ADD_WEBSITE_NAVIGATION = "add_website_navigation"

    /**
     * cms_key
     * data_id
     */
    private const val CMS_RES_CALLBACK = "cms_res_callback"

    /**
     * error_msg
     */
    private const val WEBSITE_NAVIGATION_LOAD_FAIL = "website_navigation_load_fail"

    /**
     * metrics: (biz_id) { navi_title }
     */
    private const val WEBSITE_NAVIGATION_DATA = "website_navigation_data"
    /**
     * Traced with an empty map.
     */
    private const val CMS_NAVI_CATEGORY_EMPTY = "cms_navi_category_empty"

    /**
     * metrics: navi_biz_id, navi_title, navi_url, entry
     */
    private const val DELETE_WEBSITE_NAVIGATION = "delete_website_navigation"
    /**
     * This event and the slow-load event below both carry an empty map.
     */
    private const val DELETE_ALL_WEBSITE_NAVIGATION = "delete_all_website_navigation"
    private const val WEBSITE_NAVIGATION_LOAD_SLOW = "website_navigation_load_slow"

    /**
     * metrics: { "navi_title" | "navi_url" | "navi_biz_id" | "mid" }
     */
    private const val HOME_NAVI_OPERA_ADD_SUCCESS = "home_navi_opera_add_success"
    /**
     * metrics: navi_title, navi_url, navi_biz_id, mid, reason
     */
    private const val HOME_NAVI_OPERA_ADD_FAIL = "home_navi_opera_add_fail"
    /**
     * metrics: navi_title, navi_url, navi_biz_id, mid, delete_type
     */
    private const val HOME_NAVI_DELETE = "home_navi_delete"
    /**
     * metrics: { "navi_biz_id" | "mid" | "reason" }
     */
    private const val HOME_NAVI_OPERA_DELETE_FAIL = "home_navi_opera_delete_fail"

    /**
     * metrics: { "ref_type" | "ref_desc" }
     */
    private const val HOME_NAVI_REFRESH = "home_navi_refresh"

    /**
     * metrics: (biz_id) title
     */
    private const val CATE_DATA_CHANGE_DOWNLOAD_ICON_FAIL = "cate_data_change_download_icon_fail"
}
