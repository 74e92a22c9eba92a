package com.aliyun.tongyi.widget.inputunderstand.media

import android.view.View

import com.aliyun.tongyi.beans.FileBean

/** Dispatches the image button click to crop or preview, depending on the controller's configured button action. */
internal class UploadMediaImageButtonClick(
    private val adapter: TYMediaUnderstandUploadAdapter,
    private val listener: TYMediaUnderstandUploadAdapter.OnItemClickListener?,
    private val button: FileBean,
) : Function1<View, Unit> {
    override fun invoke(@Suppress("UNUSED_PARAMETER") v: View) {
        // A null controller, a null config or any other action leaves the click without effect.
        when (adapter.controller?.config?.buttonAction) {
            TYMediaUsButtonAction.CROP -> listener?.onItemCrop(button)
            TYMediaUsButtonAction.PREVIEW -> listener?.onItemsPreview(button)
            else -> {}
        }
    }
}
