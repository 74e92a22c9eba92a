/*
 * Applies a fetched mode switch once per data id: it skips ids already stored, switches only for
 * mode 0 or 1, then stores the id.
 */
package com.alrivik.feature.homepage.cms

import android.text.TextUtils
import com.uc.sdk.cms.data.CMSMultiData
import com.uc.sdk.ulog.ULog
import com.alrivik.brarelor.base.BaseCmsModel
import com.alrivik.feature.homepage.dualmode.DualCacheCmsModel
import com.alrivik.feature.homepage.dualmode.DualModeStateManager
import com.alrivik.feature.homepage.util.HomePrefUtil

object DualModeToggleCmsModel : BaseCmsModel<DualModeToggle>(DualModeToggle::class.java, "cms_dual_mode_toggle") {
    override fun applyData(data: CMSMultiData<DualModeToggle?>?) {
        if (data != null && data.bizDataList != null && data.bizDataList.isNotEmpty()) {
            this.data = data.bizDataList[0]
            imagePackPath = data.imagePackSavePath ?: ""

            val mode = this.data?.mode
            val fetchedDataId = data.dataId
            val lastDataId = HomePrefUtil.toggleLastDataId

            ULog.i("DualModeToggle", "onCmsDataFetched() called with: dataId = $fetchedDataId, lastDataId = $lastDataId, mode: $mode")
            // A repeat of the stored id returns here before any switch, so each id triggers at
            // most one switch.
            if (TextUtils.equals(fetchedDataId , lastDataId)) {
                return
            }
            // 数据生效
            if (DualCacheCmsModel.getCacheStatus() != 0) {
                // 只有当有明确模式才去切模式，默认数据代表没有模式需要修改
                if (mode != null && (mode == 1 || mode == 0)) {
                    DualModeStateManager.switchMode(mode, "cms_switch")
                }
            }
            // Stored even when no switch happened, including when the cache status is 0, so that
            // id is skipped on later fetches.
            HomePrefUtil.toggleLastDataId = fetchedDataId ?: ""
        }
    }

}
