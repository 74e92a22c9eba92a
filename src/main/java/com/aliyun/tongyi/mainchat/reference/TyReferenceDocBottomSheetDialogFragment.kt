/*
 * Bottom sheet that lists reference documents. newInstance stores the list in the arguments, and
 * onViewCreated reads it back, sets up the list and close button, then builds one row per
 * document. Tapping a row opens the document's url in a web view activity when the document is
 * valid, and logs an error otherwise.
 */
package com.aliyun.tongyi.mainchat.reference

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceMetadataDoc
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.reference.view.ReferenceItemViewModel_

class TyReferenceDocBottomSheetDialogFragment : TyReferenceBaseBottomSheetDialogFragment() {

    companion object {

        const val TAG = "TyReferenceDocBottomSheetDialogFragment"
        private const val KEY_LIST = "key_reference_link"

        fun newInstance(list: List<TyReferenceMetadataDoc>): TyReferenceDocBottomSheetDialogFragment {
            val fragment = TyReferenceDocBottomSheetDialogFragment()
            val bundle = Bundle()
            // The list is copied into an ArrayList so it can be stored as Serializable and cast
            // back to ArrayList in onViewCreated.
            bundle.putSerializable(KEY_LIST, ArrayList(list))
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument or a value of another type gives null. initView still runs, but
        // bindData then shows nothing.
        val listData = arguments?.getSerializable(KEY_LIST) as? ArrayList<TyReferenceMetadataDoc>

        initView()
        bindData(listData)
    }

    private fun bindData(listData: ArrayList<TyReferenceMetadataDoc>?) {
        // Returns before touching any view, so an empty list leaves the source count text unset.
        if (listData.isNullOrEmpty()) return

        // The host activity is needed for strings and for launching pages. When the fragment is
        // detached, nothing is bound.
        val context = activity ?: return

        binding.apply {
            sourceCount.text = context.getString(R.string.source_detail_count, listData.size)

            recyclerView.withModels {
                listData.forEachIndexed { i, item ->
                    val position = i + 1
                    val model = ReferenceItemViewModel_().apply {
                        id(i)
                        title(context.getString(R.string.reference_link_url, position, item.title))
                        val content = item.content
                        content(content ?: "")
                        linkIcon(Triple(R.drawable.ic_link, R.color.text_caption, item.displayIcon))
                        linkContent(item.displayLinkContent ?: "")
                        linkTag(item.displayLinkTag ?: "")
                        rootClickListener { _ ->
                            // 使用点击回调
                            if (item.isValid) {
                                TYWebViewActivity.launch(context, item.validUrl, linkedMapOf())
                            } else {
                                TLogger.error(TAG, "tyReference is not valid")
                            }
                        }
                    }
                    add(model)
                }
            }
        }
    }

    private fun initView() {
        binding.apply {
            // 初始化 RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            // 关闭按钮点击事件
            ivClose.setOnClickListener { _ ->
                dismiss()
            }
        }
    }
}
