/*
 * Shows a bottom sheet that lists TyReferenceQuarkMedicine references and opens one in
 * TYWebViewActivity when its row is tapped. newInstance stores the list in the fragment arguments.
 * onViewCreated reads it back and passes it to bindData, which fills the count label and the
 * RecyclerView models through the binding from the base class. A tap opens a rewritten H5 player
 * URL for some video-page links and the reference's valid URL in every other case. A tap on an
 * invalid reference only logs an error.
 */
package com.aliyun.tongyi.messagelist.reference

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.hybridfeed.reference.bean.TyReferenceQuarkMedicine
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.addQueryParameter
import com.aliyun.tongyi.messagelist.reference.view.ReferenceItemViewModel_
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.config.NetworkEnvManager

class TyReferenceMetadataDocBottomSheetDialogFragment : TyReferenceBaseBottomSheetDialogFragment() {

    companion object {
        const val TAG = "TyReferenceMetadataDocBottomSheetDialogFragment"
        private const val KEY_LIST = "key_list"

        /**
         * The list is copied into an ArrayList because ArrayList is Serializable and the List
         * interface is not; the elements must also be Serializable for the Bundle to hold them.
         */
        fun newInstance(list: List<TyReferenceQuarkMedicine>): TyReferenceMetadataDocBottomSheetDialogFragment {
            val fragment = TyReferenceMetadataDocBottomSheetDialogFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(KEY_LIST, ArrayList(list))
            }
            return fragment
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe cast gives null when the argument is missing or of another type, and bindData
        // then returns without binding; the element type is not checked.
        val list = arguments?.getSerializable(KEY_LIST) as? ArrayList<TyReferenceQuarkMedicine>
        bindData(list)
    }

    private fun bindData(listData: ArrayList<TyReferenceQuarkMedicine>?) {
        if (listData.isNullOrEmpty()) {
            return
        }
        // A detached fragment has no activity, so nothing is bound; the activity is needed below
        // for strings and for launching pages.
        val activity = activity ?: return
        binding.sourceCount.text = activity.getString(R.string.source_detail_count, listData.size)
        binding.recyclerView.withModels {
            listData.forEachIndexed { index, tyReference ->
                val position = index + 1
                ReferenceItemViewModel_().apply {
                    id(index)
                    // Positions count from 1, so the reference at index 0 is titled with position
                    // 1 and the third one with 3.
                    title(activity.getString(R.string.reference_link_url, position, tyReference.title))
                    // A null content is shown as an empty string rather than crashing on the
                    // non-null assertion.
                    content(if (tyReference.content == null) "" else tyReference.content!!)

                    // The Triple passes the link drawable, the caption colour and the reference's
                    // display icon together to the row's icon setter.
                    val iconDrawable = Triple(R.drawable.ic_link, R.color.text_caption, tyReference.getDisplayIcon())
                    linkIcon(iconDrawable)
                    linkContent(if (tyReference.getDisplayLinkContent() == null) "" else tyReference.getDisplayLinkContent()!!)
                    linkTag(if (tyReference.getDisplayLinkTag() == null) "" else tyReference.getDisplayLinkTag()!!)
                    rootClickListener { _ ->
                        if (tyReference.isValid()) {

                            // Only URLs that contain this marker try the player rewrite; any other
                            // valid URL goes straight to the generic launch below.
                            if (tyReference.url != null && tyReference.url!!.contains("video-page-710")) {//视频页链接
                                try {
                                    var realUrl = tyReference.url ?: return@rootClickListener
                                    val urlUri = Uri.parse(realUrl) ?: return@rootClickListener
                                    // A missing id or h becomes an empty string, so a link without
                                    // an id fails the prefix test and falls through to the generic
                                    // launch.
                                    val courseId = urlUri.getQueryParameter("id") ?: ""
                                    val h = urlUri.getQueryParameter("h") ?: ""

                                    //id 以26_或27_开头时走H5播放器
                                    if (courseId.startsWith("26_") || courseId.startsWith("27_")) {

                                        // The player base comes from the current network
                                        // environment's H5 domain, and the id and h values from
                                        // the tapped link are appended as extra query parameters.
                                        val h5BaseUri: Uri = Uri.parse(NetworkEnvManager.getBaseUrlByDomain(DomainEnum.BASE_H5_URL) + "/app/tongyi-fe/tongyi-hybrid-assets/player?hideNavBar=true&inFullScreen=1")
                                        //重新组装url 拼接成播放器页面的URL
                                        var newUrl = h5BaseUri.addQueryParameter("id", courseId).addQueryParameter("h", h)



                                        TYWebViewActivity.launch(activity, newUrl.toString(), LinkedHashMap())

                                        // Returning here stops the generic launch below from
                                        // opening a second page.
                                        return@rootClickListener
                                    }



                                } catch (e: java.lang.Exception) {
                                    // Any exception in parsing or launching is printed, and
                                    // control continues to the generic launch with the reference's
                                    // own URL.
                                    e.printStackTrace()
                                }
                            }

                            val hashMap = LinkedHashMap<String, Any>()
                            // This fallback opens getValidUrl() with an empty parameter map rather
                            // than the raw url field.
                            TYWebViewActivity.launch(activity, tyReference.getValidUrl(), hashMap)
                        } else {
                            TLogger.error(TAG, "tyReference is not valid")
                        }
                    }
                }.let { add(it) }
            }
        }
    }

}
