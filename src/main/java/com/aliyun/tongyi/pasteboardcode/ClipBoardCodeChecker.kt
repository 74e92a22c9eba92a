package com.aliyun.tongyi.pasteboardcode

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ColdChatGuideABData
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.aliyun.tongyi.pasteboardcode.handler.BuWangHandler
import com.aliyun.tongyi.pasteboardcode.handler.IClipBoardHandler
import com.aliyun.tongyi.pasteboardcode.handler.InstallFromShareHandler
import com.aliyun.tongyi.pasteboardcode.handler.ShareAnywhereDoorAnalysisHandler
import com.aliyun.tongyi.pasteboardcode.handler.SharePassWordAnalysisHandler
import com.aliyun.tongyi.pasteboardcode.model.BuwangActiveResult

/**
 * Looks at the clipboard when a page comes to the front, for a code that a share or a promotion
 * page put there, and hands it to the handler whose pattern it matches; keeps the deep link that
 * opened the app and the promotion's activation result. Each copied text is looked at once.
 */
object ClipBoardCodeChecker {
    private const val TAG = "ClipBoardCodeChecker"

    private var lastClipText: String? = null

    /** The promotion code's handler: asked once, after the privacy statement was confirmed. */
    private val buwangHandler = BuWangHandler()

    /** The handlers of the codes that shares in the app put on the clipboard. */
    private val activeHandlers: List<IClipBoardHandler> = listOf(InstallFromShareHandler())

    /** The deep link the app was last opened with, null before one came. */
    var launchDeepLink: Uri? = null
        private set

    /** The activation result of the promotion code, null until the attribution server answered. */
    @JvmField
    @Volatile
    var activeResult: BuwangActiveResult? = null

    /** The promotion material id of the activation, until the first topic request took it. */
    @JvmStatic
    var buwangActiveMid: String? = null

    /** The new-user experiment's bucket, as the cold-start guide request got it. */
    @JvmStatic
    var activeResultAB: ColdChatGuideABData? = null
        private set

    private var onActiveResultUpdate: ((BuwangActiveResult) -> Unit)? = null

    @JvmStatic
    fun getActiveResult(): BuwangActiveResult? = activeResult

    /** Keeps the activation result and tells the page waiting for it (once). */
    @JvmStatic
    fun setActiveResult(result: BuwangActiveResult?) {
        activeResult = result
        buwangActiveMid = result?.extraInfo?.mid
        if (result != null) {
            val listener = onActiveResultUpdate
            onActiveResultUpdate = null
            listener?.invoke(result)
        }
    }

    /** callback hears the activation result when it comes; a later call replaces it. */
    @JvmStatic
    fun setOnActiveResultUpdate(callback: (BuwangActiveResult) -> Unit) {
        onActiveResultUpdate = callback
    }

    @JvmStatic
    fun setActiveResultAB(result: ColdChatGuideABData?) {
        activeResultAB = result
    }

    @JvmStatic
    fun checkWhenActive(activity: Activity) {
        val text = readNewClipText(activity) ?: return
        activeHandlers.firstOrNull { it.checkTextMatch(text) }?.handle(text, activity)
    }

    /**
     * The check when the app comes to the front: a new copied text that no share handler takes is
     * asked for the entrance page it leads to (ShareAnywhereDoorAnalysisHandler), which falls back
     * to the share password check (checkWhenPassWorldActive) when it leads to none.
     */
    @JvmStatic
    fun tryWhenAnyWhereActive(activity: Activity) {
        val text = readNewClipText(activity) ?: return
        val handler = activeHandlers.firstOrNull { it.checkTextMatch(text) }
        if (handler != null) {
            handler.handle(text, activity)
        } else {
            ShareAnywhereDoorAnalysisHandler().handle(text, activity)
        }
    }

    /** The share password check: a share id in the clipboard's text opens its share dialog. */
    @JvmStatic
    fun checkWhenPassWorldActive(activity: Activity) {
        val text = readClipText(activity) ?: return
        val handler = SharePassWordAnalysisHandler()
        if (handler.checkTextMatch(text)) {
            handler.handle(text, activity)
        }
    }

    /** A page asks for the share dialog of the given share id (the share pop provider). */
    @JvmStatic
    fun checkH5PassWorldPopActive(activity: Activity, shareId: String?) {
        if (!shareId.isNullOrEmpty()) {
            SharePassWordAnalysisHandler().handle(shareId, activity)
        }
    }

    /**
     * First check after the privacy statement was confirmed: a promotion code on the clipboard is
     * sent for activation, off the main thread; callback gets whether the activation went through.
     */
    @JvmStatic
    fun buwangInit(activity: Activity, callback: (Boolean) -> Unit) {
        val text = readClipText(activity)
        if (text == null || text == lastClipText || !buwangHandler.checkTextMatch(text)) {
            callback(false)
            return
        }
        lastClipText = text
        TLogger.debug(TAG, "promotion code found")
        ThreadPoolUtil.runOnSubThread {
            try {
                buwangHandler.handle(buwangHandler.parseText(text), activity, callback)
            } catch (e: Exception) {
                TLogger.error(TAG, "activation: ${e.message}")
                callback(false)
            }
        }
    }

    @JvmStatic
    fun parseDeepLink(data: Uri?) {
        if (data != null) {
            launchDeepLink = data
            TLogger.debug(TAG, "deep link: $data")
        }
    }

    /** The clipboard's text when it differs from the last one looked at, else null. */
    private fun readNewClipText(activity: Activity): String? {
        val text = readClipText(activity)
        if (text.isNullOrEmpty() || text == lastClipText) {
            return null
        }
        lastClipText = text
        return text
    }

    /** The clipboard's text, null when it holds none. */
    private fun readClipText(activity: Activity): String? {
        val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null
        return try {
            manager.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(activity)?.toString()
        } catch (e: Exception) {
            TLogger.error(TAG, "read clipboard: ${e.message}")
            null
        }?.takeIf { it.isNotEmpty() }
    }
}
