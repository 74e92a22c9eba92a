/*
 * Defines the presenter behind the chat message list. It extends
 * HybridFeedListAdapter.IEventHandler, so the same object also takes the feed adapter's events,
 * and it exposes a Context, a HybridFeedViewModel and an optional IMessageListListener. An
 * implementation is attached to a ViewGroup through bindContainer, filled by append, batch append
 * or reset calls, refreshed for feedback and TTS changes, and torn down with release. The other
 * members open share and delete popups, route to other screens and show reference or deep research
 * details.
 */
package com.aliyun.tongyi.mainchat

import android.content.Context
import android.view.ViewGroup
import com.aliyun.midware.popup.share.ISharePopupDialog
import com.aliyun.midware.realtimerecording.RecordProcessStatus
import com.aliyun.tongyi.hybridfeed.HybridFeedListAdapter
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgFeedbackStatus
import com.aliyun.tongyi.hybridfeed.bean.link.ReferenceLink
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateResult
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicine
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicineSearch
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchReport
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchResult
import com.aliyun.tongyi.mainchat.model.message.ChatMessage
import com.aliyun.tongyi.mainchat.popup.impl.DeletePopupDialog
import com.luck.picture.lib.obj.OtherQuestionInfo

interface IMessageListPresenter : HybridFeedListAdapter.IEventHandler {
    /**
     * Nullable, so calls back to the input side must cope with no listener being attached.
     */
    val listener: IMessageListListener?

    fun obtainContext(): Context

    fun obtainHybridFeedViewModel(): HybridFeedViewModel

    fun bindContainer(container: ViewGroup)

    fun updateRecordsProcessResult(map: Map<String, RecordProcessStatus>)

    fun resetSession()

    fun appendMessage(message: ChatMessage)

    /**
     * Both the list and each element may be null, so implementations must handle null at both
     * levels.
     */
    fun batchAppendMessage(messages: List<ChatMessage?>?)

    /**
     * Unlike batchAppendMessage, this also takes a non-null searchMsgId along with the nullable
     * message list.
     */
    fun resetMessageList(messages: List<ChatMessage?>?, searchMsgId: String)

    fun reloadListByFeedback(
        feedbackStatus: MsgFeedbackStatus,
        targetMsgId: String
    )

    fun reloadListByTTS(playing: Boolean, targetMsgId: String)

    val lastVisibleMsgId: String?

    fun release()

    /**
     * Function0<Unit> is the Kotlin type () -> Unit.
     */
    fun doOnSessionRecycled(listener: Function0<Unit>)

    /**
     * lastChatMsg, deletePopup and sharePopup are nullable, so readers must handle null.
     */
    val lastChatMsg: BaseCardData?

    val deletePopup: DeletePopupDialog?

    val sharePopup: ISharePopupDialog?
    fun showSharePopup(selectedCards: List<BaseCardData?>, count: Int, canShowSaveImage: Boolean)

    fun updateShareList(selectedCards: List<BaseCardData?>)

    fun showDeletePopup(
        selectedCards: List<BaseCardData?>,
        count: Int
    )

    fun updateShareTitle(title: String)

    fun dismissShareDialog()

    fun leftMenuShow(showing: Boolean?)

    fun rightMenuShow(showing: Boolean?)

    fun isAppInForeground(): Boolean

    fun scrollToBottom()

    fun routerNavigator(uri: String)

    fun routeToWebView(url: String)

    fun routeToQuestionEdit(questionInfo: OtherQuestionInfo)

    fun routeToPhotoTranslate(param: TranslateResult)

    fun shareDeepResearchUrl(url: String)

    fun copyDeepResearchUrl(url: String)

    fun showDeepResearchDetail()

    fun showDeepResearchWebPreview(title: String, url: String)

    fun showCodeDetailExpand()

    fun showCodeDetailPreview()

    fun showTyReferenceLinkDetail(tyReferenceList: List<ReferenceLink>)

    fun showTyReferenceMetadataDocDetail(tyReferenceList: List<TyReferenceQuarkMedicine>)

    fun showTyReferenceQuarkMedicineSearchDetail(tyReferenceList: List<TyReferenceQuarkMedicineSearch>)

    fun showTyReferenceSearchReportDetail(tyReference: TyReferenceSearchReport)

    fun showTyReferenceUrl(tyReference: TyReferenceSearchResult)

    fun linkMsgGroupId(msgId: String, sessionId: String, msgGroupId: String)

    fun recordSendMessage(message: ChatMessage)

    fun recordRenderCard(card: BaseCardData)
    /**
     * heightRatio and radius default to null, so callers may pass only the url.
     */
    fun openHalfWindow(url: String, heightRatio: Float? = null, radius: Float? = null)
}
