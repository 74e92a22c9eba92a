/*
 * Intercepts router navigation to the AI retouch path and sends the user to the chat page with a
 * retouch action instead, packing the route's string extras into a URI-encoded JSON param. Every
 * other path continues unchanged.
 */
package com.aliyun.tongyi.airetouch.util

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.aliyun.tongyi.router.RouterUtils
import org.json.JSONObject

@Interceptor(name = "ai修图拦截器", priority = 10)
class AiRetouchInterceptor : IInterceptor {
    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        if (postcard.path == "/app/aiRetouch") {
            //获取参数
            val url = postcard.extras.getString("url")?.takeIf { it.isNotEmpty() }
            val prompt = postcard.extras.getString("prompt")
            val fromSource = postcard.extras.getString("source_from")?.takeIf { it.isNotEmpty() }
            val source_type = postcard.extras.getString("source_type")?.takeIf { it.isNotEmpty() }
            val multiUrls = postcard.extras.getString("multiUrls")?.takeIf { it.isNotEmpty() }

            //进行页面拦截并跳转，在callback作出中断回调
            val json = JSONObject()
            if (url != null) {
                json.put("url", url)
            }
            // prompt is read raw above, so its emptiness is checked here and again when the route
            // is built.
            prompt?.takeIf { it.isNotEmpty() }?.let {
                json.put("prompt", it)
            }
            fromSource?.let {
                json.put("fromSource", it)
            }
            source_type?.let {
                json.put("source_type", it)
            }
            multiUrls?.let { json.put("multiUrls", it) }
            // For example, url "a" and source_from "b" give {"url":"a","fromSource":"b"}, because
            // source_from is stored under the key fromSource.
            val param = json.toString()
            val router = buildString {
                append("tongyi://page/chat")
                append("?action=ai_retouch_photo")
                // Encoding keeps the JSON's quotes and the prompt's spaces or ampersands from
                // breaking the query string.
                append("&param=${Uri.encode(param)}")
                prompt?.takeIf { it.isNotEmpty() }?.let {
                    append("&actionInputText=${Uri.encode(it)}")
                }
            }
            RouterUtils.routerNavigator(postcard.context, router)
            // Interrupting cancels the original route once the replacement navigation has been
            // started.
            callback.onInterrupt(null)
        } else {
            //正常放行跳转拦截处理，在callback作出放行回调
            callback.onContinue(postcard)
        }
    }

    override fun init(context: Context?) {

    }
}
