/*
 * Opens the session log screen from a bridge call, using the title and agentId fields of the JSON
 * in action as the session name and id.
 */
package com.aliyun.tongyi.browser.handler.biz.chat

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.webview.IWVWebView
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.session.SessionLogActivity

object GoHistoryPage: HandlerInterface {

    override fun handler(
        context: Context,
        iwvWebView: IWVWebView,
        action: String?,
        callback: WVCallBackContext
    ) {
        // SessionLogActivity.start is called only with a FragmentActivity; any other context fails
        // with RET_PARAM_ERR before action is parsed.
        if (context is FragmentActivity){
            val jsonObject =JSON.parseObject(action)
            val sessionName = jsonObject.getString("title")
            // For example, {"title":"A","agentId":"7"} starts the log for session 7 named A.
            val sessionId = jsonObject.getString("agentId")
            SessionLogActivity.start(context, sessionId, sessionName)
            callback.success()
        }else{
            callback.error(WVResult.RET_PARAM_ERR)
        }
    }
}
