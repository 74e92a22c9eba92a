/*
 * Replaces one file in the upload adapter with the first media re-picked in the selector. The
 * media is converted to a FileBean, given the adapter's listener and swapped in for the old bean.
 * Its row is then redrawn, and once the activity is started the controller is asked to upload the
 * adapter's files. Exceptions in these steps are caught and logged under the adapter's tag rather
 * than passed back to the selector.
 */
package com.aliyun.tongyi.widget.inputunderstand.media

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSMediaHelper
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * 重新选择照片回调
 */
class OnItemReChooseCallback(
    private val context: Context,
    private val adapter: TYMediaUnderstandUploadAdapter,
    private val file: FileBean,
    private val holder: RecyclerView.ViewHolder
) : OnResultCallbackListener<LocalMedia> {

    override fun onResult(result: java.util.ArrayList<LocalMedia>) {
        try {
            // Only the first picked item is used; an empty result returns early with the old file
            // left in place.
            val media = result.firstOrNull() ?: return
            
            // 1. 转换新文件
            val list = OSSMediaHelper.buildFileBeans(context, listOf(media))
            // If conversion yields no bean, nothing is replaced or uploaded.
            val newFile = list.firstOrNull() ?: return

            // 2. 添加监听
            adapter.addListener(newFile)
            
            // 3. 替换文件
            adapter.replaceFile(file, newFile)
            
            // 4. 刷新 UI
            val index = adapter.getCurrentPosition(newFile)
            // The position is looked up for newFile, the bean just swapped in; a negative value
            // falls back to a full refresh.
            if (index >= 0) {
                adapter.notifyItemChanged(index)
            } else {
                adapter.notifyDataSetChanged()
            }
            
            // 5. 触发上传
            holder.itemView.context.let {
                if (it is ComponentActivity) {
                    it.lifecycleScope.launchWhenStarted {
                        // Runs after the swap, so the upload works on the list that already holds
                        // the new bean.
                        adapter.controller?.doOnlyUpload(adapter.scene ?: "", adapter.realFiles)
                    }
                }
            }
            
        } catch (e: Exception) {
            TLogger.debug("TYMediaUnderstandUploadAdapter", "openGallery error: ${e.message}")
        }
    }

    override fun onCancel() {

    }
}
