package com.uc.mirror

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.uc.mirror.enhance.CastEnhanceConfig
import java.io.Closeable
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.URLEncoder
import java.util.Random
import java.util.concurrent.Executors

/** Helpers of the cast code. */
object CastUtils {
    private val random = Random()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val fallbackPool by lazy { Executors.newCachedThreadPool() }

    /** The text URL-encoded in UTF-8. */
    @JvmStatic
    fun encode(text: String): String = URLEncoder.encode(text, "UTF-8")

    @JvmStatic
    fun ensureStringtNotNull(s: String?): String = s ?: ""

    @JvmStatic
    fun equalsIgnoreCase(a: String?, b: String?): Boolean = a?.equals(b, ignoreCase = true) ?: (b == null)

    /** A number from min (inclusive) to max (exclusive). */
    @JvmStatic
    fun nextInt(min: Int, max: Int): Int = min + random.nextInt(max - min)

    /** Adds key=value to the address's fragment, after what the fragment already holds. */
    @JvmStatic
    fun addHashParamsToUrl(url: String, key: String, value: String): String {
        val param = key + "=" + encode(value)
        val hash = url.indexOf('#')
        return when {
            hash < 0 -> "$url#$param"
            hash == url.length - 1 -> url + param
            else -> "$url&$param"
        }
    }

    /** The last part of the address's path, or "" when it has none. */
    @JvmStatic
    fun getFileNameFromUrl(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        return Uri.parse(url).lastPathSegment ?: ""
    }

    /** This machine's first IPv4 address that is not a loopback one, or null. */
    @JvmStatic
    fun getIp(): String? {
        val interfaces = NetworkInterface.getNetworkInterfaces() ?: return null
        for (intf in interfaces) {
            for (addr in intf.inetAddresses) {
                if (!addr.isLoopbackAddress && addr is Inet4Address) {
                    return addr.hostAddress
                }
            }
        }
        return null
    }

    /** A video on this device: a file address or a plain path. */
    @JvmStatic
    fun isLocalVideo(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        return url.startsWith("file://") || url.startsWith("/")
    }

    @JvmStatic
    fun safeClose(c: Closeable?) {
        try {
            c?.close()
        } catch (ignore: Throwable) {
        }
    }

    /** Runs the work on the pool the host injected, or on a pool of its own. */
    @JvmStatic
    fun execute(runnable: Runnable) {
        val pool = CastEnhanceConfig.threadPool
        if (pool != null) pool.execute(runnable) else fallbackPool.execute(runnable)
    }

    @JvmStatic
    fun runInUIThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    /** Whether the Apollo player says it has the feature (no handler set: it has not). */
    @JvmStatic
    fun isApolloFeatureSupport(feature: String): Boolean =
            ProjManager.getInstance().apolloFeatureHandler?.isApolloSupportFeature(feature) ?: false

    /** The cloud setting that makes the enhance proxy take the player's address and retry failed casts. */
    @JvmStatic
    fun usePlayUrlForEnhance(): Boolean = ProjManager.getInstance().getCmsParamBoolean("cast_use_play_url_enhance", false)
}
