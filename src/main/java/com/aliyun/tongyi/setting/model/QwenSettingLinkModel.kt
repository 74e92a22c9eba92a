/*
 * Holds the first setting-link entry from CMS data under the key "qwen_setting_jump_link". It
 * loads that entry lazily on first request and replaces it when a change for that key arrives.
 * getSettingLink goes through ensureDataLoaded, while peekSettingLink reads the field as it
 * stands. Both the load and the change callback write the shared settingLink field through
 * applyCmsData.
 */
package com.aliyun.tongyi.setting.model

import com.aliyun.tongyi.setting.bean.QwenCmsSettingLink
import com.bririlin.kmp.base.log.ULog
import com.uc.sdk.cms.data.CMSMultiData
import com.alrivik.chat.config.cms.base.SimpleCmsCacheModel

class QwenSettingLinkModel private constructor() : SimpleCmsCacheModel<QwenCmsSettingLink>(
    "qwen_setting_jump_link",
    true,
    QwenCmsSettingLink::class.java
) {
    private var settingLink: QwenCmsSettingLink? = null
    /**
     * Set only once a link exists, so a load that finds nothing is retried on the next
     * ensureDataLoaded call.
     */
    @Volatile
    private var dataLoaded = false

    companion object {
        var instance: QwenSettingLinkModel = QwenSettingLinkModel()
    }

    fun getSettingLink(): QwenCmsSettingLink? {
        ensureDataLoaded()
        return settingLink
    }

    // Returns the current value without triggering a load.
    fun peekSettingLink(): QwenCmsSettingLink? {
        return settingLink
    }

    fun ensureDataLoaded() {
        if (!dataLoaded) {
            val s = System.currentTimeMillis()
            applyCmsData(getOrCreateDataWithoutSync())
            if (settingLink != null) {
                dataLoaded = true
            }
            ULog.b("QwenSettingLink", "init data finish, time = ${System.currentTimeMillis() - s}")
        } else {
            ULog.c("QwenSettingLink", "init over no need")
        }
    }

    override fun onMultiDataChanged(
        cmsKey: String?,
        data: CMSMultiData<QwenCmsSettingLink>?,
        fromLocal: Boolean
    ) {
        super.onMultiDataChanged(cmsKey, data, fromLocal)
        // Changes under other keys reach only the superclass handler.
        if (cmsKey == "qwen_setting_jump_link") {
            applyCmsData(data)
        }
    }

    private fun applyCmsData(data: CMSMultiData<QwenCmsSettingLink>?) {
        if (data != null && !data.bizDataList.isNullOrEmpty()) {
            val link = data.bizDataList!!.firstOrNull()
            if (link != null) {
                settingLink = link
                ULog.b("QwenSettingLink", "mCmsData loaded successfully")
            } else (getLocalCacheData()?.bizDataList?.firstOrNull() as QwenCmsSettingLink?)?.let {
                settingLink = it
            }
        } else {
            // Null or empty data leaves the previous settingLink in place.
            ULog.b("QwenSettingLink", "mCmsData == null")
        }
    }
}
