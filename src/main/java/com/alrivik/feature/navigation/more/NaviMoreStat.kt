/*
 * Reports user actions on the navigation more page to StatAgent. Each method puts its arguments
 * into a map of string parameters, logs the event name and map through NaviMoreULog with flag
 * false, then builds a UtControlEvent on the home page with a fixed event name, SPM and category
 * and sends it. Click events go to statClick and show events to statExpose, or to statExposure
 * when there are no parameters. statNaviAddSuccess is the only one that calls commit with its own
 * event id and "0" for the last two SPM parts.
 */
package com.alrivik.feature.navigation.more

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent
import java.util.HashMap

object NaviMoreStat {
    private const val TAG = "NaviMoreStat"
    private const val PAGE_NAME = "Page_home_default"
    private const val SPM_ID = "8937521"
    private const val SPM_CATEGORY = "navigation"


    /**
     * type is the only parameter and goes under click_type.
     */
    fun statNaviMoreTopBarClick(type:String){
        val maps = HashMap<String, String>()
        maps["click_type"] = type
        // The map is appended through its toString, so the log reads like
        // statNaviMoreTopBarClick{click_type=x}; the key order of a HashMap is not fixed.
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "statNaviMoreTopBarClick$maps", false)
        val unified = UtControlEvent.create(
            PAGE_NAME, "navi_more_topbar_clk", Spm.create(SPM_ID, "navi", "navi_more"),
            SPM_CATEGORY)
        StatAgent.statClick(unified, maps)
    }

    fun statCateNaviExpose(cate: String, naviTitle:String, status:String){
        val maps = HashMap<String, String>()
        // catagory_title is the key used here and in statCateNaviClick; keep both spellings
        // identical so the category show and click events carry the same field.
        maps["catagory_title"] =cate
        maps["navi_title"] = naviTitle
        maps["status"]= status
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "statCateNaviExpose$maps", false)
        val unified = UtControlEvent.create(
            PAGE_NAME, "navi_more_catagory_show", Spm.create(SPM_ID, "navi", "navi_more"),
            SPM_CATEGORY)
        StatAgent.statExpose(unified, maps)
    }
    /**
     * clickType is the last argument here but the first in statMineNaviClick and
     * statHomeNaviClick; all are Strings, so swapped arguments still compile.
     */
    fun statCateNaviClick(cate: String, naviTitle:String,status:String, clickType:String){
        val maps = HashMap<String, String>()
        maps["catagory_title"] =cate
        maps["click_type"] =clickType
        maps["navi_title"] = naviTitle
        maps["status"]= status
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "statCateNaviClick$maps", false)
        val unified = UtControlEvent.create(
            PAGE_NAME, "navi_more_catagory_clk", Spm.create(SPM_ID, "navi", "navi_more"),
            SPM_CATEGORY)
        StatAgent.statClick(unified, maps)
    }

    /**
     * statMineNaviClick and statMineNaviExpose both send navi_title and status; only the click
     * adds click_type.
     */
    fun statMineNaviClick(clickType:String,naviTitle: String,status: String){
        val maps = HashMap<String, String>()
        maps["click_type"] = clickType
        maps["navi_title"] = naviTitle
        maps["status"]= status
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "statMineNaviClick$maps", false)
        val unified = UtControlEvent.create(
            PAGE_NAME, "navi_more_mysite_clk", Spm.create(SPM_ID, "navi", "navi_more"),
            SPM_CATEGORY)
        StatAgent.statClick(unified, maps)
    }

    fun statMineNaviExpose(naviTitle: String,status: String) {
        val maps = HashMap<String, String>()
        maps["navi_title"] = naviTitle
        maps["status"]= status
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "statMineNaviExpose$maps", false)
        val unified = UtControlEvent.create(
            PAGE_NAME, "navi_more_mysite_show", Spm.create(SPM_ID, "navi", "navi_more"),
            SPM_CATEGORY
        )
        StatAgent.statExpose(unified, maps)
    }

    /**
     * Same fields as statMineNaviClick but under the home navigation event name.
     */
    fun statHomeNaviClick(clickType: String,naviTitle: String,status: String) {
        val maps = HashMap<String, String>()
        maps["click_type"] = clickType
        maps["navi_title"] = naviTitle
        maps["status"] = status
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "statHomeNaviClick$maps", false)
        val unified = UtControlEvent.create(
            PAGE_NAME, "navi_more_homenavi_clk", Spm.create(SPM_ID, "navi", "navi_more"),
            SPM_CATEGORY
        )
        StatAgent.statClick(unified, maps)
    }

    /**
     * fold is reported under is_fold exactly as the caller passes it.
     */
    fun statHomeNaviExpose(fold: String,naviTitle: String,status: String) {
        val maps = HashMap<String, String>()
        maps["is_fold"] = fold
        maps["navi_title"] = naviTitle
        maps["status"] = status
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "statHomeNaviExpose$maps", false)
        val unified = UtControlEvent.create(
            PAGE_NAME, "navi_more_homenavi_show", Spm.create(SPM_ID, "navi", "navi_more"),
            SPM_CATEGORY
        )
        StatAgent.statExpose(unified, maps)
    }

    /**
     * iconType defaults to empty and a null is also turned into empty, so icon_type is always in
     * the map.
     */
    fun statEditPopClick(type: String,iconType:String?="") {
        val maps = HashMap<String, String>()
        maps["click_type"] = type
        maps["icon_type"] = iconType ?: ""
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "statEditPopClick$maps", false)
        val unified = UtControlEvent.create(
            PAGE_NAME, "editsite_pop_clk", Spm.create(SPM_ID, "navi", "navi_more"),
            SPM_CATEGORY
        )
        StatAgent.statClick(unified, maps)
    }


    /**
     * With no parameters it calls statExposure, which takes only the event, instead of statExpose.
     */
    fun statEditPopExpose() {
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "statEditPopExpose", false)
        val unified = UtControlEvent.create(
            PAGE_NAME, "editsite_pop_show", Spm.create(SPM_ID, "navi", "navi_more"),
            SPM_CATEGORY
        )
        StatAgent.statExposure(unified)
    }

    /**
     * title and url are sent unchanged and are also written to the log line.
     */
    fun statNaviAddSuccess(title: String, url: String) {
        val maps = HashMap<String, String>()
        maps["title"] = title
        maps["url"] = url
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "statNaviAddSuccess$maps", false)
        val unified = UtControlEvent.create(
            PAGE_NAME, "add_url_success",
            Spm.create(SPM_ID, "0", "0"), SPM_CATEGORY
        )
        StatAgent.commit(19999, unified, maps)
    }

    /**
     * Shares the card_title key with statRecommendClick, so a card's show and click carry the same
     * title field.
     */
    fun statRecommendExpose(title: String) {
        val maps = HashMap<String, String>()
        maps["card_title"] = title
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "statRecommendExpose$maps", false)
        val unified = UtControlEvent.create(
            PAGE_NAME, "recommend_card_show",
            Spm.create(SPM_ID, "navi", "navi_more"), SPM_CATEGORY
        )
        StatAgent.statExpose(unified, maps)
    }

    fun statRecommendClick(title: String) {
        val maps = HashMap<String, String>()
        maps["card_title"] = title
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "statRecommendClick$maps", false)
        val unified = UtControlEvent.create(
            PAGE_NAME, "recommend_card_clk",
            Spm.create(SPM_ID, "navi", "navi_more"), SPM_CATEGORY
        )
        StatAgent.statClick(unified, maps)
    }

    /**
     * Reports the more page being shown, with no parameters.
     */
    fun statMoreWinExpose() {
        NaviMoreULog.INSTANCE.logWithFlag(TAG, "statMoreWinExpose", false)
        val unified = UtControlEvent.create(
            PAGE_NAME, "navi_more_show",
            Spm.create(SPM_ID, "navi", "navi_more"), SPM_CATEGORY
        )
        StatAgent.statExposure(unified)
    }
}
