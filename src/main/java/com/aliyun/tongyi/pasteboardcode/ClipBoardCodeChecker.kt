package com.aliyun.tongyi.pasteboardcode

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import com.aliyun.tongyi.kit.utils.TLogger

/**
 * Looks at the clipboard when a page comes to the front, for a code that a share or a promotion
 * page put there, and keeps the deep link that opened the app. Each copied text is looked at once.
 */
object ClipBoardCodeChecker {
    private const val TAG = "ClipBoardCodeChecker"

    /** A promotion page's attribution code starts so (case-sensitive). */
    private const val BUWANG_CODE_PREFIX = "TYFP:"

    private var lastClipText: String? = null

    /** The deep link the app was last opened with, null before one came. */
    var launchDeepLink: Uri? = null
        private set

    /** The attribution code found on the clipboard, null while none was found. */
    var buwangCode: String? = null
        private set

    @JvmStatic
    fun checkWhenActive(activity: Activity) {
        val text = readNewClipText(activity) ?: return
        takeBuwangCode(text)
    }

    /** The same check, asked for from anywhere in the app when it comes to the front. */
    @JvmStatic
    fun tryWhenAnyWhereActive(activity: Activity) {
        checkWhenActive(activity)
    }

    /**
     * First check after the privacy statement was confirmed; callback gets whether an attribution
     * code was found on the clipboard.
     */
    @JvmStatic
    fun buwangInit(activity: Activity, callback: (Boolean) -> Unit) {
        readNewClipText(activity)?.let { takeBuwangCode(it) }
        callback(buwangCode != null)
    }

    @JvmStatic
    fun parseDeepLink(data: Uri?) {
        if (data != null) {
            launchDeepLink = data
            TLogger.debug(TAG, "deep link: $data")
        }
    }

    private fun takeBuwangCode(text: String) {
        if (text.startsWith(BUWANG_CODE_PREFIX)) {
            // "TYFP:abc" gives "abc"; text after a second colon is dropped.
            buwangCode = text.split(":").getOrNull(1) ?: ""
            TLogger.debug(TAG, "attribution code found")
        }
    }

    /** The clipboard's text when it differs from the last one looked at, else null. */
    private fun readNewClipText(activity: Activity): String? {
        val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null
        val text = try {
            manager.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(activity)?.toString()
        } catch (e: Exception) {
            TLogger.error(TAG, "read clipboard: ${e.message}")
            null
        }
        if (text.isNullOrEmpty() || text == lastClipText) {
            return null
        }
        lastClipText = text
        return text
    }
}
