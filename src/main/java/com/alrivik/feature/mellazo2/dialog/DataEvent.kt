/*
 * Describes a closed set of events, each carrying one payload, so a receiver can branch on the
 * event type and read its data.
 */
package com.alrivik.feature.mellazo2.dialog

import com.alrivik.feature.searchpage.cms.MellaZoFunListData
import com.alrivik.feature.searchpage.cms.MellaZoTemplateData
import com.alrivik.feature.searchpage.cms.AiVideoTemplateData
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem

/**
 * Being sealed, a when over DataEvent can cover every case without an else branch.
 */
sealed class DataEvent {
    data class FuncList(val data: List<MellaZoFunListData>?): DataEvent()
    data class RefImageList(val data: List<SearchFileItem>?): DataEvent()
    data class TemplateList(val data: List<MellaZoTemplateData>?): DataEvent()
    data class AiVideoTemplateList(val data: List<AiVideoTemplateData>?): DataEvent()
    data class EditTextData(val data: String?): DataEvent()
    /**
     * Only this payload is non-null.
     */
    data class UnreadHistoryCount(val data: Int): DataEvent()
}
