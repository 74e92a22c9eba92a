/*
 * Dispatches six reference-related event types to matching presenter methods that show reference
 * details. The event action picks the branch, and the payload must have the type that branch
 * expects: either a single result or report object, or a list. A payload of the wrong type is
 * ignored without error, yet true is returned in every case, so the event always counts as
 * handled.
 */
package com.aliyun.tongyi.messagelist.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.bean.link.ReferenceLink
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchReport
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicine
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicineSearch
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchResult
import com.aliyun.tongyi.markwon.quark.block.QuarkRefSourceInlineBlock
import com.aliyun.tongyi.messagelist.IMessageListPresenter

class NativeShowTyReferenceDetailHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.NATIVE_SHOW_TY_REFERENCE_URL,
            EventType.NATIVE_SHOW_REFERENCE_LINK,
            EventType.NATIVE_SHOW_TY_REFERENCE_DETAIL,
            EventType.NATIVE_SHOW_TY_REFERENCE_LIST_DETAIL,
            EventType.NATIVE_SHOW_QUARK_MEDICINE_LIST_DETAIL,
            EventType.NATIVE_SHOW_QUARK_REFERENCE_SOURCE_INLINE_LIST_DETAIL,
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val reportModel = event.obj
        // Only the six actions from canHandleEvents reach here; any other does nothing.
        when (event.action) {
            // The single-object branches rely on Kotlin smart casts after the is check, so no
            // explicit cast is needed there.
            EventType.NATIVE_SHOW_TY_REFERENCE_URL -> {
                if (reportModel is TyReferenceSearchResult) {
                    addon.showTyReferenceUrl(reportModel)
                }
            }
            EventType.NATIVE_SHOW_REFERENCE_LINK -> {
                // The check "is List<*>" only confirms that the payload is a list. Because of type
                // erasure, the element type in the cast is not checked, so wrong elements surface
                // only when the presenter reads them.
                if (reportModel is List<*>) {
                    addon.showTyReferenceLinkDetail(reportModel as List<ReferenceLink>)
                }
            }
            EventType.NATIVE_SHOW_TY_REFERENCE_DETAIL -> {
                if (reportModel is TyReferenceSearchReport) {
                    addon.showTyReferenceSearchReportDetail(reportModel)
                }
            }
            // Like the other list branches, this one takes its element type from the event action
            // alone, not from the list's contents.
            EventType.NATIVE_SHOW_TY_REFERENCE_LIST_DETAIL -> {
                if (reportModel is List<*>) {
                    addon.showTyReferenceMetadataDocDetail(reportModel as List<TyReferenceQuarkMedicine>)
                }
            }
            EventType.NATIVE_SHOW_QUARK_MEDICINE_LIST_DETAIL -> {
                if (reportModel is List<*>) {
                    addon.showTyReferenceQuarkMedicineSearchDetail(reportModel as List<TyReferenceQuarkMedicineSearch>)
                }
            }
            EventType.NATIVE_SHOW_QUARK_REFERENCE_SOURCE_INLINE_LIST_DETAIL -> {
                if (reportModel is List<*>) {
                    addon.showReferenceQuarkSourceInlineListDetail(reportModel as List<QuarkRefSourceInlineBlock.RefSourceInlineItemBean>)
                }
            }
            else -> {}
        }
        return true
    }

}
