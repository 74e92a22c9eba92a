/*
 * Opens a WeChat mini program from the app, or shows a warning snackbar when WeChat is missing.
 * Each call creates a fresh IWXAPI, and the request targets a fixed mini program account. The
 * build it opens, release or trial, is picked from the current environment.
 */
package com.aliyun.tongyi.share.wxapi

import android.content.Context
import com.aliyun.tongyi.kit.utils.EnvModeEnum
import com.aliyun.tongyi.kit.utils.EnvModeUtils
import com.aliyun.tongyi.share.ShareConstants
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXMiniProgramLauncher {
    fun launchTYMiniProgram(context: Context, path: String) {
        val api = WXAPIFactory.createWXAPI(context, ShareConstants.WX_APP_KEY);
        if (!api.isWXAppInstalled()) {
            KAliyunUI.showSnackBar(context, "未安装微信", KAliyunUI.ToastType.WARNING)
            return;
        }
        val req = WXLaunchMiniProgram.Req()
        req.userName = "gh_000000000000";
        // path is passed unchecked and picks the page opened inside the mini program.
        req.path = path
        req.miniprogramType = getWxMiniProgramType()
        api.sendReq(req)
    }

    // 线上环境为正式版(0)，其他环境为体验版(2)
    private fun getWxMiniProgramType(): Int =
        if (EnvModeUtils.getEnvIndex() == EnvModeEnum.ONLINE.envMode) {
            0
        } else {
            2
        }

    fun isWxAppInstalled(context: Context): Boolean {
        // The API is created without an app ID and registered afterwards, unlike in
        // launchTYMiniProgram; the result is used only as a presence check.
        val wxApi = WXAPIFactory.createWXAPI(context, null)
        wxApi.registerApp(ShareConstants.WX_APP_KEY)
        val wxApiInstalled: Boolean = wxApi.isWXAppInstalled
        if (!wxApiInstalled) {
            // Shows the warning as a side effect, so callers should not show their own.
            KAliyunUI.showSnackBar(context, "未安装微信", KAliyunUI.ToastType.WARNING)
        }
        return wxApiInstalled
    }

}
