package com.aliyun.tongyi.widget.inputunderstand.media

import android.view.View

/** Consumes the click without any action. */
internal object UploadMediaImageNoopClick : Function1<View, Unit> {
    /**
     * Empty body: a tap through this handler has no effect.
     */
    override fun invoke(@Suppress("UNUSED_PARAMETER") v: View) {}
}
