/*
 * Keeps an in-memory list of invitation-entry config records built from CMS data, reached through
 * one shared instance. initData fills the list from getOrCreateDataWithoutSync, and loadDataList
 * runs it before returning, while peekDataList returns whatever is held now. A CMS change for this
 * model's key rebuilds the list through updateData and then hands it to the registered callback on
 * the main thread.
 */
package com.aliyun.tongyi.personal.moss

import android.webkit.ValueCallback
import com.bririlin.kmp.base.log.ULog
import com.uc.sdk.cms.data.CMSMultiData
import com.alrivik.chat.config.cms.base.SimpleCmsCacheModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

class MossInvitationEntryModel private constructor() :
    SimpleCmsCacheModel<MossInvitationEntryCmsData?>(
        "cms_personal_page_invitation_entry_config",
        true,
        MossInvitationEntryCmsData::class.java
    ) {

    /**
     * Set only once initData has produced a non-empty list, so an empty load is tried again on the
     * next call.
     */
    @Volatile
    private var dataInitialized = false

    /**
     * Stays null until the first updateData call that gets past its empty-input check.
     */
    private var dataList: CopyOnWriteArrayList<MossInvitationEntryCmsData?>? = null
    private var callback: ValueCallback<CopyOnWriteArrayList<MossInvitationEntryCmsData?>?>? = null

    /**
     * A null or empty input returns without touching dataList, so after the clear in
     * onMultiDataChanged the list stays empty.
     */
    private fun updateData(aCMSMultiData: CMSMultiData<out MossInvitationEntryCmsData?>?) {
        if (aCMSMultiData == null || aCMSMultiData.getBizDataList() == null || aCMSMultiData.getBizDataList()
                .isEmpty()
        ) {
            ULog.b("MossInvitationEntry", "mDataList == null")
            return
        }
        val list = CopyOnWriteArrayList<MossInvitationEntryCmsData?>()
        // Null entries are dropped: a delivered list [a, null, b] gives two entries.
        for (data in aCMSMultiData.getBizDataList()) {
            if (data == null) {
                continue
            }
            list.add(data)
        }
        ULog.b(
            "MossInvitationEntry",
            "mDataList size =" + list.size + ", cms data size = " + aCMSMultiData.getBizDataList().size + "}"
        )
        // Fall back to the locally cached config when the delivered list holds no entries
        if (list.isEmpty()) {
            // If every delivered entry was null, the locally cached data is copied in instead.
            val localCacheData = getLocalCacheData()
            if (localCacheData != null && localCacheData.getBizDataList() != null) {
                list.addAll(localCacheData.getBizDataList())
            }
        }
        // The result goes into a new list object, so lists returned earlier are not refilled by
        // this step.
        val copyOnWriteArrayList: CopyOnWriteArrayList<MossInvitationEntryCmsData?> = CopyOnWriteArrayList<MossInvitationEntryCmsData?>()
        this.dataList = copyOnWriteArrayList
        copyOnWriteArrayList.addAll(list)
    }

    fun setCallback(valueCallback: ValueCallback<CopyOnWriteArrayList<MossInvitationEntryCmsData?>?>) {
        this.callback = valueCallback
    }

    fun clearCallback() {
        this.callback = null
    }

    fun loadDataList(): CopyOnWriteArrayList<MossInvitationEntryCmsData?>? {
        initData()
        return dataList
    }

    fun peekDataList(): CopyOnWriteArrayList<MossInvitationEntryCmsData?>? {
        return dataList
    }

    fun initData() {
        if (!dataInitialized) {
            val currentTimeMillis = System.currentTimeMillis()
            val orCreateDataWithoutSync = getOrCreateDataWithoutSync()
            updateData(orCreateDataWithoutSync)
            if (dataList != null && !dataList!!.isEmpty()) {
                dataInitialized = true
            }
            ULog.b(
                "MossInvitationEntry",
                "init data finish, time = " + (System.currentTimeMillis() - currentTimeMillis) + ", count =" + (if (orCreateDataWithoutSync == null || orCreateDataWithoutSync.getBizDataList() == null) null else orCreateDataWithoutSync.getBizDataList()
                    .size)
            )
        } else {
            ULog.c(
                "MossInvitationEntry",
                "init over no need " + (if (dataList != null) dataList!!.size else null)
            )
        }
    }

    override fun onMultiDataChanged(
        str: String?,
        aCMSMultiData: CMSMultiData<MossInvitationEntryCmsData?>?,
        z: Boolean
    ) {
        super.onMultiDataChanged(str, aCMSMultiData, z)
        if ("cms_personal_page_invitation_entry_config" == str) {
            if (dataList != null) {
                // Clearing empties the list held by any earlier caller of loadDataList or
                // peekDataList before the rebuild.
                dataList!!.clear()
            }
            updateData(aCMSMultiData)
            // The callback and dataList are read when this coroutine runs on the main thread, so a
            // clearCallback made before then skips delivery.
            MainScope().launch {
                if (callback != null) {
                    callback?.onReceiveValue(dataList)
                }
            }
        }
    }

    companion object {
        /**
         * The constructor is private, so this is the only place an instance is created.
         */
        var instance: MossInvitationEntryModel = MossInvitationEntryModel()
    }
}
