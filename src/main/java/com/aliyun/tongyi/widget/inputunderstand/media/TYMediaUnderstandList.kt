/*
 * A horizontal, scene-tagged RecyclerView for media items that starts hidden and installs its own
 * TYMediaUnderstandUploadAdapter at construction. The scene setter and getItemSize both work
 * through that adapter, and fall back to doing nothing or returning 0 if it has been replaced by
 * another adapter type.
 */
package com.aliyun.tongyi.widget.inputunderstand.media

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper
import com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView.TYInterceptHorizonRecyclerView

class TYMediaUnderstandList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TYInterceptHorizonRecyclerView(context, attrs, defStyle) {

    /**
     * Assignments after init reach the adapter because init installs the upload adapter.
     */
    var scene: String = ""
        set(value) {
            field = value
            // Local copy lets the mutable adapter property be smart-cast.
            val adapter = adapter
            if (adapter is TYMediaUnderstandUploadAdapter) {
                adapter.setScene(value)
            }
        }

    init {
        // Hidden until the container's showRvList makes it visible.
        visibility = View.GONE
        setPadding(UiKitUtils.dp2px(context, 2f), UiKitUtils.dp2px(context, 0f), UiKitUtils.dp2px(context, 2f), 0)
        this.layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        this.addItemDecoration(InputViewUIHelper.getMediaUploadListItemDecoration(context))
        this.adapter = TYMediaUnderstandUploadAdapter()
    }

    fun setListPadding(left: Int, top: Int, right: Int, bottom: Int) {
        setPadding(left, top, right, bottom)
        requestLayout()
    }

    /**
     * Returns 0 when the adapter is not the upload adapter.
     */
    fun getItemSize(): Int {
        val adapter = adapter
        return if (adapter is TYMediaUnderstandUploadAdapter) {
            return adapter.getItemCount()
        } else 0
    }

}
