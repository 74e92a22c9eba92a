/*
 * Shows a bottom sheet listing medicine search references. newInstance stores a copy of the list
 * in the fragment arguments under KEY_LIST. onViewCreated reads the list back and passes it to
 * bindData. bindData sets the source count and builds one Epoxy reference item per entry. Tapping
 * a valid entry opens its URL in TYWebViewActivity; tapping an invalid entry only logs an error.
 */
package com.aliyun.tongyi.mainchat.reference

import android.os.Bundle
import android.view.View
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicineSearch
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.reference.view.referenceItemView
import java.util.ArrayList
import java.util.LinkedHashMap

class TyReferenceQuarkMedicineBottomSheetDialogFragment : TyReferenceBaseBottomSheetDialogFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is missing or is not an ArrayList, the cast yields null and bindData
        // returns without binding anything.
        bindData(arguments?.getSerializable(KEY_LIST) as? ArrayList<TyReferenceQuarkMedicineSearch>)
    }

    private fun bindData(listData: ArrayList<TyReferenceQuarkMedicineSearch>?) {
        // A null or empty list leaves the count text and the recycler view untouched.
        if (listData.isNullOrEmpty()) return
        // The activity supplies the strings and launches the web view, so a fragment with no
        // activity binds nothing.
        val activity = activity ?: return
        binding.sourceCount.text =
            activity.getString(R.string.source_detail_count, listData.size)
        binding.recyclerView.withModels {

            listData.forEachIndexed { index, tyReference ->
                referenceItemView {
                    // The list index is the model id, which stays stable only while the list order
                    // does not change.
                    id(index)
                    title(
                        activity.getString(
                            R.string.reference_link_url,
                            index + 1, tyReference.title
                        )
                    )
                    // The content is empty, so each item shows only a title and a link row.
                    content("")
                    // The Triple carries the link drawable, the caption colour resource and the
                    // entry's displayIcon.
                    linkIcon(
                        Triple(
                            R.drawable.ic_link,
                            R.color.text_caption,
                            tyReference.displayIcon
                        )
                    )
                    // Null link text and tag become empty strings, because the builder is always
                    // given a non-null value.
                    linkContent(tyReference.displayLinkContent ?: "")
                    linkTag(tyReference.displayLinkTag ?: "")
                    rootClickListener { _ ->
                        if (tyReference.isValid) {
                            TYWebViewActivity.launch(
                                activity, tyReference.validUrl, LinkedHashMap()
                            )
                        } else {
                            TLogger.error(
                                "TyReferenceMetadataDocBottomSheetDialogFragment",
                                "tyReference is not valid"
                            )
                        }
                    }
                }
            }

        }

    }

    companion object {
        private const val KEY_LIST = "key_list"
        const val TAG = "TyReferenceMetadataDocBottomSheetDialogFragment"

        fun newInstance(list: List<TyReferenceQuarkMedicineSearch>): TyReferenceQuarkMedicineBottomSheetDialogFragment {
            val fragment = TyReferenceQuarkMedicineBottomSheetDialogFragment()
            val args = Bundle()
            // The list is wrapped in an ArrayList so that it can be stored as a Serializable and
            // matches the type that onViewCreated casts back to.
            args.putSerializable(KEY_LIST, ArrayList(list))
            fragment.arguments = args
            return fragment
        }
    }
}
