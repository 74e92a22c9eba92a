package com.aliyun.tongyi.network

import java.util.concurrent.TimeUnit
import com.aliyun.tongyi.login.AliyunCookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Builds the OkHttp clients of the app. One shared client serves the API calls; socket clients are
 * built from it with their own timeouts.
 *
 * The system property "tongyi.server.url" (e.g. http://127.0.0.1:8899) sends every request to that
 * server instead of the host in its URL, keeping path and query (a socket on the server's own host
 * goes where it says); unset, the URLs go where they say.
 * It is read at each request.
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
        // Read at each request, so that a server set after the client was built is reached too.
        builder.addInterceptor(Interceptor { chain ->
            val request = chain.request()
            val server = System.getProperty(SERVER_URL_PROPERTY)?.toHttpUrlOrNull()
                ?: return@Interceptor chain.proceed(request)
            // A socket that the server itself handed out on its own machine (such as a meeting's
            // transcription socket) is reached as it is.
            if (request.header("Upgrade") == "websocket" && request.url.host == server.host) {
                return@Interceptor chain.proceed(request)
            }
            val url = request.url.newBuilder()
                .scheme(server.scheme)
                .host(server.host)
                .port(server.port)
                .build()
            chain.proceed(request.newBuilder().url(url).header("X-Original-Host", request.url.host).build())
        })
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

    /**
     * The client of server-sent event streams: the shared client with [timeoutSeconds] to connect
     * and write, and no read timeout, since a stream stays open while the answer is written.
     */
    @JvmStatic
    @JvmOverloads
    fun buildSSEOkHttpClient(timeoutSeconds: Long = 15L): OkHttpClient {
        return defaultClient.newBuilder()
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.SECONDS)
            .build()
    }

    /** A POST of the JSON [body] to [url] that asks for an event stream, with [headers] added. */
    @JvmStatic
    @JvmOverloads
    fun buildSSERequest(url: String, body: String, headers: Map<String, String> = emptyMap()): Request {
        val builder = Request.Builder()
            .url(url)
            .header("Accept", "text/event-stream")
            .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
        headers.forEach { (name, value) -> builder.header(name, value) }
        return builder.build()
    }
}
