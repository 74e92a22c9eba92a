package com.aliyun.tongyi.camerax.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.kit.utils.TYFileProvider
import java.io.File

/**
 * The food-photo screen's view rules: a photo's analysis state read from its FileBean, its image
 * Uri, and the spacing of its lists.
 */
object PhotoFoodViewHelper {

    /** Analysed with a result. */
    fun isCurrentSuccess(fileBean: FileBean?): Boolean {
        return fileBean?.status == FileBean.STATUS_PARSE_SUCCESS
    }

    /** Its link, upload or analysis failed. */
    fun isCurrentFail(fileBean: FileBean?): Boolean {
        val status = fileBean?.status
        return status == FileBean.STATUS_PARSE_FAIL
                || status == FileBean.STATUS_UPLOAD_FAIL
                || status == FileBean.STATUS_GET_LINK_FAIL
    }

    /** A photo still on its way (linking, uploading or being analysed). */
    fun isCurrentLoading(fileBean: FileBean?): Boolean {
        return fileBean != null && !isCurrentSuccess(fileBean) && !isCurrentFail(fileBean)
    }

    /**
     * A file Uri (or a plain path) as a content Uri of the app's FileProvider; a Uri with no path
     * is returned as it is.
     */
    fun checkAndSwitchImageUri(context: Context, uri: Uri): Uri {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) return uri
        val path = uri.path ?: return uri
        return TYFileProvider.getUriForFile(File(path))
    }

    /** 8dp between the thumbnails of the horizontal list. */
    fun getPhotoFoodThumbItemDecoration(context: Context): RecyclerView.ItemDecoration {
        val space = dp(context, 8)
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = space
                }
            }
        }
    }

    /** 4dp between the rows of an analysis card. */
    fun getPhotoFoodAnalyzeCardItemDecoration(context: Context): RecyclerView.ItemDecoration {
        val space = dp(context, 4)
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.top = space
                }
            }
        }
    }

    private fun dp(context: Context, value: Int): Int {
        return (value * context.resources.displayMetrics.density + 0.5f).toInt()
    }
}
