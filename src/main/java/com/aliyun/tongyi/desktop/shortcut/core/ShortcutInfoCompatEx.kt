/*
 * Adds chainable helpers to ShortcutInfoCompat.Builder that return the same builder. One turns a
 * drawable resource into a bitmap icon. The other sets an intent and fills in an action when the
 * intent has none.
 */
package com.aliyun.tongyi.desktop.shortcut.core

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.IconCompat
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.desktop.shortcut.utils.IconUtils

// Hot-patch hook; when supported, calls are redirected through it
@Transient
private var surgeonFlag: ISurgeon? = null
fun ShortcutInfoCompat.Builder.setIcon(drawableIds: Int, context: Context): ShortcutInfoCompat.Builder {
    if (InstrumentAPI.support(surgeonFlag, "-552331098")) {
        return surgeonFlag!!.`surgeon$dispatch`("-552331098", arrayOf(this, drawableIds, context)) as ShortcutInfoCompat.Builder
    }
    // The drawable is resolved with the application context's theme, not the theme of the passed
    // context.
    val drawable: Drawable? = ResourcesCompat.getDrawable(context.getResources(), drawableIds, context.getApplicationContext().getTheme())
    setIcon(IconCompat.createWithBitmap(IconUtils.drawable2Bitmap(drawable)))
    return this
}

fun ShortcutInfoCompat.Builder.setIntent(intent: Intent, action : String = Intent.ACTION_VIEW): ShortcutInfoCompat.Builder{
    if (InstrumentAPI.support(surgeonFlag, "-1892814997")) {
        return surgeonFlag!!.`surgeon$dispatch`("-1892814997", arrayOf(this, intent, action)) as ShortcutInfoCompat.Builder
    }
    // The platform rejects shortcut intents without an action. The default is applied to the
    // caller's Intent object in place.
    if (TextUtils.isEmpty(intent.action)) {
        intent.action = action
    }
    // A one-argument call resolves to the builder's own member setIntent rather than to this
    // extension, so it does not recurse.
    return setIntent(intent)
}
