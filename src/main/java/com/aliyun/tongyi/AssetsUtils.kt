package com.aliyun.tongyi

import android.content.Context
import android.widget.ImageView
import com.github.penfeizhou.animation.apng.APNGDrawable

/** Animated images kept in the app's assets folder. */
object AssetsUtils {

    /** Plays the animated PNG at [assetPath] (relative to the assets folder) in [imageView]. */
    fun setAnimationForImageView(imageView: ImageView, context: Context, assetPath: String) {
        imageView.setImageDrawable(APNGDrawable.fromAsset(context, assetPath))
    }
}
