/*
 * Applies a finished crop to one FileBean shown by the upload adapter. The bean is pointed at the
 * cropped local image and its earlier upload state is cleared. Then its row is redrawn, and once
 * the activity is started the adapter's controller is asked to upload the adapter's files.
 */
package com.aliyun.tongyi.widget.inputunderstand.media

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.camerax.widget.crop.TYPhotoCropConfig
import com.aliyun.tongyi.camerax.widget.crop.TYPhotoCropResultListener
import com.aliyun.tongyi.kit.utils.TYFileProvider

/**
 * 图片裁剪回调
 */
class OnItemCropCallback(
    private val file: FileBean,
    private val adapter: TYMediaUnderstandUploadAdapter,
    private val holder: RecyclerView.ViewHolder
) : TYPhotoCropResultListener {
    override fun onCropSuccess(config: TYPhotoCropConfig?) {
        file.apply {
            // Clearing status and url drops any earlier upload result for this bean, so the
            // cropped image is treated as new.
            status = null
            url = null // 裁剪完成，删除云端exist

            // 裁剪完成，使用裁剪后的图片
            realPath = config?.imageCropLocalPath
            // -1 marks an unknown size when the config or its dimensions are null.
            imageWidth = config?.imageCropWidth ?: -1
            imageHeight = config?.imageCropHeight ?: -1
            uri = TYFileProvider.getUriForPath(config?.imageCropLocalPath ?: "")
        }

        // 局部刷新
        val index = adapter.getCurrentPosition(file)
        // A negative position means the bean was not found, so the whole list is refreshed instead
        // of one row.
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        } else {
            adapter.notifyDataSetChanged()
        }
        holder.itemView.context.let {
            if (it is ComponentActivity) {
                // 裁剪完成，上传新东西
                it.lifecycleScope.launchWhenStarted {
                    // Runs after the bean was updated, so the upload sees the cropped path; a null
                    // controller skips the upload.
                    adapter.controller?.doOnlyUpload(adapter.scene ?: "", adapter.realFiles)
                }
            }
        }
    }


}
