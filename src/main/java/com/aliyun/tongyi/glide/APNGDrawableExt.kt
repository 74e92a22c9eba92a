/*
 * Builds an APNG drawable for a resource id by passing it a loader made from the context and id.
 */
package com.aliyun.tongyi.glide

import android.content.Context
import com.github.penfeizhou.animation.apng.APNGDrawable

object APNGDrawableExt {
    fun fromResource(context: Context, resId: Int):APNGDrawable{
        val loader = APNGStreamLoader(context, resId)
        return APNGDrawable(loader)
    }
}
