package com.talvovex.home.tab.idea.qwen.capsule

import com.uc.sdk.cms.CMSService
import com.uc.sdk.cms.data.CMSMultiData
import com.uc.sdk.cms.listener.MultiDataConfigListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The AI studio home's capsules from the CMS ("as_home_capsule_config"): read on refresh and
 * replaced by each update the CMS delivers; the capsule bars collect them.
 */
object ASCapsuleCmsModel : MultiDataConfigListener<ASCapsuleData> {
    private const val CMS_KEY = "as_home_capsule_config"
    private val capsules = MutableStateFlow<List<ASCapsuleData>>(emptyList())
    private var listening = false

    fun capsules(): StateFlow<List<ASCapsuleData>> = capsules

    @Synchronized
    fun refresh() {
        update(CMSService.getInstance().getMultiDataConfig(CMS_KEY, ASCapsuleData::class.java))
        if (!listening) {
            listening = true
            CMSService.getInstance().addMultiDataConfigListener(CMS_KEY, ASCapsuleData::class.java, false, this)
        }
    }

    override fun onMultiDataChanged(key: String?, data: CMSMultiData<ASCapsuleData>?, fromCache: Boolean) {
        update(data)
    }

    private fun update(data: CMSMultiData<ASCapsuleData>?) {
        val list = data?.bizDataList ?: return
        capsules.value = ArrayList(list)
    }
}
