package com.aliyun.tongyi.widget.inputview.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.kit.utils.UiKitUtils

// 输入组件的通用UI处理
object InputViewUIHelper {

    /**
     * 横向的上传文件列表：相邻两项之间留 8dp 间距，首项前不留
     */
    fun getFileUploadListItemDecoration(context: Context): RecyclerView.ItemDecoration {
        val space = UiKitUtils.dp2px(context, 8f)
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = space
                }
            }
        }
    }

    /**
     * 横向的按钮列表：相邻两项之间留 8dp 间距，首项前不留
     */
    fun getHorizonLinearlayoutItemDecoration(context: Context): RecyclerView.ItemDecoration {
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
                if (parent.getChildAdapterPosition(view) >= spanCount) {
                    outRect.top = space
                }
                outRect.right = space
            }
        }
    }
}
