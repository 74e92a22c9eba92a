/*
 * Guards Glide requests against a host screen that is going away, by finding the Activity behind
 * the given context before asking Glide for a request manager.
 */
package com.aliyun.tongyi.glide

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Glide 的安全入口：context 所在的 Activity 已销毁或正在结束时返回 null（Glide.with 此时会抛异常）
 */
object GlideExt {

    fun safeGlide(context: Context?): RequestManager? {
        var ctx = context ?: return null
        // Peels ContextWrapper layers until an Activity or the innermost base is reached; an
        // Application context ends with no Activity and passes through.
        while (ctx !is Activity && ctx is ContextWrapper && ctx.baseContext != null) {
            ctx = ctx.baseContext
        }
        if (ctx is Activity && (ctx.isDestroyed || ctx.isFinishing)) {
            return null
        }
        // The given context, not the unwrapped one, goes to Glide.
        return Glide.with(context)
    }
}
