/*
 * Settings for one CustomWebSocketClient; name tags the request and labels its log lines, and
 * unless a client is given, OkHttpProvider supplies one per param.
 */
package com.aliyun.tongyi.socket.client

import android.content.Context
import com.aliyun.tongyi.network.OkHttpProvider
import kotlin.coroutines.CoroutineContext
import okhttp3.OkHttpClient

data class CustomWebSocketClientParam(
    val appContext: Context,
    val name: String,
    val url: String,
    val socketCoroutineContext: CoroutineContext,
    val listener: ICustomWSStatusListener,
    val autoReconnect: Boolean,
    val pingPongParam: PingPongParam? = null,
    val okHttpClient: OkHttpClient = OkHttpProvider.buildDefaultOkhttpSocketClient(),
)
