/*
 * Reacts to the page reporting a finished health assessment by reloading the chat configuration
 * through InputViewSceneDataCenter and logging that it did so.
 */
package com.aliyun.tongyi.browser.handler.internal.healthManagement

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.webview.IWVWebView

import com.aliyun.midware.browser.handler.HandlerInterface
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter

/**
 * 健康评估测试完成
 */
object HealthAssesmentCompleted : HandlerInterface {
    /**
     * Params are ignored and the callback is never called, so the page gets no success or error
     * reply.
     */
    override fun handler(context: Context, iwvWebView: IWVWebView, params: String?, callback: WVCallBackContext) {
        //刷新胶囊配置接口
        InputViewSceneDataCenter.initChatConfig()
        TLogger.debug("HealthAssesmentCompleted", "刷新胶囊配置接口...")
    }
}
