/*
 * Registers an app-wide Glide module that routes every GlideUrl-to-InputStream load through
 * OkHttp, using the image client from OkHttpProvider instead of Glide's default network loader.
 */
package com.aliyun.tongyi.glide

import android.content.Context
import com.aliyun.tongyi.network.OkHttpProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.Excludes
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.github.penfeizhou.animation.glide.GlideAnimationModule
import java.io.InputStream

@GlideModule
@Excludes(
    GlideAnimationModule::class
)
class GlideModuleWithHeaders : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // replace removes existing loaders for this model/data pair first, so OkHttp becomes the
        // only network fetcher for GlideUrl.
        registry.replace(
            GlideUrl::class.java, InputStream::class.java,
            OkHttpUrlLoader.Factory(OkHttpProvider.getImageOkHttpClient())
        )
    }
}
