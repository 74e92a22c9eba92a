/*
 * An app-wide singleton that shows snackbars, a shared toast and action sheets. Each snackbar
 * overload builds one of two AliyunSnackbar classes, sets its mode and icon, then shows it; most
 * overloads do nothing unless the context is an Activity. The toast methods post their work to the
 * UI thread through MainLooper and share one BigToast in mToast, built from the context that init
 * stored. The action sheet factories build a KUIActionSheet with a cancel title, items, a listener
 * and cancel-on-outside-touch, and pick its colors by colorStyle.
 */
package com.aliyun.tongyi.widget.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.Window
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.widget.actionsheet.KUIActionSheet

object KAliyunUI {

    enum class ToastType(val value: Int) {
        SUCCESS(0),
        WARNING(1),
        EXCEPTION(2),
        LOADING(3)
    }
    /**
     * Context handed to BigToast when the shared toast is first built; it stays null until init
     * runs and is held for the object's whole lifetime.
     */
    private var mContext: Context? = null



    fun init(context: Context?) {
        mContext = context
    }


    /**
     * Each type has a light and a dark drawable, e.g. WARNING with isDark true gives
     * ic_toast_dark_warning.
     */
    fun getIconForType(toastType: ToastType, isDark: Boolean): Int {
        return when (toastType) {
            ToastType.SUCCESS -> if (isDark) R.drawable.ic_toast_dark_success else R.drawable.ic_toast_success
            ToastType.WARNING -> if (isDark) R.drawable.ic_toast_dark_warning else R.drawable.ic_toast_warning
            ToastType.EXCEPTION -> if (isDark) R.drawable.ic_toast_dark_exception else R.drawable.ic_toast_exception
            ToastType.LOADING -> if (isDark) R.drawable.ic_toast_dark_loading else R.drawable.ic_toast_loading
        }
    }

    @JvmOverloads
    fun showSnackBar(
        context: Context,
        content: String,
        toastType: ToastType,
        isDark: Boolean = false,
        duration: Int = -1,
        // The type's icon unless one is given (0: none); where the bar stands, moved down by
        // yOffset px; turned by rotation degrees (a page that follows the device's orientation).
        icon: Int = getIconForType(toastType, isDark),
        gravity: Int = Gravity.CENTER,
        yOffset: Int = 0,
        rotation: Int = 0,
    ){
        // A non-Activity context shows nothing and raises nothing.
        if(context is Activity){
            val iconId = icon

            val snackbar = AliyunSnackbar(context, content, iconId, duration, gravity)
            // Offset and rotation are applied before the mode is set and the bar is shown.
            snackbar.setOffsetAndRotation(yOffset, rotation)
            // LOADING runs in WAITING mode and every other type in SELF mode; both get the same
            // icon.
            if (toastType == ToastType.LOADING) {
                snackbar.setMode(AliyunSnackbar.Mode.WAITING, iconId)
            } else {
                snackbar.setMode(AliyunSnackbar.Mode.SELF, iconId)
            }
            snackbar.show()
        }
    }
    
    /**
     * Takes an Activity directly, and uses the constructor without gravity, so placement is
     * whatever that constructor uses.
     */
    @JvmOverloads
    fun showSnackBar(
        context: Activity,
        content: String,
        mode: AliyunSnackbar.Mode = AliyunSnackbar.Mode.NONE,
        iconId: Int = 0,
        duration: Int = -1
    ) {
        val snackbar = AliyunSnackbar(context, content, iconId, duration)
        snackbar.setMode(mode, iconId)
        snackbar.show()
    }

    /**
     * Defaults to TOP gravity, unlike the ToastType overload, which defaults to CENTER.
     */
    @JvmOverloads
    fun showSnackBar(
        context: Context,
        content: String,
        mode: AliyunSnackbar.Mode = AliyunSnackbar.Mode.NONE,
        iconId: Int = 0,
        gravity: Int = Gravity.TOP,
        duration: Int = -1
    ) {
        if(context is Activity){
            val snackbar = AliyunSnackbar(context, content, iconId, duration, gravity)
            snackbar.setMode(mode, iconId)
            snackbar.show()
        }
    }

    /** A snackbar in the given window (a dialog's, say) with the icon of the toast type. */
    fun showSnackBar(context: Context, window: Window, content: String, toastType: ToastType) {
        if (context is Activity) {
            // Always uses the light icon, since isDark is fixed to false.
            val iconId = getIconForType(toastType, false)
            // Built on the given window rather than the activity's own, in SHOW mode.
            val snackbar = com.aliyun.tongyi.uikit.widget.dialog.AliyunSnackbar(context, window, content, iconId)
            snackbar.setMode(com.aliyun.tongyi.uikit.widget.dialog.AliyunSnackbar.Mode.SHOW, iconId)
            snackbar.show()
        }
    }

    // The callers that import uikit's AliyunSnackbar pass its Mode (NONE or SHOW); that snackbar
    // shows them.
    @JvmOverloads
    fun showSnackBar(
        context: Context,
        content: String,
        mode: com.aliyun.tongyi.uikit.widget.dialog.AliyunSnackbar.Mode,
        iconId: Int = 0,
        gravity: Int = Gravity.TOP,
        duration: Int = -1
    ) {
        if (context is Activity) {
            // Uses the activity's own window, so the bar sits in the page rather than in a dialog.
            val snackbar = com.aliyun.tongyi.uikit.widget.dialog.AliyunSnackbar(
                context, context.window, content, iconId, duration, gravity
            )
            snackbar.setMode(mode, iconId)
            snackbar.show()
        }
    }

    /**
     * Status 4 is the text-only case: when the toast is reused it falls to the else branch in
     * showNewToast and gets icon -1.
     */
    @JvmOverloads
    fun showToast(content: String?, timeout: Int = 1) {
        showNewToast(content, 4, timeout)
    }

    /**
     * Same text-only status, but through the path that replaces the toast instead of reusing it.
     */
    @JvmOverloads
    fun showFastToast(content: String?, timeout: Int = 1) {
        showNewFastToast(content, 4, timeout)
    }

    /**
     * Shared by every toast method and only read or written inside Runnables posted by
     * MainLooper.runOnUiThread.
     */
    private var mToast : BigToast? = null

    @Deprecated("")
    fun showToast(content: String?, iconId: Int, timeout: Int) {
        // The first call builds the toast; later calls only swap content and icon, so their
        // timeout is ignored.
        MainLooper.runOnUiThread(Runnable {
            if (mToast == null) {
                mToast = BigToast.makeText(
                    mContext,
                    content, iconId, timeout
                )
            } else {
                mToast?.setContent(
                    content, iconId
                )
            }
            mToast?.show()
        })
    }

    /** The toast with the icon of its type (showNewToast's status codes); LOADING shows text only. */
    fun showToast(context: Context?, content: String?, toastType: ToastType) {
        // Status codes do not follow ToastType.value: WARNING has value 1 but maps to status 3,
        // and EXCEPTION has value 2 and maps to status 2.
        val status = when (toastType) {
            ToastType.SUCCESS -> 1
            ToastType.EXCEPTION -> 2
            ToastType.WARNING -> 3
            ToastType.LOADING -> 4
        }
        showNewToast(content, status)
    }

    @JvmOverloads
    fun showNewToast(content: String?, status: Int, timeout: Int = 1) {
        // On reuse, the status picks the drawable (1 success, 3 warning, 2 exception, anything
        // else -1) and the new timeout is dropped.
        MainLooper.runOnUiThread(Runnable {
            if (mToast == null) {
                mToast = BigToast.makeNewText(
                    mContext,
                    content, status, timeout
                )
            } else {
                when (status) {
                    1 -> mToast?.setContent(content, R.drawable.ic_tip_success)
                    3 -> mToast?.setContent(content, R.drawable.ic_tip_waring)
                    2 -> mToast?.setContent(content, R.drawable.ic_tip_exception)
                    else -> mToast?.setContent(content, -1)
                }
            }
            mToast?.show()
        })
    }

    @JvmOverloads
    fun showNewFastToast(text: String?, status: Int, timeout: Int = 1) {
        MainLooper.runOnUiThread(Runnable {
            if (mToast == null) {
                val tmp = BigToast.makeNewText(
                    mContext,
                    text, status, timeout
                )
                mToast = tmp
            } else {
                // Cancels the old toast and builds a fresh one, so each call gets its own timeout,
                // unlike showNewToast's reuse.
                cancelToast()
                val temp = BigToast.makeNewText(
                    mContext,
                    text, status, timeout
                )
                mToast = temp
                // The icon is set again on the fresh toast from the same status-to-drawable table
                // as showNewToast.
                when (status) {
                    1 -> temp?.setContent(text, R.drawable.ic_tip_success)
                    3 -> temp?.setContent(text, R.drawable.ic_tip_waring)
                    2 -> temp?.setContent(text, R.drawable.ic_tip_exception)
                    else -> temp?.setContent(text, -1)
                }
            }
            mToast?.show()
        })
    }


    /**
     * mToast is not cleared after cancel, so the next showToast or showNewToast reuses and shows
     * the cancelled instance.
     */
    fun cancelToast() {
        MainLooper.runOnUiThread(Runnable {
            if (mToast != null) {
                if (null != mToast) {
                    mToast!!.cancel()
                }
            }
        })
    }

    /**
     * 创建实列ActionSheet
     */
    fun makeActionSheet(
        activity: Activity,
        title: String?,
        items: List<String>, colorStyle: Int,
        listener: KUIActionSheet.MenuItemClickListener?
    ): KUIActionSheet {
        val actionSheet: KUIActionSheet
        // Style 0 delegates to the main_color factory; any other value builds a neutral_9 sheet
        // with the extra 16f and 1 arguments.
        if (colorStyle == 0) {
            actionSheet =
                makeActionSheet(activity, title, items, listener)
        } else {
             actionSheet = KUIActionSheet(
                activity,
                ContextCompat.getColor(activity, R.color.neutral_9),
                ContextCompat.getColor(activity, R.color.neutral_9),
                16f,
                1
            )
            // The setup steps here repeat the other factory's, so a change to one should be
            // mirrored in the other.
            actionSheet.setCancelButtonTitle("取消")
            actionSheet.setTitle(title)
            actionSheet.addItems(items)
            actionSheet.setOnItemClickListener(listener)
            actionSheet.setCancelableOnTouchMenuOutside(true)
        }
        return actionSheet
    }

    /**
     * 创建实列ActionSheet
     */
    fun makeActionSheet(
        activity: Activity,
        title: String?,
        items: List<String>,
        listener: KUIActionSheet.MenuItemClickListener?
    ): KUIActionSheet {
        // main_color is passed for both color arguments.
        val actionSheet = KUIActionSheet(
            activity,
            ContextCompat.getColor(activity, R.color.main_color),
            ContextCompat.getColor(activity, R.color.main_color)
        )
        actionSheet.setCancelButtonTitle("取消")
        actionSheet.setTitle(title)
        actionSheet.addItems(items)
        actionSheet.setOnItemClickListener(listener)
        actionSheet.setCancelableOnTouchMenuOutside(true)
        return actionSheet
    }

    /**
     * 创建实列ActionSheet
     */
    fun makeExtendActionSheet(
        activity: Activity,
        title: String?,
        items: List<KUIActionSheet.ActionSheetItem>, colorStyle: Int,
        listener: KUIActionSheet.ExtendMenuItemClickListener?
    ): KUIActionSheet {
        val actionSheet: KUIActionSheet
        // Same choice as makeActionSheet, but takes ActionSheetItem entries and an
        // ExtendMenuItemClickListener.
        if (colorStyle == 0) {
            actionSheet =
                makeExtendActionSheet(activity, title, items, listener)
        } else {
            actionSheet = KUIActionSheet(
                activity,
                ContextCompat.getColor(activity, R.color.neutral_9),
                ContextCompat.getColor(activity, R.color.neutral_9),
                16f,
                1
            )
            actionSheet.setCancelButtonTitle("取消")
            actionSheet.setTitle(title)
            // Extended items need the matching extended listener, which is set next.
            actionSheet.addExtendItems(items)
            actionSheet.setExtendOnItemClickListener(listener)
            actionSheet.setCancelableOnTouchMenuOutside(true)
        }

        return actionSheet
    }

    /**
     * 创建实列ActionSheet
     */
    fun makeExtendActionSheet(
        activity: Activity,
        title: String?,
        items: List<KUIActionSheet.ActionSheetItem>,
        listener: KUIActionSheet.ExtendMenuItemClickListener?
    ): KUIActionSheet {

        // Extended counterpart of the main_color factory, with addExtendItems and
        // setExtendOnItemClickListener in place of the plain calls.
        val actionSheet = KUIActionSheet(
            activity,
            ContextCompat.getColor(activity, R.color.main_color),
            ContextCompat.getColor(activity, R.color.main_color)
        )
        actionSheet.setCancelButtonTitle("取消")
        actionSheet.setTitle(title)
        actionSheet.addExtendItems(items)
        actionSheet.setExtendOnItemClickListener(listener)
        actionSheet.setCancelableOnTouchMenuOutside(true)
        return actionSheet
    }

}
