/*
 * Builds a signed share-token request from a ShareOtherBean, posts it to a share token service,
 * and on success puts a share sentence on the clipboard. handleShareOtherBean drives the flow. It
 * converts the bean with shareOtherBeanConvertToCreateTokenBean, picks a sentence prefix by share
 * type, signs the fields collected by getSign together with the current time, and rebuilds a
 * CreateTokenBean that carries the sign. The same millisecond timestamp goes into both the sign
 * and the request body. The response code decides the outcome: only the OK code copies text and
 * shows a snackbar, while the known error codes are only logged.
 */
package com.aliyun.tongyi.pasteboardcode.handler

import android.app.Activity
import com.aliyun.biz.buwang.ucencrypt.UCEncryptAppKey
import com.aliyun.biz.buwang.ucencrypt.UCEncryptHelper
import com.aliyun.tongyi.beans.ApiShareDataResp
import com.aliyun.tongyi.beans.CreateCommentBean
import com.aliyun.tongyi.beans.CreateTokenBean
import com.aliyun.tongyi.beans.ReflowExtInfo
import com.aliyun.tongyi.beans.ShareOtherBean
import com.aliyun.tongyi.kit.utils.AppUtils
import com.aliyun.tongyi.kit.utils.Clipboard
import com.aliyun.tongyi.kit.utils.EnvModeEnum
import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.ut.DeviceUtils
import okhttp3.Call

/**
 * Holds no per-instance state, so each call to handleShareOtherBean builds its own request and
 * callback, and repeated calls send independent requests.
 */
class UCreateCommendHandler : IClipBoardHandler {
    companion object {
        val TAG: String = UCreateCommendHandler::class.java.simpleName
        /**
         * These are result codes compared against ApiShareDataResp.code in onResponse. SHARE_OK is
         * the only one that leads to a clipboard copy, and the others only produce a debug log.
         */
        private const val CUSTOM_SENSE_TOKEN_INVALID = "CUSTOM_SENSE_TOKEN_INVALID"
        private const val SHARE_PLAN_UNAUTHORATIZED = "SHARE_PLAN_UNAUTHORATIZED"
        private const val SHARE_TIMES_OVERLIMIT_PLAN = "SHARE_TIMES_OVERLIMIT_PLAN"
        private const val CUSTOM_SENSE_TOKEN_OCCUPIED = "CUSTOM_SENSE_TOKEN_OCCUPIED"
        private const val SHARE_PLAN_INVALID = "SHARE_PLAN_INVALID"
        private const val SHARE_TIMES_OVERLIMIT = "SHARE_TIMES_OVERLIMIT"
        private const val SHARE_OK = "OK"
    }

    override fun handle(text: String, activity: Activity, function: (Boolean) -> Unit) {
        super.handle(text, activity, function)
    }

    override fun checkTextMatch(clipText: String): Boolean {
        return false
    }

    override fun handle(clipText: String, activity: Activity) {

    }

    /**
     * Chooses the sentence placed between the fixed lead-in and the token value, based on the
     * share type. danceKing and photoStudio use the same template around the name, and mainChat
     * ignores the name. Any other or null type gives an empty prefix, so the copied text becomes
     * just the lead-in, the value and the link.
     */
    private fun getSentenceCopy(shareOtherBean: ShareOtherBean): String {
        return when (shareOtherBean.type) {
            "danceKing" -> "来做" + shareOtherBean.name + "同款！"
            "photoStudio" -> "来做" + shareOtherBean.name + "同款！"
            "activity" -> shareOtherBean.name + "！"
            "agent" -> "和" + shareOtherBean.name + "对话"
            "mainChat" -> "看我的千问在聊的话题！"
            else -> ""
        }
    }

    override fun handleShareOtherBean(shareOtherBean: ShareOtherBean, activity: Activity) {
        // Captured once so that the sign computed below and the timestamp field of the body carry
        // the identical value.
        val nowTimeStamp: String = System.currentTimeMillis().toString()
        val createTokenBean: CreateTokenBean = shareOtherBeanConvertToCreateTokenBean(shareOtherBean)
        val prefixCopy: String = getSentenceCopy(shareOtherBean)
        // Only the fourteen fields that getSign puts in the map enter the sign. buttonTextColor
        // and reflowExtInfo travel in the body without being part of it.
        val objMap = getSign(createTokenBean)
        val uCAppKey: UCEncryptAppKey = UCEncryptAppKey
        // If the helper yields null, the method returns at once: no request is sent, and there is
        // no toast and no log.
        val sign = UCEncryptHelper.generateFormatSign(uCAppKey.ucSafeKey, objMap, nowTimeStamp) ?: return
        // The body is a new bean built by getCreateTokenBean, which adds sign and timestamp on top
        // of the converted fields, rather than the converted bean itself.
        val requestString = JsonUtil.toJson(
            getCreateTokenBean(
                sign,
                createTokenBean.app,
                createTokenBean.avatar,
                createTokenBean.nickname,
                createTokenBean.iOSUrl,
                createTokenBean.androidUrl,
                createTokenBean.imageUrl,
                createTokenBean.buttonThemeColor,
                createTokenBean.buttonTextColor,
                createTokenBean.buttonTitle,
                createTokenBean.dialogContent,
                createTokenBean.dialogTitle,
                createTokenBean.shareContent,
                createTokenBean.shareCode,
                createTokenBean.businessCode,
                createTokenBean.expiredTimestamp,
                createTokenBean.reflowExtInfo,
                nowTimeStamp
            )
        )
        TLogger.debug("requestString", "requestString: $requestString")
        // The device identifier is encrypted with the same key used for the sign and sent as the
        // ut query parameter, next to fixed fr and pr values and the app version.
        val base64 = UCEncryptHelper.encryptByKey(DeviceUtils.getUtdid(), uCAppKey.ucSafeKey)
        val requestUrl =
            getUCreateUrl() + "?fr=android&pr=Tongyi&ve=" + AppUtils.getAppVersion() + "&ut=" + base64
        ApiCaller.getInstance()
            .callApiAsync(requestUrl, "POST", requestString,
                object : ApiCaller.ApiCallback<ApiShareDataResp<CreateCommentBean>>() {
                    override fun onResponse(response: ApiShareDataResp<CreateCommentBean>?) {
                        when (response?.code) {
                            SHARE_OK -> {
                                // value stays null when the response has no data. Kotlin string
                                // templating then writes the word null into the copied text in
                                // place of the token value.
                                var value: String? = null
                                val data: CreateCommentBean? = response?.data
                                if (data != null) {
                                    value = data.value
                                }
                                val clipboard = Clipboard(activity)
                                // The copied text is the fixed lead-in, then the type-based
                                // prefix, then the token value, then the link, joined with no
                                // separators. For type activity with name N, value V and link L,
                                // it reads lead-in, N followed by the exclamation mark, then V,
                                // then L.
                                clipboard.copy(
                                    "uLinkText",
                                    "复制这条信息打开千问APP，$prefixCopy$value${shareOtherBean.link}"
                                )
                                showToast(activity, "已复制链接，快去分享吧！")
                                TLogger.debug(TAG, "生成口令成功")
                            }

                            // Each remaining known code is only logged at debug level. The user
                            // gets no message for a rejected or occupied token, an unauthorised or
                            // invalid plan, or exceeded share counts.
                            CUSTOM_SENSE_TOKEN_INVALID -> TLogger.debug(
                                TAG,
                                "自定义口令无效，审核未通过"
                            )

                            SHARE_PLAN_UNAUTHORATIZED -> TLogger.debug(
                                TAG,
                                "配置错误，分享未授权"
                            )

                            SHARE_TIMES_OVERLIMIT_PLAN -> TLogger.debug(
                                TAG,
                                "分享次数超过限制计划"
                            )

                            CUSTOM_SENSE_TOKEN_OCCUPIED -> TLogger.debug(
                                TAG,
                                "自定义口令无效，被占用，未通过新加口令的校验，包含标识符、和已有口令存在包含被包含关系、长度不满足要求[5,10]"
                            )

                            SHARE_PLAN_INVALID -> TLogger.debug(
                                TAG,
                                "配置错误，分享计划无效，不存在或者是已过期"
                            )

                            SHARE_TIMES_OVERLIMIT -> TLogger.debug(
                                TAG,
                                "分享次数超过限制用户"
                            )

                            else -> {}
                        }
                    }

                    // Network or parsing failures are logged as errors with the exception message
                    // only, and no toast is shown.
                    override fun onFailure(call: Call?, e: Exception?) {
                        TLogger.error(TAG, e?.message)
                    }
                })
    }

    /**
     * Always uses the SUCCESS style, whatever the content.
     */
    fun showToast(activity: Activity, content: String) {
        KAliyunUI.showSnackBar(activity, content, KAliyunUI.ToastType.SUCCESS)
    }

    /**
     * Collects the fields that go into the sign, keyed by the names used in the JSON body. Null
     * values are kept as null entries rather than dropped, and the timestamp is passed separately
     * to the sign helper.
     */
    private fun getSign(createTokenBean: CreateTokenBean): Map<String, String?> {
        val objMap: MutableMap<String, String?> = mutableMapOf()
        objMap["app"] = createTokenBean.app
        objMap["avatar"] = createTokenBean.avatar
        objMap["nickname"] = createTokenBean.nickname
        objMap["iOSUrl"] = createTokenBean.iOSUrl
        objMap["androidUrl"] = createTokenBean.androidUrl
        objMap["imageUrl"] = createTokenBean.imageUrl
        objMap["buttonThemeColor"] = createTokenBean.buttonThemeColor
        objMap["buttonTitle"] = createTokenBean.buttonTitle
        objMap["dialogContent"] = createTokenBean.dialogContent
        objMap["dialogTitle"] = createTokenBean.dialogTitle
        objMap["shareContent"] = createTokenBean.shareContent
        objMap["shareCode"] = createTokenBean.shareCode
        objMap["businessCode"] = createTokenBean.businessCode
        objMap["expiredTimestamp"] = createTokenBean.expiredTimestamp
        return objMap
    }

    /**
     * Copies the given values onto a new CreateTokenBean, and the toOSUrl parameter is what fills
     * iOSUrl. Arguments are positional and almost all share the String? type, so swapping two at
     * the call site would compile silently and send the wrong fields.
     */
    private fun getCreateTokenBean(
        sign: String?,
        app: String?,
        avatar: String?,
        nickname: String?,
        toOSUrl: String?,
        androidUrl: String?,
        imageUrl: String?,
        buttonThemeColor: String?,
        buttonTextColor: String?,
        buttonTitle: String?,
        dialogContent: String?,
        dialogTitle: String?,
        shareContent: String?,
        shareCode: String?,
        businessCode: String?,
        expiredTimestamp: String?,
        reflowExtInfo: ReflowExtInfo?,
        nowTimeStamp: String?
    ): CreateTokenBean {
        val tokenBean = CreateTokenBean()
        tokenBean.sign = sign
        tokenBean.avatar = avatar
        tokenBean.nickname = nickname
        tokenBean.iOSUrl = toOSUrl
        tokenBean.androidUrl = androidUrl
        tokenBean.imageUrl = imageUrl
        tokenBean.buttonThemeColor = buttonThemeColor
        tokenBean.buttonTextColor = buttonTextColor
        tokenBean.buttonTitle = buttonTitle
        tokenBean.dialogContent = dialogContent
        tokenBean.dialogTitle = dialogTitle
        tokenBean.shareContent = shareContent
        tokenBean.shareCode = shareCode
        tokenBean.businessCode = businessCode
        tokenBean.app = app
        tokenBean.timestamp = nowTimeStamp
        tokenBean.expiredTimestamp = expiredTimestamp
        tokenBean.reflowExtInfo = reflowExtInfo
        return tokenBean
    }

    /**
     * Maps the shared fields one to one and packs customToken, urlTitle and notShowSelf into a
     * ReflowExtInfo. sign, timestamp and buttonTextColor are not set here, so the body later sends
     * whatever CreateTokenBean holds for buttonTextColor.
     */
    private fun shareOtherBeanConvertToCreateTokenBean(otherBean: ShareOtherBean): CreateTokenBean {
        val createTokenBean = CreateTokenBean()
        createTokenBean.shareCode = otherBean.shareCode
        createTokenBean.businessCode = otherBean.businessCode
        createTokenBean.avatar = otherBean.avatar
        createTokenBean.app = otherBean.app
        createTokenBean.nickname = otherBean.nickname
        createTokenBean.iOSUrl = otherBean.iOSUrl
        createTokenBean.androidUrl = otherBean.androidUrl
        createTokenBean.imageUrl = otherBean.imageUrl
        createTokenBean.buttonThemeColor = otherBean.buttonThemeColor
        createTokenBean.buttonTitle = otherBean.buttonTitle
        createTokenBean.dialogContent = otherBean.dialogContent
        createTokenBean.dialogTitle = otherBean.dialogTitle
        createTokenBean.shareContent = otherBean.shareContent
        createTokenBean.expiredTimestamp = otherBean.expiredTimestamp
        createTokenBean.reflowExtInfo = ReflowExtInfo(
            otherBean.customToken,
            otherBean.urlTitle,
            otherBean.notShowSelf
        )
        return createTokenBean
    }

    /**
     * Uses the production endpoint over HTTPS only when the environment index equals ONLINE's
     * mode. Every other environment gets the test endpoint over plain HTTP.
     */
    private fun getUCreateUrl(): String {
        return if (EnvModeUtils.getEnvIndex() == EnvModeEnum.ONLINE.envMode) {
            "https://share-api.example/utoken/v2/create"
        } else {
            "http://share-api-test.example/utoken/v2/create"
        }
    }
}
