/*
 * Reaches the hidden handler of an AnimatedImageDrawable by reflection so an ImageView's animation
 * can stop delivering callbacks. Clearing removes every pending message on that handler and
 * unregisters all animation callbacks, and can also empty the view's own handler queue.
 */
package com.aliyun.tongyi.glide

import android.annotation.SuppressLint
import android.graphics.drawable.AnimatedImageDrawable
import android.os.Build
import android.os.Handler
import android.widget.ImageView
import java.lang.reflect.Field

@SuppressLint("PrivateApi")
fun AnimatedImageDrawable.getPrivateHandler(): Handler? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // Any reflection failure, such as a missing field, is printed and yields null, so callers
        // skip the message purge.
        return try {
            val declaredField: Field =
                AnimatedImageDrawable::class.java.getDeclaredField("mHandler")
            declaredField.isAccessible = true
            val handler = declaredField.get(this)
            handler as? Handler
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    return null
}

/**
 * 要在任意时候清除原AnimatedImageDrawable的所有CallBacks
 * 主要是取消所有mHandler的已有消息
 */
fun ImageView.clearLastAnimatedImage(isClear: Boolean) {
    clearAnimationCallbacksIfNeed()
    if (isClear) {
        // View.getHandler is null while the view is detached, and then nothing is removed.
        this.handler?.removeCallbacksAndMessages(null)
    }
}

fun ImageView.clearAnimationCallbacksIfNeed() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        (this.drawable as? AnimatedImageDrawable)?.also {
            it.getPrivateHandler()?.removeCallbacksAndMessages(null)
            it.clearAnimationCallbacks()
        }
    }
}
