/*
 * Lists metadata-document references in a bottom sheet whose layout binding comes from the base
 * fragment. newInstance copies the given list into an ArrayList and stores it serialized in the
 * arguments. onViewCreated reads the list back, and bindData builds one row model per entry in the
 * recycler view. Tapping a row opens the entry's valid URL in the web view activity, or logs an
 * error when the entry is not valid.
 */
package com.aliyun.tongyi.mainchat.reference

import android.os.Bundle
import android.view.View
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicine
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.reference.view.ReferenceItemViewModel_

class TyReferenceMetadataDocBottomSheetDialogFragment: TyReferenceBaseBottomSheetDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast gives null when the argument is missing or of another type, and bindData
        // then does nothing.
        bindData(arguments?.getSerializable(KEY_LIST) as? ArrayList<TyReferenceQuarkMedicine>)
    }

    private fun bindData(listData: ArrayList<TyReferenceQuarkMedicine>?) {
        // For a null or empty list, no views are filled, including the count text.
        if (listData.isNullOrEmpty()) {
            return
        }
        val activity = activity ?: return
        binding.apply {
            // The count text is formatted from the string resource with the number of entries.
            sourceCount.text = activity.getString(R.string.source_detail_count, listData.size)
            recyclerView.withModels {
                // Each entry becomes one row in list order. Its id is its index, and its title
                // passes the 1-based position and the entry title to reference_link_url, so index
                // 0 shows as 1. A null or empty content, link text or tag becomes an empty string.
                // A tap launches the web view with validUrl only when isValid is true; otherwise
                // it logs an error under TAG.
                listData.forEachIndexed { index, tyReference ->
                    add(ReferenceItemViewModel_()
                        .id(index)
                            .title(
                                activity.getString(
                                    R.string.reference_link_url,
                                    index + 1,
                                    tyReference.title
                                )
                            )
                            .content(tyReference.content.takeIf { it.isNullOrEmpty().not() } ?: "")
                            .linkIcon(
                                Triple(
                                    R.drawable.ic_link,
                                    R.color.text_caption,
                                    tyReference.displayIcon
                                )
                            )
                            .linkContent(
                                tyReference.displayLinkContent.takeIf { it.isNullOrEmpty().not() } ?: ""
                            )
                            .linkTag(tyReference.displayLinkTag.takeIf { it.isNullOrEmpty().not() } ?: "")
                            .rootClickListener { view ->
                                tyReference.takeIf { it.isValid }?.let { tyReference ->
                                    TYWebViewActivity.launch(activity, tyReference.validUrl, LinkedHashMap())
                                } ?: TLogger.error(
                                    TAG,
                                    "tyReference is not valid"
                                )
                            })
                }
            }
        }
    }

    companion object {
        const val TAG = "TyReferenceMetadataDocBottomSheetDialogFragment"
        private const val KEY_LIST = "key_list"

        fun newInstance(list: List<TyReferenceQuarkMedicine>): TyReferenceMetadataDocBottomSheetDialogFragment {
            return TyReferenceMetadataDocBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    // The list is copied into an ArrayList because that type is Serializable and
                    // is what onViewCreated casts back to.
                    putSerializable(KEY_LIST, ArrayList(list))
                }
            }
        }
    }
}
