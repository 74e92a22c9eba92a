/*
 * Keeps one shared copy of cloud-configured data for the red packet dialog animation. The base
 * cache model supplies the data, and filterData keeps the pack directory path and the non-null
 * entries. Data is loaded on demand by init, which loads once, and is refreshed whenever
 * onMultiDataChanged arrives for this config key. Readers ask isDataReady, then use firstConfig
 * and getFilePath to build a file path inside the pack directory.
 */
package com.alrivik.chat_native.celebrate.anim

import android.util.Log
import com.uc.sdk.cms.data.CMSMultiData
import com.alrivik.chat.config.cms.base.SimpleCmsCacheModel
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * CMS 配置：春节红包弹窗动画。
 *
 * 从云控拉取动画配置，供弹窗动画使用。
 */
class NewYearRedPacketDialogAnimateCmsModel private constructor() : SimpleCmsCacheModel<NewYearRedPacketDialogAnimateCmsConfigData>(
    "cms_new_year_red_packet_dialog_animate_config",
    false,
    NewYearRedPacketDialogAnimateCmsConfigData::class.java
) {

    companion object {
        /**
         * The single instance that DialogAnimationConfig reads from.
         */
        var instance: NewYearRedPacketDialogAnimateCmsModel = NewYearRedPacketDialogAnimateCmsModel()

        private const val TAG = "NewYearRedPacketDialogAnimateCmsModel"
    }

    /**
     * Replaced as a whole on each successful filterData. Only the first entry is ever read.
     */
    private var dataList: CopyOnWriteArrayList<NewYearRedPacketDialogAnimateCmsConfigData>? = null

    /**
     * Set once by init and never cleared. Later updates change only the list and path.
     */
    @Volatile
    private var dataInitialized = false

    private var imagePackPath: String? = null

    /**
     * 过滤并处理 CMS 数据
     */
    private fun filterData(cmsMultiData: CMSMultiData<NewYearRedPacketDialogAnimateCmsConfigData>?) {
        // Null or empty input returns early and keeps the previous list and path.
        if (cmsMultiData == null || cmsMultiData.bizDataList == null || cmsMultiData.bizDataList.isEmpty()) {
            Log.e(TAG, "mDataList == null")
            return
        }

        imagePackPath = cmsMultiData.imagePackSavePath

        val tmpList = mutableListOf<NewYearRedPacketDialogAnimateCmsConfigData>()

        for (data in cmsMultiData.bizDataList) {
            if (data == null) {
                Log.e(TAG, "filterData")
                continue
            }

            tmpList.add(data)
        }

        // Null entries have already been dropped. A fresh list is assigned rather than editing the
        // old one.
        dataList = CopyOnWriteArrayList<NewYearRedPacketDialogAnimateCmsConfigData>()
        dataList?.addAll(tmpList)
    }

    val firstConfig: NewYearRedPacketDialogAnimateCmsConfigData?
        get() = dataList?.firstOrNull()


    /**
     * 获取文件完整路径
     */
    fun getFilePath(fileName: String?): String? {
        if (imagePackPath.isNullOrEmpty() || fileName.isNullOrEmpty()) {
            Log.e(TAG, "getFilePath mPath=$imagePackPath fileName=$fileName")
            return null
        }

        // For example, a pack path of "/pack" and a file name of "a.pag" give "/pack/a.pag".
        val path = imagePackPath + File.separator + fileName

        return path
    }

    fun init() {
        // The flag is set even if filterData kept nothing, so later init calls do not reload.
        // Readiness then depends on a change callback.
        if (!dataInitialized) {
            val data = getOrCreateDataWithoutSync()
            filterData(data)
            dataInitialized = true
        }
    }

    fun isDataReady(): Boolean {
        return dataInitialized && !imagePackPath.isNullOrEmpty() && !dataList.isNullOrEmpty() && !dataList?.firstOrNull()?.pagPath.isNullOrEmpty()
    }

    /**
     * CMS 数据变化回调
     */
    override fun onMultiDataChanged(configName: String?, data: CMSMultiData<NewYearRedPacketDialogAnimateCmsConfigData>?, isFeatureSwitchOn: Boolean) {
        super.onMultiDataChanged(configName, data, isFeatureSwitchOn)
        // Only the key also passed to the base constructor refreshes the filtered data.
        if (configName == "cms_new_year_red_packet_dialog_animate_config") {
            filterData(data)
        }
    }
}
