package com.aliyun.tongyi.kit.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity

/** Turns a manifest component (provider, service, receiver) of this app on or off. */
fun Context.setComponentEnabled(componentClass: Class<*>, enabled: Boolean) {
    val state = if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
    packageManager.setComponentEnabledSetting(
        ComponentName(this, componentClass), state, PackageManager.DONT_KILL_APP
    )
}

/** The FragmentActivity this context is or wraps, or null. */
fun Context?.findFragmentActivity(): FragmentActivity? {
    var ctx = this
    while (ctx != null) {
        if (ctx is FragmentActivity) return ctx
        ctx = (ctx as? ContextWrapper)?.baseContext
    }
    return null
}

/** The activity is neither finishing nor destroyed, so it can still show and start pages. */
fun Activity.isActivityActive(): Boolean = !isFinishing && !isDestroyed

/** The activity this context is or wraps is still active; false when it wraps none. */
fun Context.isActivityActive(): Boolean {
    var ctx: Context? = this
    while (ctx != null) {
        if (ctx is Activity) return ctx.isActivityActive()
        ctx = (ctx as? ContextWrapper)?.baseContext
    }
    return false
}

/** The fragment is added, has its view, and its activity is still active: late callbacks may touch its views. */
val androidx.fragment.app.Fragment.isFragmentActive: Boolean
    get() = isAdded && !isDetached && view != null && activity?.isActivityActive() == true
