package com.alrivik.chat.qk_export.delegate

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.network.OkHttpProvider
import com.alrivik.chat.qk_export.ChatJpegHelper
import com.alrivik.chat.qk_export.QKChatJpegHelper
import com.alrivik.model.setting.SettingModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The chat's way to its host app's state: the app's settings (developer options among them), and
 * the host's partner services its cards call (chatHost: an Alipay agent task, sent to the Alipay
 * agent service, answered on the main thread; the service's encrypted links, which this host has
 * no key for, so they open nothing; the pages its tools open), and the host's JPEG compression of the pictures it uploads.
 */
object ChatAppHostDelegate {

    interface HostService {
        fun getSettingModelString(key: String, defaultValue: String): String
    }

    private val hostService = object : HostService {
        override fun getSettingModelString(key: String, defaultValue: String): String =
            SettingModel.getInstance().getString(key, defaultValue) ?: defaultValue
    }

    @JvmStatic
    fun getHostService(): HostService = hostService

    class ChatHost {
        private val mainHandler = Handler(Looper.getMainLooper())

        fun alipayA2ATask(context: Context, request: JSONObject, onComplete: (JSONObject?) -> Unit, onError: (JSONObject?) -> Unit) {
            val call = OkHttpProvider.defaultClient.newCall(
                okhttp3.Request.Builder().url(ALIPAY_A2A_TASK_URL)
                    .post(request.toString().toRequestBody("application/json; charset=utf-8".toMediaType())).build()
            )
            Thread({
                val result = runCatching {
                    call.execute().use { response ->
                        val body = response.body?.string()
                        if (!response.isSuccessful || body.isNullOrEmpty()) null else JSON.parseObject(body)
                    }
                }.getOrNull()
                mainHandler.post {
                    if (result != null && result.getBooleanValue("success")) {
                        onComplete(result.getJSONObject("data"))
                    } else {
                        onError(result)
                    }
                }
            }, "alipay-a2a").start()
        }

        fun alipayDecrypt(context: Context, encrypted: String?): String? = null

        /** A page that the chat's tools open, in the browser's web window. */
        fun openUrl(url: String?) {
            if (!url.isNullOrEmpty()) ChatWebDelegate.get().openUrl(url)
        }
    }

    private const val ALIPAY_A2A_TASK_URL = "https://a2a.alipay.example/api/a2a/task"

    @JvmStatic
    val chatHost = ChatHost()

    @JvmStatic
    fun getHost(): ChatHost = chatHost

    @JvmStatic
    val jpegHelper: ChatJpegHelper = QKChatJpegHelper()
}
