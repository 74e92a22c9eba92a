/*
 * Contract for the object that drives the message list. It binds to a container view, fills,
 * appends to and resets the list from ChatMessage data, and refreshes cards for TTS, feedback and
 * recording status. It also opens the detail panels, previews, share and delete actions and
 * navigation routes that cards ask for. Because it extends the adapter's event handler, the same
 * object also receives the list adapter's card events. Host callbacks come back through
 * getListener, whose result is nullable.
 */
package com.aliyun.tongyi.messagelist

import android.content.Context
import android.view.ViewGroup
import com.aliyun.midware.realtimerecording.RecordProcessStatus
import com.aliyun.tongyi.hybridfeed.HybridFeedListAdapter
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgFeedbackStatus
import com.aliyun.tongyi.hybridfeed.bean.link.ReferenceLink
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateResult
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicine
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicineSearch
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchReport
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceSearchResult
import com.aliyun.tongyi.markwon.quark.block.QuarkRefSourceInlineBlock
import com.aliyun.tongyi.messagelist.model.message.ChatMessage
import com.luck.picture.lib.obj.OtherQuestionInfo

interface IMessageListPresenter : HybridFeedListAdapter.IEventHandler {

    fun bindContainer(container: ViewGroup)

    fun setSupportTts(enable: Boolean)

    fun updateRecordsProcessResult(map: Map<String, RecordProcessStatus>)

    fun linkMsgGroupId(msgId: String, sessionId: String, msgGroupId: String)

    fun reloadListByTTS(playing: Boolean, targetMsgId: String)

    fun updateIntent(intent: HybridFeedIntent)

    fun resetSession()

    fun resetMessageList(messages: List<ChatMessage>?, searchMsgId: String)

    fun release()

    fun getLastMsg(): BaseCardData?


    fun showDeepResearchWebPreview(title: String, url: String)

    fun showDeepResearchDetail()

    fun shareDeepResearchUrl(url: String)

    fun copyDeepResearchUrl(url: String)

    /**
     * aiWriteMultiResultTabId is nullable, so a feedback reload can name a message without naming
     * a result tab.
     */
    fun reloadListByFeedback(feedbackStatus: MsgFeedbackStatus, targetMsgId: String, aiWriteMultiResultTabId: String?)


    fun scrollToBottom()

    fun getLastChatMsg(): BaseCardData?

    fun recordSendMessage(message: ChatMessage)

    fun recordRenderCard(card: BaseCardData)

    fun obtainContext(): Context

    /**
     * The batch form accepts a null list, while appendMessage takes exactly one non-null message.
     */
    fun batchAppendMessage(messages: List<ChatMessage>?)

    fun appendMessage(message: ChatMessage)

    //跳转逻辑
    fun routeToWebView(url: String)

    fun routerNavigator(uri: String)

    fun routeToPhotoTranslate(param: TranslateResult)

    fun routeToQuestionEdit(questionInfo: OtherQuestionInfo)

    fun doOnSessionRecycled(listener: () -> Unit)

    fun showOrUpdateShareAction(selectedCards: List<BaseCardData>)

    fun showOrUpdateDeleteAction(selectedCards: List<BaseCardData>)

    fun showReferenceQuarkSourceInlineListDetail(sourceInlineList : List<QuarkRefSourceInlineBlock.RefSourceInlineItemBean>)

    /**
     * heightRatio and radius default to null; Kotlin passes these interface defaults on to
     * implementers, which cannot redeclare them.
     */
    fun openHalfWindow( url: String,
                        heightRatio: Float? = null,
                        radius: Float? = null)

    fun showCodeDetailPreview()

    fun showCodeDetailExpand()

    /**
     * isCOT defaults to false, so callers that omit it get the non-COT detail.
     */
    fun showDeepThinkDetail(isCOT: Boolean = false)
    /**
     * Overload of the card-based showOrUpdateShareAction, chosen by argument type: a String URL
     * here, a list of BaseCardData above.
     */
    fun showOrUpdateShareAction(webUrl: String)

    fun showTyReferenceUrl(tyReference: TyReferenceSearchResult)

    fun showTyReferenceSearchReportDetail(tyReference: TyReferenceSearchReport)

    fun showTyReferenceLinkDetail(tyReferenceList: List<ReferenceLink>)

    fun showTyReferenceQuarkMedicineSearchDetail(tyReferenceList: List<TyReferenceQuarkMedicineSearch>)

    fun showTyReferenceMetadataDocDetail(tyReferenceList: List<TyReferenceQuarkMedicine>)

    /**
     * The result is nullable, so calls on the host listener need a null check.
     */
    fun getListener(): IMessageListListener?
    fun getLastVisibleMsgId(): String?

    fun obtainHybridFeedViewModel() : HybridFeedViewModel
}
