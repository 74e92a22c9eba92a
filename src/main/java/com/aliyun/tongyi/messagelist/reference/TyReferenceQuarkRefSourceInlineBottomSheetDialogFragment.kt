/*
 * Shows a bottom sheet that lists inline reference sources. newInstance copies the given list into
 * an ArrayList and stores it as a serializable argument, and onViewCreated reads it back. bindData
 * then fills the base class's binding with a count header and one Epoxy ReferenceItemViewModel_
 * per source. A row's click opens the source in TYWebViewActivity, except that video-page URLs
 * whose id starts with 26_ or 27_ open an H5 player page carrying that id and h. Clicks on invalid
 * beans are only logged.
 */
package com.aliyun.tongyi.messagelist.reference

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.addQueryParameter
import com.aliyun.tongyi.markwon.quark.block.QuarkRefSourceInlineBlock.RefSourceInlineItemBean
import com.aliyun.tongyi.messagelist.reference.view.ReferenceItemViewModel_
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.config.NetworkEnvManager
import android.net.Uri

class TyReferenceQuarkRefSourceInlineBottomSheetDialogFragment : TyReferenceBaseBottomSheetDialogFragment() {

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The safe cast gives null when the argument is missing or of another type, and bindData
        // then draws nothing.
        val listData = arguments?.getSerializable(KEY_LIST) as? ArrayList<RefSourceInlineItemBean>
        bindData(listData)
    }

    @SuppressLint("StringFormatMatches")
    private fun bindData(listData: ArrayList<RefSourceInlineItemBean>?) {
        // A null or empty list leaves every view untouched, including the count text.
        if (listData.isNullOrEmpty()) {
            return
        }

        // A detached fragment has no activity, so nothing is bound; the activity is also the
        // context used for strings and launches.
        val context = activity ?: return

        binding.apply {
            // For example, three sources format the count string with 3.
            sourceCount.text = context.getString(R.string.source_detail_count, listData.size)

            recyclerView.withModels {
                listData.forEachIndexed { index, bean ->
                    val displayIndex = index + 1
                    add(ReferenceItemViewModel_().apply {
                        // The list position is the Epoxy id, so ids run 0..n-1 and are unique
                        // within this list, while titles use the 1-based displayIndex, so the
                        // first row reads 1.
                        id(index)
                        title(context.getString(R.string.reference_link_url, displayIndex, bean.title))
                        // Empty content and tag make ReferenceItemView hide those text views.
                        content("")
                        // Holds the fallback drawable, its tint and the remote icon URL; the view
                        // loads bean.icon when it is non-empty, otherwise it shows the tinted
                        // ic_link.
                        linkIcon(Triple(R.drawable.ic_link, R.color.text_caption, bean.icon))
                        linkContent(bean.name ?: "")
                        linkTag("")
                        rootClickListener { v ->
                            if (bean.isValid()) {
                                // Only URLs containing this marker are checked for the player
                                // redirect; all others are launched unchanged below.
                                if (bean.url?.contains("video-page-710") == true) {
                                    try {
                                        // A null url ends the click without launching anything.
                                        val mUri = bean.url?.let { Uri.parse(it) } ?: return@rootClickListener
                                        var videoId= mUri.getQueryParameter("id") ?: ""
                                        val hideNavBar = mUri.getQueryParameter("h") ?: ""
                                        // Ids with other prefixes fall through to launching the
                                        // original URL.
                                        var isNewFunc = videoId.startsWith("26_") || videoId.startsWith("27_")
                                        if (isNewFunc) {
                                            // The base comes from NetworkEnvManager for the
                                            // current environment; the id and h from the original
                                            // URL are passed on, as empty strings when absent.
                                            var jumpUrl = Uri.parse(NetworkEnvManager.getBaseUrlByDomain(DomainEnum.BASE_H5_URL) + "/app/tongyi-fe/tongyi-hybrid-assets/player?hideNavBar=true&inFullScreen=1").addQueryParameter("id",videoId).addQueryParameter("h",hideNavBar)
                                            jumpUrl?.apply {
                                                TYWebViewActivity.launch(context,jumpUrl.toString(), mutableMapOf())
                                            }
                                            // Without this return, the generic launch below would
                                            // also open the original URL.
                                            return@rootClickListener
                                        }
                                    }catch (e:Exception){
                                        // Any exception while parsing or launching is printed, and
                                        // the click then falls through to launching the original
                                        // URL.
                                        e.printStackTrace()
                                    }
                                }
                                TYWebViewActivity.launch(context,bean.url, mutableMapOf())
                            }
                            else{
                                TLogger.error(TAG,"tyReference is not valid")
                            }

                        }
                    })
                }
            }
        }
    }

    companion object {

        const val TAG = "TyReferenceQuarkRefSourceInlineBottomSheetDialogFragment"

        /**
         * Bundle key shared by newInstance and onViewCreated.
         */
        private const val KEY_LIST = "key_list"

        fun newInstance(
            list:List<RefSourceInlineItemBean>
        ) : TyReferenceQuarkRefSourceInlineBottomSheetDialogFragment {
            return TyReferenceQuarkRefSourceInlineBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    // Copying into an ArrayList gives putSerializable a Serializable value and
                    // matches the ArrayList cast in onViewCreated.
                    putSerializable(KEY_LIST, ArrayList(list))
                }
            }
        }
    }
}
