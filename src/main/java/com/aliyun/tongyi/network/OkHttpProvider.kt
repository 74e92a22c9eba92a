package com.aliyun.tongyi.network

import java.util.concurrent.TimeUnit
import com.aliyun.tongyi.login.AliyunCookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Builds the OkHttp clients of the app. One shared client serves the API calls; socket clients are
 * built from it with their own timeouts.
 *
 * The system property "tongyi.server.url" (e.g. http://127.0.0.1:8899) sends every request to that
 * server instead of the host in its URL, keeping path and query; unset, the URLs go where they say.
 */
object OkHttpProvider {
    const val SERVER_URL_PROPERTY = "tongyi.server.url"

    @JvmStatic
    val defaultClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .cookieJar(WebCookieJar)
        val server = System.getProperty(SERVER_URL_PROPERTY)?.toHttpUrlOrNull()
        if (server != null) {
            builder.addInterceptor(Interceptor { chain ->
                val request = chain.request()
                val url = request.url.newBuilder()
                    .scheme(server.scheme)
                    .host(server.host)
                    .port(server.port)
                    .build()
                chain.proceed(request.newBuilder().url(url).header("X-Original-Host", request.url.host).build())
            })
        }
        builder.build()
    }

    /** Shares the web cookies with the HTTP client while AliyunCookieManager enables it. */
    private object WebCookieJar : CookieJar {
        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            if (!AliyunCookieManager.enableCookieJar) return emptyList()
            return AliyunCookieManager.getCookie().split(";")
                .mapNotNull { Cookie.parse(url, it.trim()) }
        }

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            if (AliyunCookieManager.enableCookieJar && cookies.isNotEmpty()) {
                AliyunCookieManager.setCookie(cookies.map { "${it.name}=${it.value}" })
            }
        }
    }

    private val imageClient: OkHttpClient by lazy {
        defaultClient.newBuilder().build()
    }

    /** The client Glide loads images through: the default client's settings, its own pool of calls. */
    @JvmStatic
    fun getImageOkHttpClient(): OkHttpClient = imageClient

    fun buildDefaultOkhttpSocketClient(timeoutSeconds: Long = 15L): OkHttpClient {
        return defaultClient.newBuilder()
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .pingInterval(0, TimeUnit.SECONDS)
            .build()
    }
}
