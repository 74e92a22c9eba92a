package com.aliyun.tongyi.kit

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

/**
 * What the shared kit needs from the app (debug flag, snack bars, tracking, floating player
 * view). The app installs one in Application.attachBaseContext.
 */
interface ICommonDelegate {
    val isDebugMode: Boolean

    /** type: 0 success, 1 warning, 2 exception, 3 loading. */
    fun showSnackBar(context: Context, msg: String, type: Int, outsideClickDismiss: Boolean)

    fun utClickEvent(page: String, eventId: String, buttonName: String, trackParams: Map<String, String>?)

    fun baseFragmentOnVisible(fragment: Fragment)

    fun baseFragmentOnInvisible(fragment: Fragment)

    fun baseActivityAttachFloatingView(activity: Activity)

    fun baseActivityDetachFloatingView(activity: Activity)

    fun baseActivityNotifyOtherMediaPlayed(byForeground: Boolean)

    companion object {
        @JvmStatic
        lateinit var instance: ICommonDelegate
    }
}
