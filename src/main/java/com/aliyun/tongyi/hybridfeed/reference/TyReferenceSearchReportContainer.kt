/*
 * Holds the search-report references for one card and resolves "ty-reference:<n>" tags to them by
 * position. The list is rebuilt from the card body on each update and read through getTyReference,
 * so lookups reflect only the most recent update. Entries come from the current step's reference
 * object, and only when that object is a plugin result whose plugin code is "search_report".
 */
package com.aliyun.tongyi.hybridfeed.reference

import com.aliyun.midware.mainchat.deepresearch.CardBodyData
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchReport

class TyReferenceSearchReportContainer : TyReferenceBaseContainer() {

    private val mutableTyReferenceList = mutableListOf<TyReferenceSearchReport>()
    val tyReferenceList: List<TyReferenceSearchReport> = mutableTyReferenceList

    /**
     * Returns null when isTyReferenceTag rejects the tag, and EMPTY_TY_REFERENCE when the index is
     * out of range; for example, "ty-reference:2" with two entries gives the empty reference. A
     * suffix that is not an integer makes toInt throw.
     */
    fun getTyReference(tag: String): TyReferenceSearchReport? {
        if (!isTyReferenceTag(tag)) return null
        val prefix = "ty-reference:"
        val pos = tag.substringAfter(prefix)
        val index = pos.toInt()
        return mutableTyReferenceList.getOrNull(index)?:EMPTY_TY_REFERENCE
    }

    fun updateReferenceList(cardBodyData: CardBodyData?) {
        // Clearing first means a card with no references leaves the list empty.
        mutableTyReferenceList.clear()
        val tyReferenceList = cardBodyData?.getTyReferenceList()
        if(tyReferenceList.isNullOrEmpty()){
            return
        }
        mutableTyReferenceList += tyReferenceList
    }

    companion object {

        val EMPTY_TY_REFERENCE = TyReferenceSearchReport()

        fun CardBodyData.getTyReferenceList(): List<TyReferenceSearchReport>? {
            // With no current step reference the result is an empty list.
            val currentStepReferenceObj = this.getCurrentStepReference()?: return emptyList()
            return when(currentStepReferenceObj.getString("contentType")){
                ContentType.PLUGIN.type -> {
                    when(currentStepReferenceObj.getString("pluginCode")){
                        "search_report" -> {
                            val jsonObj =
                                currentStepReferenceObj.getJSONObject("content")
                            // An empty or missing "content" object skips the "pluginResult"
                            // lookup.
                            val arrayList = if (jsonObj.isNullOrEmpty()) null else jsonObj.getJSONArray("pluginResult")
                            if (arrayList.isNullOrEmpty()) emptyList() else arrayList.toJavaList(TyReferenceSearchReport::class.java)

                        }
                        else -> emptyList()
                    }
                }
                else -> emptyList()
            }
        }

    }



}
