package com.alrivik.feature.navigation.evo

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.webkit.ValueCallback
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.alrivik.feature.navigation.database.NavigationDbHelper
import com.alrivik.feature.navigation.model.IDataSource
import com.alrivik.feature.navigation.model.NaviIconManager
import com.alrivik.feature.navigation.view.AbstractWidget
import com.alrivik.feature.navigation.view.WidgetInfo
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import com.bririlin.browser.R
import com.bumptech.glide.Glide
import com.uc.sdk.ulog.ULog
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import com.ucweb.common.util.string.Md5Utils
import com.ucweb.common.util.thread.ThreadManager

/**
 * The home page's navigation of this version: its sites kept by business id (bizId) in the
 * navigation database, their icons downloaded from their icon URLs into the icon cache (keyed by
 * the URL's hash), and the records of the sites that operation added or deleted and that the user
 * deleted (so that operation adds none of them again).
 */
object EvoNavigationManager {
    private const val TAG = "EvoNavigationManager"
    private const val TAG_NU = "EvoNavigationNu"

    private var dbHelper: NavigationDbHelper? = null
    private var dataSource: IDataSource? = null

    @JvmStatic
    fun log(msg: String?) {
        ULog.i(TAG, msg ?: "")
    }

    /** Logs a step of the new user's navigation. */
    @JvmStatic
    fun logNu(msg: String?) {
        ULog.i(TAG_NU, msg ?: "")
    }

    @JvmStatic
    @Synchronized
    fun getDbHelper(): NavigationDbHelper {
        return dbHelper ?: NavigationDbHelper(ContextManager.getApplicationContext()).also { dbHelper = it }
    }

    fun clearDb() {
        getDbHelper().clearAll()
    }

    /** Tells the home page's navigation that its sites changed, so that it reads them again. */
    @JvmStatic
    fun notifyNavigationChanged() {
        com.ucweb.common.util.msg.MsgDispatcher.getInstance().sendMessage(com.ucweb.common.util.msg.MessageDef.MSG_NAVIGATION_CHANGE)
    }

    fun setDataSource(dataSource: IDataSource?) {
        this.dataSource = dataSource
    }

    fun getDataSource(): IDataSource? = dataSource

    /** The widget under root (the launcher, or any view holding the AI tools' grid) whose item has the AI tool's key as biz id. */
    fun findAiToolWidget(root: Any?, key: String?): AbstractWidget? {
        if (root == null || key.isNullOrEmpty()) return null
        if (root is AbstractWidget && key.equals(root.widgetInfo?.bizId, ignoreCase = true)) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                findAiToolWidget(root.getChildAt(i), key)?.let { return it }
            }
        }
        return null
    }

    /** The address without its scheme, "www.", fragment and trailing slash, in lower case. */
    @JvmStatic
    fun normalizeUrl(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        var u = url.trim().lowercase()
        val scheme = u.indexOf("://")
        if (scheme >= 0) u = u.substring(scheme + 3)
        if (u.startsWith("www.")) u = u.substring(4)
        val hash = u.indexOf('#')
        if (hash >= 0) u = u.substring(0, hash)
        while (u.endsWith("/")) u = u.substring(0, u.length - 1)
        return u
    }

    /** The business id of a site that has none of its own: the hash of its normalised address. */
    @JvmStatic
    fun getBizIdFromUrl(url: String?): String {
        val normalized = normalizeUrl(url)
        return if (normalized.isEmpty()) "" else Md5Utils.getMD5(normalized)
    }

    /** The cache key of an icon URL. */
    @JvmStatic
    fun hashIconUrl(iconUrl: String?): String {
        return if (iconUrl.isNullOrEmpty()) "" else Md5Utils.getMD5(iconUrl)
    }

    @JvmStatic
    fun generateIconUrlHash(widget: WidgetInfo?): String {
        return hashIconUrl(widget?.iconUrl)
    }

    /** The cache key of a loaded icon (Glide's model: the icon URL). */
    @JvmStatic
    fun getIconCacheKey(model: Any?): String {
        return hashIconUrl(model?.toString())
    }

    /** The address of a site's own icon (its favicon). */
    @JvmStatic
    fun getIconUrl(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        val uri = Uri.parse(if (url.contains("://")) url else "http://$url")
        val host = uri.host ?: return null
        return "${uri.scheme ?: "http"}://$host/favicon.ico"
    }

    @JvmStatic
    fun convertDrawable(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /** A drawable that the cache can keep (one bitmap of its own). */
    @JvmStatic
    fun toCacheDrawable(drawable: Drawable?): Drawable? {
        val bitmap = convertDrawable(drawable) ?: return null
        return BitmapDrawable(ContextManager.getApplicationContext().resources, bitmap)
    }

    /**
     * Downloads the icon into the icon cache (under the URL's hash); the callback, when given, is
     * told on the main thread whether it succeeded.
     */
    @JvmStatic
    fun downloadIcon(iconUrl: String?, callback: ValueCallback<Boolean>?) {
        if (iconUrl.isNullOrEmpty()) {
            callback?.onReceiveValue(false)
            return
        }
        val key = hashIconUrl(iconUrl)
        if (NaviIconManager.getInstance().getCachedIcon(key) != null) {
            callback?.onReceiveValue(true)
            return
        }
        ThreadManager.post(ThreadManager.THREAD_BACKGROUND) {
            val bitmap = try {
                Glide.with(ContextManager.getApplicationContext()).asBitmap().load(iconUrl).submit().get()
            } catch (e: Exception) {
                log("downloadIcon fail $iconUrl ${e.message}")
                null
            }
            if (bitmap != null) {
                NaviIconManager.getInstance().putCachedIcon(
                    key, BitmapDrawable(ContextManager.getApplicationContext().resources, bitmap)
                )
            }
            ThreadManager.runOnUiThread { callback?.onReceiveValue(bitmap != null) }
        }
    }

    /** Downloads the widget's icon, and tells the icon's listeners once it is there. */
    fun requestIcon(widget: WidgetInfo?) {
        val iconUrl = widget?.iconUrl ?: return
        if (widget.iconUrlHash.isNullOrEmpty()) widget.iconUrlHash = hashIconUrl(iconUrl)
        downloadIcon(iconUrl) { ok ->
            if (ok == true) NaviIconManager.getInstance().notifyIconUpdated(widget.url, widget.iconUrlHash)
        }
    }

    /** A site could not be added: the navigation is full. */
    @JvmStatic
    fun onAddWidgetFailed() {
        log("add widget failed")
        ToastManager.getInstance().showToast(ResHelper.getString(R.string.navi_add_failed_full), Toast.LENGTH_SHORT)
    }

    /** The user removed these sites: operation will not add them again. */
    @JvmStatic
    fun removeBizNavigations(bizIds: List<String>?) {
        if (bizIds.isNullOrEmpty()) return
        for (bizId in bizIds) {
            getDbHelper().removeItem(bizId)
        }
        addToRecord(EvoNavigationManagerKt.KEY_USER_DELETE, bizIds)
    }

    fun isDeletedByUser(bizId: String?): Boolean = inRecord(EvoNavigationManagerKt.KEY_USER_DELETE, bizId)

    fun hasAddedMid(mid: String?): Boolean = inRecord(EvoNavigationManagerKt.KEY_OPERATION_ADD, mid)

    fun recordAddedMids(mids: Collection<String>?) = addToRecord(EvoNavigationManagerKt.KEY_OPERATION_ADD, mids)

    fun hasDeletedMid(mid: String?): Boolean = inRecord(EvoNavigationManagerKt.KEY_OPERATION_DELETE, mid)

    fun recordDeletedMids(mids: Collection<String>?) = addToRecord(EvoNavigationManagerKt.KEY_OPERATION_DELETE, mids)

    private fun readRecord(key: String): MutableSet<String> {
        val value = ProcessSafeSPUtil.getString(
            ContextManager.getApplicationContext(), EvoNavigationManagerKt.FILE_NAME_EVO_NAVIGATION_BEHAVIOR, key, ""
        )
        return if (TextUtils.isEmpty(value)) LinkedHashSet() else value.split(",").filter { it.isNotEmpty() }.toMutableSet()
    }

    private fun inRecord(key: String, id: String?): Boolean = !id.isNullOrEmpty() && readRecord(key).contains(id)

    @Synchronized
    private fun addToRecord(key: String, ids: Collection<String>?) {
        if (ids.isNullOrEmpty()) return
        val record = readRecord(key)
        record.addAll(ids.filter { it.isNotEmpty() })
        ProcessSafeSPUtil.putString(
            ContextManager.getApplicationContext(), EvoNavigationManagerKt.FILE_NAME_EVO_NAVIGATION_BEHAVIOR, key,
            record.joinToString(",")
        )
    }
}
