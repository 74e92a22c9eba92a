/*
 * Receives callbacks from the WeChat SDK. onCreate passes the launching intent to an IWXAPI built
 * with the app key, and the SDK then calls onReq or onResp on this activity. A response is handled
 * and the activity finishes at once, so it stays only as long as one callback. Only a mini program
 * launch response is passed on, by handing its ext message to the in-app router. On Android 8.0
 * and later, a translucent or floating instance has its orientation fixed before super.onCreate
 * and ignores later orientation requests.
 */
package com.aliyun.tongyi.share.wxapi

import android.app.Activity
import android.os.Bundle
import com.ali.user.open.oauth.wechat.WechatAuthRespHandler
import com.aliyun.tongyi.kit.utils.SdkVersionUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.share.ShareConstants
import com.aliyun.tongyi.uikit.extension.fixOrientation
import com.aliyun.tongyi.uikit.extension.isTranslucentOrFloating
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        private const val TAG = "WXEntryActivity"
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate. The same condition guards setRequestedOrientation below,
        // so the two stay in step.
        if (SdkVersionUtils.isOreoOrLater() && isTranslucentOrFloating()) {
            fixOrientation() //8.0 上透明/浮动 Activity 修正方向
        }
        super.onCreate(savedInstanceState)
        val wxapi = WXAPIFactory.createWXAPI(this, ShareConstants.WX_APP_KEY)
        // handleIntent reads the WeChat payload from the intent and calls back onReq or onResp on
        // this activity.
        wxapi.handleIntent(intent, this)
    }


    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (SdkVersionUtils.isOreoOrLater() && isTranslucentOrFloating()) {
            // Drops orientation requests under the condition onCreate checks, so the orientation
            // stays as fixOrientation left it.
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        handleResponseData(resp)
        // Finishes after every response, null included, since the activity only relays the
        // callback.
        finish()
    }

    //微信Req请求
    private fun handleWXRequest(req: BaseReq?) {
        if (req != null && 4 == req.type) {
            if (req is ShowMessageFromWX.Req) {
                val wxMsg: WXMediaMessage? = req.message
                val ext = wxMsg?.messageExt
                RouterUtils.routerNavigator(this,ext)
            }
        }
    }

    //微信Resp数据
    private fun handleResponseData(resp: BaseResp?) {
        // Both the type number and the Resp class must match; every other response is dropped
        // without routing.
        if (resp != null && 19 == resp.type) {//只有type为19的情况才处理
            if (resp is WXLaunchMiniProgram.Resp) {
                val ext = resp.extMsg
                // extMsg may be null and is passed to routerNavigator as it is.
                RouterUtils.routerNavigator(this,ext)
            }
        }
    }

    //微信Resp错误码
    private fun handleResponseErrorCode(resp: BaseResp?) {
        val errCode = resp?.errCode
        if (errCode == 0) {
            TLogger.debug(TAG, "onResp OK")
            if (resp is SendAuth.Resp){
                val code = resp.code
                TLogger.debug(TAG, "onResp code received")
                WechatAuthRespHandler.getInstance().handleWechatAuthCode(code)
            }else{
                WechatAuthRespHandler.getInstance().handleWechatFail()
            }

        } else if (errCode == -2) {
            TLogger.debug(TAG, "onResp ERR_USER_CANCEL")
            WechatAuthRespHandler.getInstance().handleWechatFail()
        } else if (errCode == -4) {
            TLogger.debug(TAG, "onResp ERR_AUTH_DENIED")
            WechatAuthRespHandler.getInstance().handleWechatFail()
        } else {
            TLogger.debug(TAG, "onResp default errCode " + resp?.errCode)
        }
    }

}
