package com.alrivik.base.system

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.FileProvider
import com.aliyun.ut.DeviceUtils
import com.ucweb.common.util.ContextManager
import java.io.File

/** The device and the app as the browser side sees them: screen, orientation, version, ids. */
object SystemInfo {
    /** The product's platform id that the app reports with its stats. */
    private const val PFID = "145"

    private val context: Context
        get() = ContextManager.getApplicationContext()

    /** The whole display, in pixels, in its current orientation. */
    private fun realMetrics(): DisplayMetrics {
        val metrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getRealMetrics(metrics)
        return metrics
    }

    /** The width of the app's window area, in pixels. */
    @JvmStatic
    val screenWidth: Int
        get() = context.resources.displayMetrics.widthPixels

    @JvmStatic
    val screenHeight: Int
        get() = context.resources.displayMetrics.heightPixels

    /** The display's width in pixels, whatever the app's window takes of it. */
    @JvmStatic
    val deviceWidth: Int
        get() = realMetrics().widthPixels

    @JvmStatic
    val deviceHeight: Int
        get() = realMetrics().heightPixels

    @JvmStatic
    val densityDpi: Int
        get() = context.resources.displayMetrics.densityDpi

    @JvmStatic
    fun isScreenPortrait(activity: Activity?): Boolean {
        val config = (activity ?: context).resources.configuration
        return config.orientation != Configuration.ORIENTATION_LANDSCAPE
    }

    /** Whether this process is the one the user sees. */
    @JvmStatic
    fun isForeground(): Boolean {
        val info = ActivityManager.RunningAppProcessInfo()
        ActivityManager.getMyMemoryState(info)
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
    }

    @JvmStatic
    fun getVersionName(): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    @JvmStatic
    fun getUtdid(): String = DeviceUtils.getUtdid()

    @JvmStatic
    fun getPfid(): String = PFID

    @JvmStatic
    fun isWifiNetwork(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /** Whether some activity takes the url as a view intent. */
    @JvmStatic
    fun canResolveActivityInfo(context: Context, url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        return intent.resolveActivity(context.packageManager) != null
    }

    /** Opens url in the app that takes it; false where none does. */
    @JvmStatic
    fun openUrlByOtherApp(context: Context, url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: SecurityException) {
            false
        }
    }

    /** Opens the file in an app that views files of that type; false where none does. */
    @JvmStatic
    fun startOpenFileToOthersApp(path: String?, mimeType: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        if (!file.exists()) return false
        val uri = try {
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } catch (e: IllegalArgumentException) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return false
            Uri.fromFile(file)
        }
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, mimeType)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return openUrlIntent(intent)
    }

    private fun openUrlIntent(intent: Intent): Boolean = try {
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }

    /** Tells the media scanner that the file at path has been written. */
    @JvmStatic
    fun sendBroadcast(context: Context, path: String?) {
        if (path.isNullOrEmpty()) return
        @Suppress("DEPRECATION")
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(path))))
    }

    @JvmStatic
    fun deleteFile(path: String?): Boolean = !path.isNullOrEmpty() && File(path).delete()
}
