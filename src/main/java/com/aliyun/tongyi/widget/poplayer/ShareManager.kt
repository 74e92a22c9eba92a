/*
 * Lets a user pick question/answer pairs from a chat list and share them as a link, an image page
 * or a social post. The selected-pair count goes out to observers, and the checked messages become
 * share-create requests or JSON payloads. The share-create endpoint is called, and the result goes
 * to a social share SDK, the clipboard or an image-URL event. The usual order is:
 * startShareFunction pre-selects a pair, changeShareStateForPair toggles pairs up to THRESHOLD,
 * and genMessageList snapshots the selection and clears the checks. The request and payload
 * builders, and then getShareInfoAndDoFunction or the handleShare* methods, consume that snapshot.
 * All state is mutable and shared on this singleton, so panelParam, agentCardInfo, requestId and
 * the stored session/message ids must be set before the methods that read them.
 */
package com.aliyun.tongyi.widget.poplayer

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.beans.ShareBean
import com.aliyun.tongyi.beans.ShareBean.AgentInfo
import com.aliyun.tongyi.beans.ShareCreateRequest
import com.aliyun.tongyi.beans.ShareCreateRes
import com.aliyun.tongyi.browser.pha.TYPHAUtil
import com.aliyun.tongyi.chatcard.bean.SharePanelParam
import com.aliyun.tongyi.event.bean.ShareParamsEventAgent
import com.aliyun.tongyi.event.bean.ShareParamsMessageItem
import com.aliyun.tongyi.kit.utils.MessageCallback
import com.aliyun.tongyi.kit.utils.RxBusUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.popup.IBuildShareImageListener
import com.aliyun.tongyi.mainchat.popup.event.ShareImgEventData
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.share.api.ShareService
import com.aliyun.tongyi.share.api.ShareServiceParams
import com.aliyun.tongyi.share.module.share.utils.ShareUtils
import com.aliyun.tongyi.uikit.widget.dialog.AliyunSnackbar
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.utils.UmengUtils
import com.aliyun.ut.tracker.UTTrackerHelper
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import java.util.Observable
import java.util.Vector
import okhttp3.Call

/**
 * Extends java.util.Observable so listeners receive pairCount after each change. notifyObservers
 * only delivers after setChanged, which is why both updatePairCount overloads call the two in that
 * order.
 */
object ShareManager : Observable() {

    const val TAG = "ShareManager"

    /**
     * Number of selected question/answer pairs. Only this object writes it. It is reset to 0 by
     * every isShareMode assignment and by resetValue, and decrementing never takes it below 0.
     */
    var pairCount = 0
        private set

    /**
     * When non-null, its shareType, module and dialogMessages replace the defaults "url" and the
     * CHAT model in the handleShare* methods. The foodImage branch also copies its agentId and
     * agentType.
     */
    var panelParam: SharePanelParam? = null

    var isImgPreviewShare = false

    //阈值 目前是写死的
    var THRESHOLD = 3

    /**
     * Overwritten by each successful share-create response. It falls back to an empty string when
     * the response carries no shareId.
     */
    var shareId = ""

    /**
     * Goes into shareRequestId for the Vector and msgList overloads of obtainCustomSharedReq and
     * into the share_requestId tracker field. Nothing here assigns it, so callers set it before
     * building requests.
     */
    var requestId = ""

    /**
     * Default agent for the handleShare* methods. Its agentId becomes the request's agentId, or an
     * empty string when it is null.
     */
    var agentCardInfo: AgentInfo? = null

    /**
     * Snapshot of checked question/answer ids filled by genMessageList and consumed by the
     * four-argument obtainCustomSharedReq.
     */
    var dialogMessages: ArrayList<ShareCreateRequest.MsgIdPair> = ArrayList()

    var buildShareImageListener: IBuildShareImageListener?= null

    /**
     * Type-tagged snapshot rebuilt by genNeedSharedMsg and read by
     * obtainNeedSharedMsgOnImgPreview.
     */
    var messageList : ArrayList<ShareBean.ShareMsgItem> = ArrayList()

    /**
     * Every assignment, true or false, zeroes pairCount without notifying observers. Only entering
     * share mode also clears shareJsonString.
     */
    var isShareMode = false
        set(value) {
            pairCount = 0
            field = value
            if (value) {
                shareJsonString = ""
            }
            TLogger.debug(TAG, "isShareMode update: " + value)
        }

    /**
     * JSON payload for the image-share page. It is written by the BUILD_IMAGE branch and by
     * handleShareForFoodImage, and cleared when share mode starts or by resetValue.
     */
    var shareJsonString = ""

    var downloadShareUrl = ""

    /**
     * Returns an empty string both when agentCardInfo is null and when serialization throws, so
     * callers cannot tell those cases apart.
     */
    fun obtainAgentCardJson() : String {
        return try {
            agentCardInfo?.let {
                JSON.toJSONString(it)
            } ?: ""
        } catch (e: Exception){
            ""
        }
    }

    /**
     * Used on the image-preview path instead of toggling isShareMode. The count and payload are
     * cleared while the share-mode flag keeps its current value.
     */
    private fun resetValue() {
        pairCount = 0
        shareJsonString = ""
    }

    /**
     * Order matters: old checks are cleared before the default pair is selected. Otherwise checks
     * from a previous session would stay visible while pairCount restarts at 0. With isImgPreview,
     * isShareMode is left as it is.
     */
    fun startShareFunction(sourceData: Vector<MsgBeanV2>, selectedBean: MsgBeanV2, isImgPreview: Boolean = false) {
        if (!isImgPreview) {
            isShareMode = true
        }else{
            resetValue()
        }
        recoveryCheckedStateInSource(sourceData)
        initDefaultPairForShareActionItem(sourceData, selectedBean)
    }

    /**
     * Only overwrites and broadcasts the count. No message's checked state changes.
     */
    fun startShareFunction(num: Int) {
        updatePairCount(num)

    }

    /**
     * Collects checked questions and answers in list order, then clears every check. It must run
     * after the user finishes selecting. Example: for [Q1, A1, Q2, A2] with Q2 and A2 checked,
     * dialogMessages becomes [Q2, A2]. Afterwards, the Vector-based builders that read isChecked
     * find nothing checked.
     */
    fun genMessageList(sourceData: Vector<MsgBeanV2>){
        dialogMessages.clear()
        for (bean in sourceData) {
            if (bean.isAnswer() || bean.isQuestion()) {
                if (bean.isChecked) {
                    val msg = ShareCreateRequest.MsgIdPair()
                    msg.msgId = bean.msgId
                    msg.sessionId = bean.sessionId
                    dialogMessages.add(msg)
                }
            }
        }

        // Must run before the checks are cleared on the next line, because it reads isChecked too.
        genNeedSharedMsg(sourceData)

        recoveryCheckedStateInSource(sourceData)
    }



    /**
     * With isImgPreview the flag is not touched, so pairCount keeps its value and observers are
     * not notified. Only the checks are cleared.
     */
    fun stopShareFunction(sourceData: Vector<MsgBeanV2>, isImgPreview: Boolean = false) {
        if (!isImgPreview) {
            isShareMode = false
        }
        recoveryCheckedStateInSource(sourceData)
    }

    /**
     * Only question and answer items are unchecked. Items of other sender types keep their
     * isChecked value.
     */
    private fun recoveryCheckedStateInSource(sourceData: Vector<MsgBeanV2>) {
        if (sourceData.size == 0) {
            return
        }
        for (bean in sourceData) {
            if (bean.isAnswer() || bean.isQuestion()) {
                bean.isChecked = false
            }
        }
    }


    /**
     * Has no upper bound itself; changeShareStateForPair enforces THRESHOLD before calling it.
     * Unchecking at 0 leaves 0 but still notifies observers.
     */
    fun updatePairCount(isCheck: Boolean) {
        if (isCheck) {
            pairCount++
        } else {
            if (pairCount > 0) {
                pairCount--
            }
        }
        setChanged()
        notifyObservers(pairCount)
    }

    /**
     * Replaces the count outright, so observers may see a value that no longer matches the checked
     * items.
     */
    fun updatePairCount(num: Int) {
        pairCount = num
        setChanged()
        notifyObservers(pairCount)
    }

    /**
     * Tags BOT and BOT_TYPING items as "answer" and USER items as "question", keeping list order.
     * Unchecked items and other sender types are skipped.
     */
    private fun genNeedSharedMsg(sourceData: Vector<MsgBeanV2>) {
        messageList.clear()
        for (bean in sourceData) {
            if (bean.isAnswer()) {
                if (bean.isChecked) {
                    val msg = ShareBean.ShareMsgItem()
                    msg.type = "answer"
                    msg.msgId = bean.msgId
                    msg.sessionId = bean.sessionId
                    messageList.add(msg)
                }
            } else if (bean.isQuestion()) {
                if (bean.isChecked) {
                    val msg = ShareBean.ShareMsgItem()
                    msg.type = "question"
                    msg.msgId = bean.msgId
                    msg.sessionId = bean.sessionId
                    messageList.add(msg)
                }
            }
        }

    }

    /**
     * sourceData is only tested for emptiness; the messages come from the messageList field, so
     * genMessageList must have run first. Returns an empty string for an empty list or when
     * serialization fails.
     */
    fun obtainNeedSharedMsgOnImgPreview(sourceData: Vector<MsgBeanV2>, agentInfo: AgentInfo?) : String {
        if (sourceData.size == 0) {
            return ""
        }
        val shareBean = ShareBean()
        if (agentInfo != null) {
            shareBean.agentInfo = agentInfo
        }
        shareBean.messageList = messageList
        var result = ""
        try {
            result = JSON.toJSONString(shareBean)
        } catch (e: Exception) {
            TLogger.error(TAG, "obtainCheckedMsgV2: ${e}.message")
        }
        return result
    }

    /**
     * Builds a fresh local list from isChecked at call time, so it must run before genMessageList
     * clears the checks. The messageList field is left alone. Returns an empty string for an empty
     * source or a serialization error.
     */
    fun obtainNeedSharedMsgV2(sourceData: Vector<MsgBeanV2>, agentInfo: AgentInfo?) : String {
        if (sourceData.size == 0) {
            return ""
        }
        val shareBean = ShareBean()
        if (agentInfo != null) {
            shareBean.agentInfo = agentInfo
        }
        val messageList = ArrayList<ShareBean.ShareMsgItem>()
        for (message in sourceData) {
            if (message.isAnswer()) {
                if (message.isChecked) {
                    val msg = ShareBean.ShareMsgItem()
                    msg.type = "answer"
                    msg.msgId = message.msgId
                    msg.sessionId = message.sessionId
                    messageList.add(msg)
                }
            } else if (message.isQuestion()) {
                if (message.isChecked) {
                    val msg = ShareBean.ShareMsgItem()
                    msg.type = "question"
                    msg.msgId = message.msgId
                    msg.sessionId = message.sessionId
                    messageList.add(msg)
                }
            }
        }
        shareBean.messageList = messageList
        var result = ""
        try {
            result = JSON.toJSONString(shareBean)
        } catch (e: Exception) {
            TLogger.error(TAG, "obtainCheckedMsgV2: ${e}.message")
        }
        return result
    }

    /**
     * Copies each item's type unchanged and skips no entries. An empty list yields JSON with an
     * empty message list rather than an empty string.
     */
    fun obtainNeedSharedMsgV2(sourceData: ArrayList<ShareParamsMessageItem>, agentInfo: AgentInfo?) : String {
        val shareBean = ShareBean()
        if (agentInfo != null) {
            shareBean.agentInfo = agentInfo
        }
        val messageList = ArrayList<ShareBean.ShareMsgItem>()
        for (message in sourceData) {
            val msg = ShareBean.ShareMsgItem()
            msg.type = message.type
            msg.msgId = message.msgId
            msg.sessionId = message.sessionId
            messageList.add(msg)
        }
        shareBean.messageList = messageList
        var result = ""
        try {
            result = JSON.toJSONString(shareBean)
        } catch (e: Exception) {
            TLogger.error(TAG, "obtainCheckedMsgV2-EventMessageItem: ${e}.message")
        }
        TLogger.debug(TAG, "obtainNeedSharedMsgV2-result: $result")
        return result
    }

    /**
     * Always a "pic" share. dialogMessages stays unset when sourceData is null or empty.
     */
    fun obtainCustomSharedReq(sourceData: Vector<MsgBeanV2>?, model: String, platform: String?, agentIdStr: String = "") : ShareCreateRequest {
        val req = ShareCreateRequest()
        req.shareChannel = "app"
        req.shareType = "pic"
        req.shareModel = model
        req.sharePlatform = platform
        req.agentId = agentIdStr
        req.shareRequestId = requestId
        sourceData?.run {
            if (sourceData.size == 0) {
                // return@run only leaves the run block; the request is still returned without
                // messages.
                return@run
            }
            val messages = ArrayList<ShareCreateRequest.MsgIdPair>()
            for (message in sourceData) {
                if (message.isAnswer() || message.isQuestion()) {
                    if (message.isChecked) {
                        val msg = ShareCreateRequest.MsgIdPair()
                        msg.msgId = message.msgId
                        msg.sessionId = message.sessionId
                        messages.add(msg)
                    }
                }
            }

            req.dialogMessages = messages
        }

        return req
    }

    /**
     * Sets only channel, model and customData. No share type, platform, agent or request id is
     * set.
     */
    fun obtainSimpleCustomSharedReq(model: String, data: JSONObject?) : ShareCreateRequest {
        val req = ShareCreateRequest()
        req.shareChannel = "app"
        req.shareModel = model
        req.customData = data
        return req
    }

    /**
     * Uses the dialogMessages snapshot from genMessageList. Unlike the other overloads, it does
     * not set shareRequestId.
     */
    fun obtainCustomSharedReq(type: String, model: String, platform: String?, agentIdStr: String) : ShareCreateRequest {
        val req = ShareCreateRequest()
        req.shareChannel = "app"
        req.shareType = type
        req.shareModel = model
        req.sharePlatform = platform
        req.agentId = agentIdStr
        req.dialogMessages = dialogMessages
        return req
    }

    /**
     * A null msgList gives an empty message list, not null. Each item's type is dropped, since
     * MsgIdPair holds only ids.
     */
    fun obtainCustomSharedReq(type: String, model: String, platform: String?, agentIdStr: String, msgList: ArrayList<ShareParamsMessageItem>? ) : ShareCreateRequest {
        val req = ShareCreateRequest()
        req.shareChannel = "app"
        req.shareType = type
        req.shareModel = model
        req.sharePlatform = platform
        req.agentId = agentIdStr
        req.shareRequestId = requestId

        val messages = ArrayList<ShareCreateRequest.MsgIdPair>()
        msgList?.let {
            for (item in msgList) {
                val msg = ShareCreateRequest.MsgIdPair()
                msg.msgId = item.msgId
                msg.sessionId = item.sessionId
                messages.add(msg)
            }
        }
        req.dialogMessages = messages

        return req
    }

    /**
     * When a platform is given, the app-installed check runs before any network call; a missing
     * app only shows a toast. The request is posted asynchronously. On success, a non-empty
     * platform goes to the SDK share, func "link" goes to the clipboard and func "foodImage" goes
     * to the image-URL event. Every other success is only tracked.
     */
    fun getShareInfoAndDoFunction(
        ctx: Context,
        request: ShareCreateRequest,
        func: String = "",
        platform: String = "",
        agent: AgentInfo? = null
    ) {
        if (platform.isNotEmpty()) {
            val b = UmengUtils.isPlatformAPPInstalled(ctx, platform)
            if (!b) {
                val showContent = ctx.getString(R.string.share_no_app)
                showToast(ctx, showContent)
                return
            }
        }
        TLogger.debug(TAG, "参数： " + JSON.toJSONString(request))
        val service: ShareService = ARouter.getInstance().navigation(ShareService::class.java)
        ApiCaller.getInstance()
            .callApiAsync(Constants.URL_SHARE_CREATE, "POST", JSON.toJSONString(request),
                object : ApiCaller.ApiCallback<ShareCreateRes>() {
                    override fun onResponse(response: ShareCreateRes?) {
                        super.onResponse(response)
                        // Success needs the success flag and non-null data. Anything else only
                        // logs the error code and message, and tracking is skipped.
                        if (response != null && response.success && response.data != null) {
                            TLogger.debug(
                                TAG,
                                "shareInfoFromApi Request = ${JSON.toJSONString(request)} \n Response = ${JSON.toJSONString(response.data)}"
                            )
                            val share: ShareServiceParams.Share = ShareServiceParams.Share()
                            share.show = true
                            share.targets = emptyList<String>()
                            val config: ShareServiceParams.ShareConfig =
                                ShareServiceParams.ShareConfig()
                            share.config = config
                            // Uses a fixed fallback title when the response has none.
                            config.title = response.data?.title
                                ?: "来通义App，更多精彩等你探索"
                            config.content = response.data?.content
                            config.imageUrl = response.data?.icon
                            config.url = response.data?.shareUrl
                            // Stored before the branch dispatch, so it is updated even when the
                            // link branch returns early.
                            shareId = response.data?.shareId ?: ""
                            // Starts as the caller's platform. The link branch rewrites it to
                            // "generateLink" so the tracker does not record an empty platform.
                            var trackerPlatform = platform
                            if (platform.isNotEmpty()) {
                                doRealShareByUmeng(ctx, platform, share)
                            } else if (func == "link") {
                                // 首先获取剪切板内需要复制的内容
                                var copyStr = config.url
                                // Without a share URL, this returns before the clipboard write and
                                // before shareTracker, so nothing is tracked.
                                if (copyStr.isNullOrEmpty()) {
                                    TLogger.error(TAG, "获取分享链接接口失败")
                                    return
                                }
                                // The server's copyContent wins when present. Otherwise the
                                // wording depends on shareModel: "chat", "agentCard" and "agent"
                                // each get a sentence, and "agent" differs by publishScope. Any
                                // other model copies the bare URL. Example: model "agent", scope
                                // not "public", no copyContent gives the "created" wording with
                                // the agent name, or a fixed word when the name is null.
                                copyStr = response.data?.copyContent ?: if ("chat" == request.shareModel) {
                                    "我向通义提了一个问题，点击链接查看：$copyStr"
                                }else if ("agentCard" == request.shareModel) {
                                    "来通义App，和${agent?.name?:"智能体"}对话，点击链接查看：$copyStr"
                                } else if ("agent" == request.shareModel) {
                                    if(agent?.publishScope == "public"){
                                        "来通义App，和${agent?.name?:"智能体"}对话，点击链接查看：$copyStr"
                                    }else{
                                        "这是我创建的${agent?.name?:"智能体"}，来通义App创建智能体吧，点击链接查看：$copyStr"
                                    }
                                }else {
                                    copyStr
                                }
                                val clipboard =
                                    ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                // 创建一个新的文本clip对象
                                val clip: ClipData = ClipData.newPlainText(
                                    "aliyun_tongyi_copy_key_share_link",
                                    copyStr
                                )
                                // 把clip对象放在剪贴板中
                                clipboard.setPrimaryClip(clip)
                                try {
                                    // Shown on the top recorded activity when one exists, else on
                                    // ctx. A failure is caught, so the copied text stays and
                                    // tracking still runs.
                                    KAliyunUI.showSnackBar(
                                        ActivityRecordManager.topActivityRecord ?: ctx,
                                        ctx.getString(R.string.copy_share_succ),
                                        AliyunSnackbar.Mode.SHOW,
                                        R.drawable.ic_toast_success,
                                        Gravity.CENTER
                                    )
                                } catch (e: java.lang.Exception) {
                                    TLogger.debug(TAG, "error: " + e.message)
                                    e.printStackTrace()
                                }

                                trackerPlatform = "generateLink"
                            } else if (func == "foodImage") {
                                // Builds event params from panelParam's agent id and type, with
                                // empty name and picture and a fixed "public" scope, then hands
                                // them to handleShareForFoodImage.
                                var shareParams = SharePanelParam()
                                if (panelParam != null) {
                                    panelParam!!.shareType = panelParam!!.shareType
                                    shareParams.module = panelParam!!.module
                                    shareParams.agentId = panelParam!!.agentId
                                    shareParams.agentType = panelParam!!.agentType
                                }
                                val messageItem = ShareParamsEventAgent()
                                if (panelParam != null) {
                                    messageItem.agentId = panelParam!!.agentId
                                    messageItem.agentType = panelParam!!.agentType
                                }
                                messageItem.name = ""
                                messageItem.profilePictureUrl = ""
                                messageItem.publishScope = "public"

                                handleShareForFoodImage(messageItem)

                            }
                            // Runs for every successful response that reaches here, whichever
                            // branch was taken.
                            shareTracker(response,ctx,request,func,trackerPlatform,agent)
                        } else {
                            TLogger.error(
                                TAG,
                                "call " + Constants.URL_SHARE_CREATE + " failed, errorCode = " + response?.errorCode + ", errorMsg = " + response?.errorMsg
                            )
                        }
                    }

                    override fun onFailure(call: Call?, e: Exception?) {
                        super.onFailure(call, e)
                        TLogger.error(
                            TAG,
                            "call " + Constants.URL_SHARE_CREATE + " failed, errorCode = " + e?.message
                        )
                    }
                })

    }

    /**
     * share_result is the share URL when shareModel is "url" and the icon otherwise. func "link"
     * reports the raw platform, other values except "image" report the mapped name, and "image"
     * reports nothing. Example: func "" with "wxtimeline" sends share_platform "circleOfFriends".
     */
    fun shareTracker(response: ShareCreateRes?, ctx: Context, request: ShareCreateRequest,
                     func: String = "", platform: String = "", agent: AgentInfo? = null) {
        //分享埋点
        val shareContent = genShareContentJsonStr(request,agent)
        val shareResult =if ("url" == request.shareModel) {
            response?.data?.shareUrl ?:""
        }else{
            response?.data?.icon ?: ""
        }
        val params: MutableMap<String, String> = HashMap()
        params["share_requestId"] = requestId
        params["share_model"] = request.shareModel?:""
        params["share_terminal"] = "app"
        params["share_type"] = request.shareType?:""
        params["share_id"] = response?.data?.shareId ?: ""
        params["share_content"] = shareContent
        params["share_result"] = shareResult
        if (func == "link") {
            params["share_platform"] = platform
            UTTrackerHelper.viewClickReporter(ctx, "sendShare", params)
        } else if (func != "image") {
            params["share_platform"] = getTrackerPlatformName(platform)
            UTTrackerHelper.viewClickReporter(ctx, "sendShare", params)
        }
    }

    /**
     * Combines the agent id, or an empty string, with the request's message ids and its customData
     * into one JSON string for the tracker.
     */
    fun genShareContentJsonStr(request: ShareCreateRequest, agent: AgentInfo? = null): String {
        val contentJsonObj = JSONObject()
        contentJsonObj["agentId"] = agent?.agentId ?: ""
        contentJsonObj["chats"] = genDialogMessagesJsonArr(request)
        contentJsonObj["customData"] = request.customData
        return contentJsonObj.toString()
    }

    /**
     * Maps share platform keys to tracker names. Unknown keys pass through unchanged.
     */
    private fun getTrackerPlatformName(platform: String): String {
        return when (platform) {
            "wxtimeline" -> "circleOfFriends"
            "sinaweibo" -> "microBlog"
            "wxfriend" -> "weixinFriends"
            "qq" -> "qqFriends"
            "qzone" -> "qqSpace"
            "dingtalk" -> "dingtalk"
            else -> platform
        }
    }

    /**
     * A null dialogMessages list yields an empty array.
     */
    private fun genDialogMessagesJsonArr(request: ShareCreateRequest): JSONArray {
        val messages = JSONArray()
        request.dialogMessages?.forEach {
            val messageObj: MutableMap<String, Any?> = JSONObject()
            messageObj["msgId"] = it.msgId
            messageObj["sessionId"] = it.sessionId
            messages.add(messageObj)
        }
        return messages
    }

    /**
     * Checks the app is installed before sharing and only shows a toast otherwise. In that case
     * neither callback is told. Error and cancel both count as failure, and the JS callback always
     * gets an empty message.
     */
    fun doRealShareImage(
        ctx: Context,
        platform: String,
        imageUrl: String,
        callback: ShareImageCallback? = null,
        jsMessageCallback: MessageCallback? = null
    ) {
        if (!UmengUtils.isPlatformAPPInstalled(ctx, platform)) {
            val showContent = ctx.getString(R.string.share_no_app)
            showToast(ctx, showContent)
            return
        }
        val service = ARouter.getInstance().navigation(ShareService::class.java)
        ShareUtils.openShareImage(ctx, imageUrl, platform, object : UMShareListener {
            override fun onStart(share_media: SHARE_MEDIA?) {}
            override fun onResult(share_media: SHARE_MEDIA?) {
                callback?.onShareImageSuccess()
                jsMessageCallback?.onCallback(true, "")
            }

            override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
                callback?.onShareImageFail()
                jsMessageCallback?.onCallback(false, "")
            }

            override fun onCancel(share_media: SHARE_MEDIA?) {
                callback?.onShareImageFail()
                jsMessageCallback?.onCallback(false, "")
            }
        })
    }

    /**
     * Does no install check; callers do it first. The JS callback gets the throwable's message on
     * error and "cancel" on cancel, so a page can tell the two apart.
     */
    fun doRealShareByUmeng(
        ctx: Context,
        platform: String,
        shareInfo: ShareServiceParams.Share,
        jsMessageCallback: MessageCallback? = null
    ) {
        ShareUtils.openShare(ctx, shareInfo, platform, object : UMShareListener {

            override fun onStart(platform: SHARE_MEDIA?) {
                TLogger.debug(TAG, "doRealShareByUmeng onStart: ")
            }

            override fun onResult(platform: SHARE_MEDIA?) {
                TLogger.debug(TAG, "doRealShareByUmeng onResult: ")
                jsMessageCallback?.onCallback(true, "")
            }

            override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
                TLogger.error(TAG, "doRealShareByUmeng onError: ${t?.toString()}")
                jsMessageCallback?.onCallback(false, t?.message)
            }

            override fun onCancel(platform: SHARE_MEDIA?) {
                TLogger.debug(TAG, "doRealShareByUmeng onCancel: ")
                jsMessageCallback?.onCallback(false, "cancel")
            }

        })

    }

    /**
     * True only when bean and its neighbour both have isCanShare: an answer with a question just
     * before it, or a question with an answer just after it. A null list or an out-of-range index
     * gives false. It assumes bean is the item at index.
     */
    private fun checkPairCanShare(sourceData: Vector<MsgBeanV2>?, index: Int, bean: MsgBeanV2) : Boolean {
        sourceData?.run {
            if (index < 0 || index >= sourceData.size) {
                return false
            }
            val preIndex = index - 1
            val nextIndex = index + 1
            if (bean.isAnswer() && bean.isCanShare) {
                if (preIndex >= 0 && sourceData[preIndex].isQuestion()) {
                    if(sourceData[preIndex].isCanShare){
                        return true
                    }
                }
            }
            if (bean.isQuestion() && bean.isCanShare) {
                if (nextIndex < sourceData.size && sourceData[nextIndex].isAnswer()) {
                    if(sourceData[nextIndex].isCanShare){
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Runs the guards in order, each showing the same toast and returning: no valid pair, bean
     * still typing, next item still typing. THRESHOLD only blocks adding. Example: THRESHOLD 3 and
     * pairCount 3: tapping a checked pair unchecks it to 2, and tapping an unchecked one shows the
     * limit toast.
     */
    fun changeShareStateForPair(
        sourceData: Vector<MsgBeanV2>,
        index: Int,
        bean: MsgBeanV2,
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
        clickView: View
    ) {
        // Negative indexes are not caught here but are rejected by checkPairCanShare.
        if (index >= sourceData.size) {
            return
        }

        if (!checkPairCanShare(sourceData, index, bean)) {
            clickView.context?.run {
                showToast(this, getString(R.string.the_msg_no_choose))
            }
            return
        }

        if (bean.needTyping) {
            clickView.context?.run {
                showToast(this, getString(R.string.the_msg_no_choose))
            }
            return
        }

        // Blocks a question whose answer right after it is still being typed.
        if ((index + 1 < sourceData.size) && sourceData[index + 1].needTyping) {
            clickView.context?.run {
                showToast(this, getString(R.string.the_msg_no_choose))
            }
            return
        }
        if (!bean.isChecked && pairCount >= THRESHOLD) {
            // 达到阈值，toast提示最多可选组数
            clickView.context?.run {
                showToast(this, String.format(getString(R.string.most_select_pairs), THRESHOLD))
            }
            return
        }
        if (bean.isAnswer()) {
            // 回答的消息，检索其前一条，如果时问题，更新两条item的选中状态
            if (index - 1 >= 0) {
                val preBean = sourceData.get(index - 1)
                if (preBean.isQuestion()) {
                    // The count is updated from the state before the flip: an unchecked pair
                    // passes true and increments.
                    updatePairCount(!bean.isChecked)
                    bean.isChecked = !bean.isChecked
                    preBean.isChecked = !preBean.isChecked
                    val startIndex = index-1
                    // Starts at the question so both rows of the pair rebind.
                    adapter.notifyItemRangeChanged(startIndex, 2)
                }
            }
        } else if (bean.isQuestion()) {
            // 问题的消息，检索其后一条，如果为答案，更新两条item的选中状态
            if (index + 1 < sourceData.size) {
                val nextBean = sourceData[index + 1]
                if (nextBean.isAnswer()) {
                    updatePairCount(!bean.isChecked)
                    bean.isChecked = !bean.isChecked
                    nextBean.isChecked = !nextBean.isChecked
                    adapter.notifyItemRangeChanged(index, 2)
                }
            }
        } else {
            TLogger.debug(TAG, "not match pair messages for select")
        }
    }

    /**
     * Pre-selects the pair around the tapped message. The loop does not break, so duplicate msgIds
     * resolve to the last match. Unlike the toggle path, it sets the checks to true, skips the
     * threshold test and counts one pair.
     */
    private fun initDefaultPairForShareActionItem(sourceData: Vector<MsgBeanV2>, curBean: MsgBeanV2) {
        var selectIndex = -1
        if (sourceData.size > 0) {
            for (i in sourceData.indices) {
                val itemMsg = sourceData[i]
                if (curBean.msgId == itemMsg.msgId) {
                    selectIndex = i
                }
            }
        } else {
            return
        }
        if (selectIndex == -1) {
            return
        }

        //后续等待的消息 不处理
        if (curBean.needTyping) {
            return
        }
        if ((selectIndex + 1 < sourceData.size) && sourceData[selectIndex + 1].needTyping) {
            return
        }

        if (curBean.isAnswer() && curBean.isCanShare) {
            // 回答的消息，检索其前一条，如果时问题，更新两条item的选中状态
            if (selectIndex - 1 >= 0) {
                val preBean = sourceData.get(selectIndex - 1)
                if (preBean.isQuestion() && preBean.isCanShare) {
                    curBean.isChecked = true
                    preBean.isChecked = true
                    updatePairCount(true)
                }
            }
        } else if (curBean.isQuestion() && curBean.isCanShare) {
            // 问题的消息，检索其后一条，如果为答案，更新两条item的选中状态
            if (selectIndex + 1 < sourceData.size) {
                val nextBean = sourceData[selectIndex + 1]
                if (nextBean.isAnswer() && nextBean.isCanShare) {
                    curBean.isChecked = true
                    nextBean.isChecked = true
                    updatePairCount(true)
                }
            }
        } else {
            TLogger.debug(TAG, "not match pair messages for initial")
        }
    }

    /**
     * BOT_TYPING and BOT both count as answers, and USER as a question. Other sender types are
     * neither, so selection and collection ignore them.
     */
    fun MsgBeanV2.isAnswer() = (senderType == "BOT_TYPING" || senderType == "BOT")

    fun MsgBeanV2.isQuestion() = (senderType == "USER")

    /**
     * Centered snackbar with a warning icon, used for every validation failure in this object.
     */
    fun showToast(ctx: Context, showContent: String) {
        KAliyunUI.showSnackBar(
            ctx,
            showContent,
            AliyunSnackbar.Mode.SHOW,
            R.drawable.ic_toast_warning,
            Gravity.CENTER
        )
    }

    /**
     * Missing keys become empty strings. An empty channel fails the callback without a toast, and
     * a missing app shows a toast and fails it. "link" shares title, content, image and URL,
     * "image" shares only the image URL, and any other type fails the callback.
     */
    fun shareByJsBridge(
        ctx: Context,
        params: String,
        jsBridgeCallback: MessageCallback? = null
    ) {
        val service: ShareService = ARouter.getInstance().navigation(ShareService::class.java)
        val jsonObject = JSON.parseObject(params)
        val type = jsonObject.getString("type") ?: ""
        val channel = jsonObject.getString("channel") ?: ""
        val image = jsonObject.getString("image") ?: ""
        val link = jsonObject.getString("link") ?: ""
        val title = jsonObject.getString("title") ?: ""
        val content = jsonObject.getString("content") ?: ""
        val share: ShareServiceParams.Share = ShareServiceParams.Share()
        share.show = true
        share.targets = emptyList<String>()
        val config = ShareServiceParams.ShareConfig()
        share.config = config
        config.title = title
        config.content = content
        config.imageUrl = image
        config.url = link
        if(channel.isEmpty()){
            jsBridgeCallback?.onCallback(false, "")
            return
        }
        if (channel.isNotEmpty()) {
            val b = UmengUtils.isPlatformAPPInstalled(ctx, channel)
            if (!b) {
                val showContent = ctx.getString(R.string.share_no_app)
                showToast(ctx, showContent)
                jsBridgeCallback?.onCallback(false, "")
                return
            }
        }
        if (type == "link") {
            doRealShareByUmeng(ctx, channel, share, jsBridgeCallback)
        } else if (type == "image") {
            doRealShareImage(ctx, channel, image, null, jsBridgeCallback)
        } else {
            jsBridgeCallback?.onCallback(false, "")
        }
    }

    /**
     * The event's dialogMessages take precedence over panelParam's. func is empty, so only the SDK
     * share and tracking follow.
     */
    fun handleShareForPlatform(
        activity: Activity,
        shareParams: ShareParamsEventAgent?,
        customData: JSONObject?,
        platform: String
    ){
        val agentIdStr = agentCardInfo?.agentId ?: ""
        var model = ShareCustomLayer.ShareModelEnum.CHAT.value
        var shareType = "url"
        var dialogMessages: ArrayList<ShareParamsMessageItem>? = null
        if (panelParam != null) {
            shareType = panelParam!!.shareType
            model = panelParam!!.module
            dialogMessages = panelParam!!.dialogMessages
        }
        val req = obtainCustomSharedReq(shareType, model, platform, agentIdStr, shareParams?.dialogMessages ?: dialogMessages)
        req.customData = customData
        getShareInfoAndDoFunction(activity, req, "", platform, agentCardInfo)
    }

    /**
     * Stores the ids formatted into the food landing URL. handleShareForFoodImage uses whatever
     * was stored last, so call this first.
     */
    fun setShareImageUrl(sessionId: String, messageId: String) {
        this.sessionId = sessionId
        this.messageId = messageId
    }


    private var sessionId = ""
    private var messageId = ""


    /**
     * Formats the food landing URL from the stored session and message ids and posts it over
     * RxBus. It only sets shareJsonString when shareParams is non-null. No network request is
     * made.
     */
    fun handleShareForFoodImage(
        shareParams: ShareParamsEventAgent?
    ){
        var model = ShareCustomLayer.ShareModelEnum.CHAT.value
        var shareType = "url"
        var dialogMessages: ArrayList<ShareParamsMessageItem>? = null
        if (panelParam != null) {
            shareType = panelParam!!.shareType
            model = panelParam!!.module
            dialogMessages = panelParam!!.dialogMessages
        }
        val url = Constants.URL_SHARE_H5_LANDING_FOOD
        val shareUrl = String.format(url,sessionId,messageId)

        RxBusUtil.send(ShareImgEventData.ShareImgUrlEvent(shareUrl))
        shareParams?.let {
            shareJsonString = obtainNeedSharedMsgV2(shareParams.dialogMessages,agentCardInfo)
        }
    }

    /**
     * BUILD_LINK requests a link with platform "generateLink" and func "link", which leads to the
     * clipboard branch; it uses panelParam's messages, not shareParams'. BUILD_IMAGE makes no
     * request. Any other function does nothing.
     */
    fun handleShareForFunction(
        activity: Activity,
        function: ShareLayerFunction,
        shareParams: ShareParamsEventAgent?,
        customData: JSONObject?
    ){
        val agentIdStr = agentCardInfo?.agentId ?: ""
        var model = ShareCustomLayer.ShareModelEnum.CHAT.value
        var shareType = "url"
        var dialogMessages: ArrayList<ShareParamsMessageItem>? = null
        if (panelParam != null) {
            shareType = panelParam!!.shareType
            model = panelParam!!.module
            dialogMessages = panelParam!!.dialogMessages
        }
        when(function){
            ShareLayerFunction.BUILD_LINK -> {
                val req = obtainCustomSharedReq(shareType, model, "generateLink", agentIdStr, dialogMessages)
                req.customData = customData
                getShareInfoAndDoFunction(activity, req, "link", "", agentCardInfo)
            }
            ShareLayerFunction.BUILD_IMAGE -> {
                // The H5 URL is formatted from the model and the agent id, in that order.
                val shareUrl = String.format(Constants.URL_SHARE_H5,model,agentIdStr)
                shareParams?.let {
                    // The payload is stored before the page opens so the page can read
                    // shareJsonString. Nothing happens when shareParams is null.
                    shareJsonString = obtainNeedSharedMsgV2(shareParams!!.dialogMessages,agentCardInfo)
                    TYPHAUtil.startPHA(Uri.parse(shareUrl),activity)
                }
            }
            else -> {

            }
        }
    }
    /**
     * doRealShareImage calls onShareImageFail for both error and cancel.
     */
    interface ShareImageCallback {
        fun onShareImageSuccess()
        fun onShareImageFail()
    }
}
