/*
 * Builds the navigation category list and a bizId-to-item lookup from cached "cms_navi_category"
 * CMS data, keeping one entry per key and ordering entries by the keys NaviCateConfigCmsModel
 * supplies. The catesList and naviData getters run loadData once; reload and onMultiDataChanged
 * repeat the same cache read, filter, parse and ordering steps. Each path replaces cateList and
 * then calls rebuildItemMap so cmsDataMap follows it.
 */
package com.alrivik.feature.navigation.more.cms

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.uc.sdk.cms.CMSService
import com.uc.sdk.cms.core.CMSDataCacheManager
import com.uc.sdk.cms.core.CMSResourceManager
import com.uc.sdk.cms.data.CMSMultiData
import com.uc.sdk.cms.listener.MultiDataConfigListener
import com.uc.sdk.cms.model.CMSDataHelper
import com.uc.sdk.cms.model.bean.CMSDataItem
import com.alrivik.feature.navigation.more.NaviMoreULog
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

object NaviCateCmsModel : MultiDataConfigListener<NaviCateCmsData> {
    private const val TAG = "NaviCateCmsModel"

    /**
     * Starts as an empty list, so catesList gives empty rather than null until data matches; only
     * a network change notice sets it to null.
     */
    private var cateList: MutableList<NaviCateCmsData>? = ArrayList()

    /**
     * Replaced whole by rebuildItemMap rather than edited, so a reference taken earlier keeps its
     * old entries.
     */
    var cmsDataMap: MutableMap<String, NaviCateCmsData.NaviItem> = mutableMapOf()
        private set

    /**
     * Guards the one-time load and the single listener registration.
     */
    private val dataLoaded = AtomicBoolean(false)

    private fun rebuildItemMap() {
        val cates = cateList
        // A null or empty category list leaves the previous map in place instead of clearing it.
        if (cates.isNullOrEmpty()) return
        val newMap = mutableMapOf<String, NaviCateCmsData.NaviItem>()
        for (cate in cates) {
            if (cate == null) continue
            val items = cate.list ?: continue
            for (item in items) {
                if (item.bizId != null) {
                    // Items without a bizId are skipped; when two items share a bizId, the later
                    // one in category order wins.
                    newMap[item.bizId
                            ?: continue] = item
                }
            }
        }
        cmsDataMap = newMap
    }

    private fun registerDataListener() {
        // After this, later CMS updates for the same key arrive in onMultiDataChanged.
        CMSService.getInstance().addMultiDataConfigListener("cms_navi_category", false, this)
    }

    val catesList: List<NaviCateCmsData>?
        get() {
            loadData()
            return cateList
        }
    val naviData: Map<String, NaviCateCmsData.NaviItem>
        get() {
            loadData()
            if (cmsDataMap.isNotEmpty()) {
                cmsDataMap.keys.joinToString(",")
            }
            NaviMoreULog.INSTANCE.logWithFlag(TAG, "getCmsDataMap: $cmsDataMap", true)
            return cmsDataMap
        }

    /**
     * Always returns an object; on an empty bucket or a fastjson failure, bizDataList stays null,
     * which callers here treat as nothing parsed.
     */
    fun parseMultiData(cmsDataItem: CMSDataItem): CMSMultiData<NaviCateCmsData>? {
        val multiData = CMSMultiData<NaviCateCmsData>()
        var list: List<NaviCateCmsData>? = null
        if (CMSDataHelper.isEmptyBucketItem(cmsDataItem)) {
            multiData.setEmptyBucket(true)
        } else {
            try {
                // Round-trips the raw items through a JSON string so fastjson can bind them to
                // NaviCateCmsData.
                list = JSON.parseArray(
                    JSON.toJSONString(cmsDataItem.items),
                    NaviCateCmsData::class.java
                )
            } catch (e: java.lang.Exception) {
                multiData.setEmptyBucket(true)
            }
        }
        multiData.bizDataList = list
        multiData.setImagePackSavePath(CMSResourceManager.getInstance()
            .getImagePackSavePath("cms_navi_category", cmsDataItem))
        multiData.parseCMSDataItem(cmsDataItem)
        return multiData
    }

    /**
     * Synchronized so concurrent first reads from the getters load only once; later calls return
     * at once.
     */
    @Synchronized
    fun loadData() {
        if (!dataLoaded.get()) {
            val list = ArrayList<NaviCateCmsData>()
            val dataList = CMSDataCacheManager.getInstance().getCMSDataList("cms_navi_category")
            val dataItems = filterLatestItems(dataList)
            if (dataItems.isNotEmpty()) {
                for (item in dataItems) {
                    val parsedData = parseMultiData(item)
                    val parsedList = parsedData?.bizDataList
                    if (!parsedList.isNullOrEmpty()) {
                        list.add(parsedList.first())
                    }
                }
            }
            val configData = NaviCateConfigCmsModel.INSTANCE.naviCategories
            // If either side is empty, cateList keeps its previous value.
            if (!configData.isNullOrEmpty() && list.isNotEmpty()) {
                cateList = ArrayList()
                val naviCateConfigs = configData.filterNotNull()
                for (naviCateConfig in naviCateConfigs) {
                    val dataCollection = list.filterNotNull()
                    val newList = ArrayList<NaviCateCmsData>()
                    for (naviCateCmsData in dataCollection) {
                        // Output follows config order: config keys [b, a] and data keys [a, b, c]
                        // give [b, a], and c is dropped.
                        if (naviCateCmsData.key == naviCateConfig.key) {
                            newList.add(naviCateCmsData)
                        }
                    }
                    (cateList as ArrayList<NaviCateCmsData>).addAll(newList)
                }
            }
            rebuildItemMap()
            registerDataListener()
            dataLoaded.set(true)
        }
    }

    // Keeps one item per "key": the one ranked highest by data type, then priority.
    fun filterLatestItems(dataList: List<CMSDataItem>): List<CMSDataItem> {
        val newList = ArrayList<CMSDataItem>()
        newList.addAll(dataList)
        try {
            // Drops items with no payload, or whose first payload entry has an empty, missing or
            // unreadable "key", since grouping needs that key.
            var nonEmptyKeyList = newList.filterNot { item2 ->
                item2.items.isNullOrEmpty() || try {
                    item2.items.first().getString("key").isNullOrEmpty()
                } catch (e: Exception) {
                    true
                }
            }
            var groupedByKey = nonEmptyKeyList.groupBy { item2 -> item2.items.first().getString("key") }
            val coll = ArrayList<CMSDataItem>(groupedByKey.size)
            var kToVStreamData = groupedByKey.entries.iterator()
            while (kToVStreamData.hasNext()) {
                fun compareDataItems(item1: CMSDataItem, item2: CMSDataItem): Int {
                    return try {
                        // A higher numeric dataType wins, e.g. "2" over "1"; with equal dataType
                        // the comparison is reversed, so priority 1 beats 5.
                        if (!TextUtils.equals(item1.dataType, item2.dataType)) {
                            item1.dataType.toInt().compareTo(item2.dataType.toInt())
                        } else {
                            item2.priority.compareTo(item1.priority)
                        }
                    } catch (e: Exception) {
                        // A non-numeric dataType counts as a tie, and maxWithOrNull then keeps the
                        // earlier item.
                        0
                    }
                }
                val s = kToVStreamData.next()
                val toObjArray = s.value
                val v1 = toObjArray.maxWithOrNull(::compareDataItems);
                if (v1 != null) {
                    coll.add(v1)
                }
            }
            return coll
        } catch (e: Exception) {
            // On any failure the unfiltered input is returned, so several items with one key can
            // reach parsing.
            return dataList
        }
    }

    /**
     * Unlike loadData, this always rereads the cache and is not synchronized; it registers the
     * listener only if no load has happened yet.
     */
    fun reload() {
        val list = ArrayList<NaviCateCmsData>()
        val dataList = CMSDataCacheManager.getInstance().getCMSDataList("cms_navi_category")
        val dataItems = filterLatestItems(dataList)
        if (dataItems.isNotEmpty()) {
            for (item in dataItems) {
                val parsedData = parseMultiData(item)
                val parsedList = parsedData?.bizDataList
                if (!parsedList.isNullOrEmpty()) {
                    list.add(parsedList.first())
                }
            }
        }
        val configData = NaviCateConfigCmsModel.INSTANCE.naviCategories
        if (!configData.isNullOrEmpty() && list.isNotEmpty()) {
            cateList = ArrayList()
            val naviCateConfigs = configData.filterNotNull()
            for (naviCateConfig in naviCateConfigs) {
                val dataCollection = list.filterNotNull()
                val newList = ArrayList<NaviCateCmsData>()
                for (naviCateCmsData in dataCollection) {
                    if (naviCateCmsData.key == naviCateConfig.key) {
                        newList.add(naviCateCmsData)
                    }
                }
                (cateList as ArrayList<NaviCateCmsData>).addAll(newList)
            }
        }
        rebuildItemMap()
        if (!dataLoaded.get()) {
            registerDataListener()
            dataLoaded.set(true)
        }
    }

    /**
     * Uses multiData only for the emptiness check; the rebuild reads from the CMS cache.
     */
    override fun onMultiDataChanged(
        biz: String?,
        multiData: CMSMultiData<NaviCateCmsData>?,
        isNetData: Boolean
    ) {
        if (isNetData) {
            // If a network update then proves empty, catesList returns null while cmsDataMap keeps
            // its old entries.
            cateList = null
        }
        if (multiData?.bizDataList == null || multiData.bizDataList.isEmpty()) {
            return
        }
        val list = ArrayList<NaviCateCmsData>()
        val dataList = CMSDataCacheManager.getInstance().getCMSDataList("cms_navi_category")
        val dataItems = filterLatestItems(dataList)
        if (dataItems.isNotEmpty()) {
            for (item in dataItems) {
                val parsedData = parseMultiData(item)
                val parsedList = parsedData?.bizDataList
                if (!parsedList.isNullOrEmpty()) {
                    list.add(parsedList.first())
                }
            }
        }
        val configData = NaviCateConfigCmsModel.INSTANCE.naviCategories
        // Unlike loadData and reload, this rebuilds even when nothing parsed, leaving cateList
        // empty and the old map in place.
        if (!configData.isNullOrEmpty()) {
            cateList = ArrayList()
            val cateConfigList = configData.filterNotNull()
            for (naviCateConfig in cateConfigList) {
                val dataCollection = list.filterNotNull()
                val newList = ArrayList<NaviCateCmsData>()
                for (naviCateCmsData in dataCollection) {
                    if (naviCateCmsData.key == naviCateConfig.key) {
                        newList.add(naviCateCmsData)
                    }
                }
                (cateList as ArrayList<NaviCateCmsData>).addAll(newList)
            }
        }
        rebuildItemMap()
        // Sent after every non-empty update, even when no config categories exist.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_NAVI_CATE_DATA_CHANGE)
    }
}
