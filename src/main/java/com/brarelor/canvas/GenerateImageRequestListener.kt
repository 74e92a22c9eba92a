/*
 * Glide listener attached to an image-update event. Both the success and the failure callback
 * report the stored path to the caller's listener, using an empty string when the path is null.
 * Their return values tell Glide whether the result was handled here.
 */
package com.brarelor.canvas

import android.graphics.Bitmap
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * @Description: 生成图片 Glide 请求监听器
 */
internal class GenerateImageRequestListener(
    private val path: String?,
    private val listener: GenerateImageListener
): RequestListener<Bitmap> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap?>,
        isFirstResource: Boolean
    ): Boolean {
        val surgeon = `$surgeonFlag`
        // Failure uses hook id "2"; when supported, the hook's Boolean becomes the return value.
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, e, model, target, isFirstResource)) as Boolean
        }
        "   Error: ${e?.message}"
        // The path is reported on failure too, so onUpdatePath alone does not tell the caller
        // whether loading worked.
        listener.onUpdatePath(path ?: "")
        // Returning false lets Glide go on with its usual failure handling on the target.
        return false
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap?>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, resource, model, target, dataSource, isFirstResource)) as Boolean
        }
        "   Path: $path"
        listener.onUpdatePath(path ?: "")
        // Returning true marks the resource as consumed, so Glide does not pass the bitmap on to
        // the target itself.
        return true
    }

    companion object {
        // 热修复插桩开关
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
