/*
 * Receives the media picked in the picture selector and converts them to file beans. It then hands
 * them to an OnAddMediaUpload job on the hosting activity's lifecycle scope, so that work waits
 * until the activity is started.
 */
package com.aliyun.tongyi.widget.inputunderstand.media

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSMediaHelper
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.util.ArrayList

/**
 * 添加媒体文件回调
 */
class OnAddMediaCallback(
    private val context: Context,
    private val holder: RecyclerView.ViewHolder,
    private val adapter: TYMediaUnderstandUploadAdapter
) : OnResultCallbackListener<LocalMedia> {



    override fun onResult(result: ArrayList<LocalMedia>) {
        val list = OSSMediaHelper.buildFileBeans(context, result)
        holder.itemView.context.let {

            // The job is launched only when the holder's view context is a ComponentActivity; with
            // any other context the converted list is not used.
            if (it is ComponentActivity) {
                // launchWhenStarted suspends the block while the activity is below STARTED and
                // resumes it once started.
                it.lifecycleScope.launchWhenStarted(OnAddMediaUpload(adapter, list))
            }
        }
    }

    override fun onCancel() {

    }
}
