/*
 * Builds RecyclerView spacing decorations and opens the photo-question crop page. Three of the
 * decorations are one and the same builder: the file list, the media list and the horizontal
 * button list all get getFileUploadListItemDecoration. The grid builder adds row gaps and a right
 * gap. Each decoration works out its 8dp pixel value once, when it is built.
 */
package com.aliyun.tongyi.widget.inputview.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.camerax.widget.crop.TYPhotoCropLauncher
import com.aliyun.tongyi.camerax.widget.crop.TYPhotoCropSceneEnum
import com.aliyun.tongyi.kit.utils.UiKitUtils

// 输入组件的通用UI处理
object InputViewUIHelper {

    /**
     * 横向的上传文件列表：相邻两项之间留 8dp 间距，首项前不留
     */
    fun getFileUploadListItemDecoration(context: Context): RecyclerView.ItemDecoration {
        // Converted once, when the decoration is built. A new density needs a new decoration.
        val space = UiKitUtils.dp2px(context, 8f)
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Position 0 gets no left gap, and so does a view that has left the adapter, whose
                // position is NO_POSITION, -1. With three items, the gaps are 0, 8dp and 8dp.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = space
                }
            }
        }
    }

    /**
     * 横向的媒体上传列表：与文件上传列表同样的间距
     */
    fun getMediaUploadListItemDecoration(context: Context): RecyclerView.ItemDecoration {
        // Returns a new decoration with the same spacing, not a shared one.
        return getFileUploadListItemDecoration(context)
    }

    /**
     * 指令“解答题目”：以已上传图片的地址打开拍题裁剪页；没有前台页面时不打开
     */
    fun handleCommandAnswerQuestionLaunch(url: String) {
        // Without a top activity, nothing opens and nothing is reported.
        val activity = QianWenApplication.getInstance().topActivity ?: return
        TYPhotoCropLauncher.createConfig()
            .buildCropScene(TYPhotoCropSceneEnum.PHOTO_QUESTION)
            .buildImageCloudPath(url)
            .launch(activity)
    }

    /**
     * 横向的按钮列表：相邻两项之间留 8dp 间距，首项前不留
     */
    fun getHorizonLinearlayoutItemDecoration(context: Context): RecyclerView.ItemDecoration {
        // Same spacing as the upload lists: every item except the first gets 8dp on its left.
        return getFileUploadListItemDecoration(context)
    }

    /**
     * 多行的按钮列表：列间留 8dp，首行之后每行上方留 8dp
     */
    fun getStaggeredGridLayoutItemDecoration(context: Context, spanCount: Int): RecyclerView.ItemDecoration {
        val space = UiKitUtils.dp2px(context, 8f)
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Picks the rows by adapter position. With spanCount 3, positions 0 to 2 get no
                // top gap and position 3 onward get 8dp. An item that has left the adapter, at -1,
                // also gets none.
                if (parent.getChildAdapterPosition(view) >= spanCount) {
                    outRect.top = space
                }
                // Every item gets a right gap, including the last column, so the grid's right edge
                // also gets 8dp.
                outRect.right = space
            }
        }
    }
}
