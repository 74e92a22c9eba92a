/*
 * Shows reference details for five reference events by branching on the event action. Each branch
 * casts the event object with as? to the payload type expected for that action. A matching object
 * goes to the corresponding presenter method, and a mismatched object is skipped silently. The
 * handler returns true for every event, even when nothing was shown.
 */
package com.aliyun.tongyi.mainchat.handler

import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchReport
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchResult
import com.aliyun.tongyi.mainchat.IMessageListPresenter

/**
 * 自研的reference 支持
 */
class NativeShowTyReferenceDetailHandler : IEndPointEventHandler<IMessageListPresenter> {
    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.NATIVE_SHOW_TY_REFERENCE_URL,
            EventType.NATIVE_SHOW_REFERENCE_LINK,
            EventType.NATIVE_SHOW_TY_REFERENCE_DETAIL,
            EventType.NATIVE_SHOW_TY_REFERENCE_LIST_DETAIL,
            EventType.NATIVE_SHOW_QUARK_MEDICINE_LIST_DETAIL
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val eventObj = event.obj
        // The else branch covers any action outside the five listed in canHandleEvents and does
        // nothing, but still ends in true.
        when (event.action) {
            EventType.NATIVE_SHOW_TY_REFERENCE_URL -> {
                (eventObj as? TyReferenceSearchResult)?.run {
                    addon.showTyReferenceUrl(this)
                }
            }

            // as? on a generic list checks only that the object is a List; because of type erasure
            // the element type is not verified at runtime.
            EventType.NATIVE_SHOW_REFERENCE_LINK -> {
                (eventObj as? List<com.aliyun.tongyi.hybridfeed.bean.link.ReferenceLink>)?.run {
                    addon.showTyReferenceLinkDetail(this)
                }
            }

            // A single search report object, not a list, is expected here.
            EventType.NATIVE_SHOW_TY_REFERENCE_DETAIL -> {
                (eventObj as? TyReferenceSearchReport)?.run {
                    addon.showTyReferenceSearchReportDetail(this)
                }
            }

            // This branch expects TyReferenceQuarkMedicine items and opens the metadata document
            // detail. The next branch expects TyReferenceQuarkMedicineSearch items and opens the
            // medicine search detail.
            EventType.NATIVE_SHOW_TY_REFERENCE_LIST_DETAIL -> {
                (eventObj as? List<com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicine>)?.run {
                    addon.showTyReferenceMetadataDocDetail(this)
                }
            }

            EventType.NATIVE_SHOW_QUARK_MEDICINE_LIST_DETAIL -> {
                (eventObj as? List<com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicineSearch>)?.run {
                    addon.showTyReferenceQuarkMedicineSearchDetail(this)
                }
            }


            else -> {}
        }
        //返回true，外部不继续处理
        return true
    }
}
