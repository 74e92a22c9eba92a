/*
 * A horizontal list of uploaded files that starts hidden and is tagged with a scene string. Its
 * file list and count are read through its adapter. Both fall back to empty or zero when the
 * adapter is not the upload adapter.
 */
package com.aliyun.tongyi.widget.inputunderstand.file

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper
import com.aliyun.tongyi.widget.recyclerview.interceptrecyclerView.TYInterceptHorizonRecyclerView

class TYFileUnderstandList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TYInterceptHorizonRecyclerView(context, attrs, defStyle) {

    /**
     * The container matches on this value to find or show the list for a scene, so it must be set
     * before the list is added.
     */
    var scene = ""

    val files: List<FileBean>
        get() {
            return (adapter as? TYFileUnderstandUploadAdapter)?.files ?: emptyList()
        }

    /**
     * Returns 0 when the adapter is missing or of another type.
     */
    val itemSize: Int
        get() {
            return (adapter as? TYFileUnderstandUploadAdapter)?.itemCount ?: 0
        }

    init {
        visibility = GONE
        // The sides get 2dp and the bottom gets 16dp, which keeps space below the row of file
        // items.
        setPadding(
            UiKitUtils.dp2px(context, 2f),
            UiKitUtils.dp2px(context, 0f),
            UiKitUtils.dp2px(context, 2f),
            UiKitUtils.dp2px(context, 16f),
        )
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setLayoutManager(layoutManager)
        addItemDecoration(InputViewUIHelper.getFileUploadListItemDecoration(context))
        // The adapter is set during init, so files and itemSize can read it as soon as the view is
        // constructed.
        adapter = TYFileUnderstandUploadAdapter(object: TYFileUnderstandUploadAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                // Item clicks are ignored here
            }
        }, "")
    }
}
