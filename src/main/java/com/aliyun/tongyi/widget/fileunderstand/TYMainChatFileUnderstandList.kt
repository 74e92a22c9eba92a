/*
 * A horizontal RecyclerView tied to one scene, whose files live in its
 * TYFileUnderstandUploadAdapter and are read back through getFiles. It starts hidden until the
 * container shows it.
 */
package com.aliyun.tongyi.widget.fileunderstand

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper
import com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView.TYInterceptHorizonRecyclerView

/**
 * TYMainChatFileUnderstandList
 * @description 文件理解列表
 */
class TYMainChatFileUnderstandList @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : TYInterceptHorizonRecyclerView(context, attrs, defStyle) {
    /**
     * Empty until the container assigns it. Lists are matched to scenes by this value.
     */
    var scene: String = ""

    init {
        // A freshly created list stays invisible until showRvList selects its scene.
        visibility = GONE
        setPadding(
            UiKitUtils.dp2px(context, 2f),
            UiKitUtils.dp2px(context, 0f),
            UiKitUtils.dp2px(context, 2f),
            UiKitUtils.dp2px(context, 16f)
        )

        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addItemDecoration(InputViewUIHelper.getFileUploadListItemDecoration(context))
        adapter = TYFileUnderstandUploadAdapter(object :
            TYFileUnderstandUploadAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
            }
        }, "", true)
    }

    fun getFiles(): List<FileBean> {
        // Yields an empty list when the adapter is missing or is not a
        // TYFileUnderstandUploadAdapter.
        return (adapter as? TYFileUnderstandUploadAdapter)?.files ?: emptyList()
    }
}
