package com.aliyun.tongyi.widget.shortcut.core

import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.graphics.drawable.IconCompat

/** The shortcut's icon from a drawable or mipmap of the app. */
fun ShortcutInfoCompat.Builder.setIcon(@DrawableRes resId: Int, context: Context): ShortcutInfoCompat.Builder =
    setIcon(IconCompat.createWithResource(context, resId))

/** The intent the shortcut starts, with the action a launcher requires of a shortcut intent. */
fun ShortcutInfoCompat.Builder.setIntent(intent: Intent, action: String): ShortcutInfoCompat.Builder =
    setIntent(intent.setAction(action))
