/*
 * Handles the share-to-friend event for a chat card: the tapped card is copied into a one-entry
 * message list, and then a share popup is built and shown. Before the popup opens, a
 * share-creation request is sent that carries the card's checked question or answer ids. Its
 * callback posts a landing-page URL over RxBus. Platform clicks either request a new share for
 * that platform or share the image URL already held in ShareMemoryCache. Save, dismiss and close
 * go through the cache's image listener. transformToMsgData must run before showShareDialog,
 * because the dialog reads the sourceData it leaves.
 */
package com.aliyun.tongyi.mainchat.handler

import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.aliyun.midware.ServiceManager
import com.aliyun.midware.popup.share.ISharePopupDialog
import com.aliyun.midware.popup.share.ISharePopupDialogListener
import com.aliyun.midware.popup.share.ISharePopupService
import com.aliyun.midware.popup.share.ShareLayerStyle
import com.aliyun.midware.share.api.IShareService
import com.aliyun.midware.share.api.ShareCreateRequest
import com.aliyun.midware.share.api.ShareCreateResponse
import com.aliyun.midware.share.bean.ShareFunction
import com.aliyun.midware.share.bean.SharePlatform
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.mainchat.popup.IBuildShareImageListener
import com.aliyun.tongyi.mainchat.popup.ShareMemoryCache
import com.aliyun.tongyi.mainchat.popup.event.ShareImgEventData
import com.aliyun.tongyi.network.URLConst
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import java.util.UUID
import java.util.Vector

class ShareFriendHandler: IEndPointEventHandler<IMessageListPresenter> {

    /**
     * Sent as the shareModel of every request this handler builds.
     */
    private val shareModel = "chat"
    private val sharePopupService : ISharePopupService
    private var shareCustomLayer: ISharePopupDialog? = null
    internal  val shareService : IShareService
    /**
     * Replaced on every handled event by transformToMsgData and read only by showShareDialog, so
     * it holds just the latest card.
     */
    private var sourceData: Vector<MsgBeanV2>? = null

    /**
     * Both services are looked up once per handler instance and reused for every event.
     */
    init {
        sharePopupService = ServiceManager.getService(ISharePopupService::class.java)
        shareService = ServiceManager.getService(IShareService::class.java)
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.SHARE_FRIEND)
    }

    /**
     * Always returns true, so the event counts as handled even when sharing later does nothing.
     */
    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        val context = addon.obtainContext()

        val data = cardList[position]
        // Must run before showShareDialog, which builds dialogMessages from the sourceData set
        // here.
        transformToMsgData(data)

        showShareDialog(context, shareModel, data)
        return true
    }

    /**
     * customData defaults to null, and handleEvent never passes it, so requests from this path
     * carry null customData.
     */
    private fun showShareDialog(
        context: Context,
        shareModel: String,
        cardBean: BaseCardData,
        customData: JSONObject? = null
    ) {
        // Light or dark layer style follows the current theme at the moment the popup is created.
        val shareLayer = sharePopupService.createShareCustomLayer(
            context,
            if (DarkThemeManager.isLightMode()) ShareLayerStyle.LIGHT else ShareLayerStyle.DARK,
            sharePopupService.defaultPlatforms,
            listOf(ShareFunction.SAVE_IMAGE),
            object : ISharePopupDialogListener {
                override fun onSharePlatformClick(platform: SharePlatform) {
                    // An empty cached download URL means no share image exists yet, so a
                    // platform-specific creation request is sent; otherwise the preview is
                    // dismissed and the cached image is shared directly.
                    if (ShareMemoryCache.downloadShareUrl.isEmpty()) {
                        val request = buildShareCreateRequest()
                        request.sharePlatform = (platform.value)
                        request.shareRequestId = UUID.randomUUID().toString().replace("-", "")
                        shareService.shareByPlatform(context, request, platform, null)
                    } else {
                        val imageListener: IBuildShareImageListener? =
                            ShareMemoryCache.imageListener
                        if (imageListener != null) {
                            imageListener.dismissImgShare()
                        }
                        shareService.doRealShareImage(
                            context,
                            platform,
                            ShareMemoryCache.downloadShareUrl
                        )
                    }
                }

                // The request leaves sharePlatform unset; onSharePlatformClick fills it with the
                // clicked platform's value.
                private fun buildShareCreateRequest(): ShareCreateRequest {
                    val request = ShareCreateRequest()
                    request.shareChannel = "app"
                    request.shareType = "pic"
                    request.shareModel = (shareModel)
                    request.customData = (customData)
                    request.shareRequestId = UUID.randomUUID().toString().replace("-", "")
                    return request
                }

                // Returns false on every path. Save-image only has an effect when ShareMemoryCache
                // holds an image listener.
                override fun onShareFunctionClick(function: ShareFunction): Boolean {
                    if (function == ShareFunction.SAVE_IMAGE) {
                        val imageListener: IBuildShareImageListener? =
                            ShareMemoryCache.imageListener
                        if (imageListener != null) {
                            imageListener.saveShareImg()
                            return false
                        }
                    }
                    return false
                }

                // Dismissing and closing the layer both dismiss any pending image preview through
                // the same cached listener.
                override fun onDismiss() {
                    super.onDismiss()
                    val imageListener: IBuildShareImageListener? =
                        ShareMemoryCache.imageListener
                    if (imageListener != null) {
                        imageListener.dismissImgShare()
                    }
                }

                override fun onClose() {
                    super.onClose()
                    val imageListener: IBuildShareImageListener? =
                        ShareMemoryCache.imageListener
                    if (imageListener != null) {
                        imageListener.dismissImgShare()
                    }
                }
            })

        shareLayer.updateTitle("分享好友")
        // 弹出popup前, 执行创建
        val request = ShareCreateRequest()
        request.shareChannel = "app"
        request.shareType = "pic"
        request.shareModel = (shareModel)
        request.customData = (customData)
        // The platform is null here, and SharePlatform.NONE is passed below, because this creation
        // runs before the user has picked a platform.
        request.sharePlatform = null
        request.shareRequestId = UUID.randomUUID().toString().replace("-", "")

        // Only entries that are checked and are USER, BOT or BOT_TYPING become id pairs.
        // transformToMsgData does not set isChecked on its single entry, so the list may end up
        // empty.
        if (sourceData != null && sourceData!!.size > 0) {
            val dialogMessages: MutableList<ShareCreateRequest.MsgIdPair> = mutableListOf()
            for (s in sourceData!!) {
                // 只同步用户问题和答案
                if ((s.isAnswer() || s.isQuestion())
                    && s.isChecked
                ) {
                    val dialogMessage: ShareCreateRequest.MsgIdPair =
                        ShareCreateRequest.MsgIdPair()
                    dialogMessage.msgId = (s.msgId)
                    dialogMessage.sessionId = (s.sessionId)
                    dialogMessages.add(dialogMessage)
                }
            }
            request.dialogMessages = dialogMessages
        }

        // The callback ignores the response and builds the landing URL from the card's own payload
        // ids. For example, a null session id and message id m1 give format(URL, "", "m1").
        shareService.doCustomShareCreate(
            context,
            request,
            SharePlatform.NONE,
            null
        ) { response: ShareCreateResponse? ->
            val sessionId: String? =
                cardBean.payloadParams[PayloadParamType.SESSION_ID.type] as String?
            val msgId: String? =
                cardBean.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
            val safeSessionId = if (sessionId.isNullOrEmpty()) "" else sessionId
            val safeMsgId = if (msgId.isNullOrEmpty()) "" else msgId
            val url = String.format(URLConst.URL_SHARE_H5_LANDING_FOOD, safeSessionId, safeMsgId)
            RxBusUtil.send(ShareImgEventData.ShareImgUrlEvent(url))
        }
        shareLayer.show()
    }

    /**
     * 是否是回答
     */
    fun MsgBeanV2.isAnswer(): Boolean {
        // Both the BOT_TYPING and BOT sender types count as answers.
        return "BOT_TYPING" == senderType ||
                "BOT" == senderType
    }

    /**
     * 是否是提问
     */
    fun MsgBeanV2.isQuestion(): Boolean {
        // Only the USER sender type counts as a question.
        return "USER" == senderType
    }

    private fun transformToMsgData(cardBean: BaseCardData) {
        // Holds exactly one message copied from the card. The `as String?` casts throw if a
        // payload value is present but not a String.
        sourceData = Vector<MsgBeanV2>()
        val msgBeanV2 = MsgBeanV2()
        msgBeanV2.msgId = cardBean.payloadParams[PayloadParamType.MESSAGE_ID.type] as String?
        msgBeanV2.sessionId = cardBean.payloadParams[PayloadParamType.SESSION_ID.type] as String?
        msgBeanV2.senderType = cardBean.senderType
        sourceData?.add(msgBeanV2)
    }

    companion object {
        private val TAG: String = ShareFriendHandler::class.java.simpleName
    }
}
