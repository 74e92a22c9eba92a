/*
 * Keeps an in-memory copy of the CMS multi-data list published under CMS_HM_ALGORITHM_RES_PKG. The
 * singleton's initializer first seeds the list from the current config and then registers itself
 * as a listener. onMultiDataChanged replaces the list on later updates, and hMModelData looks up
 * the "hm_model_res" entry in whatever list is current.
 */
package com.brarelor.algorithm

import com.uc.sdk.cms.CMSService
import com.uc.sdk.cms.data.CMSMultiData
import com.uc.sdk.cms.listener.MultiDataConfigListener
import com.alrivik.feature.mellazo2.cms.HMAlgorithmCmsData

/**
 * CMS监听 [CMS_HM_ALGORITHM_RES_PKG]
 */
object HMAlgorithmCmsModel : MultiDataConfigListener<HMAlgorithmCmsData> {
    const val CMS_HM_ALGORITHM_RES_PKG = "cms_hm_algorithm_res_pkg"

    /**
     * Stays null until a non-empty list arrives; a null or empty list never overwrites earlier
     * data.
     */
    private var mData: List<HMAlgorithmCmsData?>? = null

    init {
        val multiDataConfig = CMSService.getInstance().getMultiDataConfig(CMS_HM_ALGORITHM_RES_PKG, HMAlgorithmCmsData::class.java)
        if (multiDataConfig?.getBizDataList() != null && multiDataConfig.getBizDataList().isNotEmpty()) {
            mData = multiDataConfig.getBizDataList()
        }
        registerListener()
    }

    private fun registerListener() {
        CMSService.getInstance().addMultiDataConfigListener(
            CMS_HM_ALGORITHM_RES_PKG, HMAlgorithmCmsData::class.java, false, this
        )
    }

    val hMModelData: HMAlgorithmCmsData?
        get() {
            // Returns the first entry whose key matches, or null when no list has arrived or
            // nothing matches.
            return mData?.find { it?.key == "hm_model_res" }
        }

    override fun onMultiDataChanged(
        resCode: String?,
        config: CMSMultiData<HMAlgorithmCmsData>?,
        isRecall: Boolean
    ) {
        // The same non-empty rule as the initializer applies, and isRecall does not affect the
        // result.
        if (config?.getBizDataList() != null && config.getBizDataList().isNotEmpty()) {
            mData = config.getBizDataList()
        }
    }


}
