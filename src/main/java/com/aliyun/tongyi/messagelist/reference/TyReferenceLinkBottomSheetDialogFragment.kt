/*
 * Shows a bottom sheet listing reference links. The list is handed in through the fragment
 * arguments by newInstance and read back in onViewCreated, which passes it to bindData. bindData
 * sets a source count and builds one row per link in the RecyclerView. Each row's labels and click
 * target depend on whether the link is a knowledge-base source or a web page.
 */
package com.aliyun.tongyi.messagelist.reference

import android.net.Uri
import android.os.Bundle
import android.view.View
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.hybridfeed.bean.link.ReferenceLink
import com.aliyun.tongyi.kit.utils.addQueryParameter
import com.aliyun.tongyi.kit.utils.ifNullOrBlank
import com.aliyun.tongyi.messagelist.reference.view.ReferenceItemViewModel_
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.config.NetworkEnvManager
import com.aliyun.tongyi.router.RouterUtils
import java.util.Locale

class TyReferenceLinkBottomSheetDialogFragment : TyReferenceBaseBottomSheetDialogFragment() {

    companion object {
        const val TAG = "TyReferenceLinkBottomSheetDialogFragment"
        private const val KEY_LIST = "key_list"

        /**
         * Wraps the list in an ArrayList because Bundle.putSerializable needs a Serializable value
         * and the List interface is not one; callers must call this instead of the constructor so
         * that KEY_LIST is present.
         */
        fun newInstance(list: List<ReferenceLink>): TyReferenceLinkBottomSheetDialogFragment {
            val args = Bundle()
            args.putSerializable(KEY_LIST, ArrayList(list))
            val fragment = TyReferenceLinkBottomSheetDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val listData = arguments?.getSerializable(KEY_LIST) as? ArrayList<ReferenceLink>
        bindData(listData)
    }

    private fun bindData(listData: ArrayList<ReferenceLink>?) {
        // An empty or absent list leaves the sheet without a count or rows.
        if (listData.isNullOrEmpty()) return
        // Keeps a non-null local for the model-building lambda below to capture.
        val listDataNotNull = listData
        // Stops when the fragment is not attached, because every string and launch below needs the
        // activity.
        val activity = activity ?: return
        binding.sourceCount.text =
            activity.getString(R.string.source_detail_count, listData.size)

        binding.recyclerView.withModels {
            listDataNotNull.forEachIndexed { index, it ->
                add(
                    ReferenceItemViewModel_()
                        .id(index)
                        .apply {
                            // Only these two exact spellings take the knowledge branch; any other
                            // value, including other casings, is treated as a web link.
                            if (it.source == "knowledge"||it.source == "KNOWLEDGE") {
                                // The title is numbered from one, so the first link (index 0)
                                // shows as 1.
                                title(activity.getString(R.string.reference_link_url,index + 1 , it.title))
                                content(it.body ?: "")
                                linkIcon(Triple(R.drawable.ic_file_knowledge_simple, null,null))
                                // A blank format shows a fixed label; otherwise the format is
                                // uppercased in the device locale. In both cases a blank dataFrom
                                // falls back to one of two labels, chosen by whether productType
                                // is "ogc".
                                if (it.format.isNullOrBlank()) {
                                    linkContent(String.format("%s ｜ %s",  "文档", it.dataFrom.ifNullOrBlank {
                                        if (it.productType == "ogc") "专业知识库" else "个人知识库"
                                    }))
                                }else{
                                    linkContent(String.format("%s ｜ %s", it.format?.uppercase(Locale.getDefault()), it.dataFrom.ifNullOrBlank {
                                        if (it.productType == "ogc") "专业知识库" else "个人知识库"
                                    }))
                                }
                                linkTag("知识库")
                                // Links classified "L2" open the detail activity with the whole
                                // link. All others go to the router with the link's url.
                                rootClickListener { _ ->
                                    if (it.classification == "L2") {
                                        SourceDetailActivity.launch(activity, it)
                                    }else{
                                        RouterUtils.routerNavigator(activity, it.url)
                                    }
                                }
                            } else {
                                title(activity.getString(R.string.reference_link_url,index + 1 , it.title))
                                content(it.body ?: "")
                                // Unlike the knowledge icon, this passes a tint colour and the
                                // link's logo.
                                linkIcon(Triple(R.drawable.ic_link, R.color.text_caption,it.logo))
                                // A blank name is replaced by a fixed label, and a blank logoHost
                                // falls back to the same label.
                                if (it.name.isNullOrBlank()) {
                                    linkContent(String.format("%s ｜ %s", "网页", it.logoHost.ifNullOrBlank { "网页" }))
                                }else{
                                    linkContent(String.format("%s ｜ %s", it.name, it.logoHost.ifNullOrBlank { "网页" }))
                                }
                                linkTag("")
                                rootClickListener { _ ->
                                    val ntmUrl = it.url
                                    // Video pages with ids "26_"/"27_" open in the in-app player
                                    if (!ntmUrl.isNullOrEmpty() && ntmUrl.contains("video-page-710")) {
                                        // Any exception from parsing or building the player URL is
                                        // printed and control falls through to the plain web view
                                        // launch below.
                                        try {
                                            val queryUri = ntmUrl?.let { it1 -> Uri.parse(it1) }
                                            val idValue = queryUri?.getQueryParameter("id") ?: ""
                                            val sValue = queryUri?.getQueryParameter("h") ?: ""
                                            if (idValue.startsWith("26_") || idValue.startsWith("27_")) {
                                                // Carries over the original id and h query values
                                                // onto the in-app player page URL, with blank
                                                // strings when they are absent.
                                                val playerUrl =
                                                    NetworkEnvManager.getBaseUrlByDomain(DomainEnum.BASE_H5_URL)+ "/app/tongyi-fe/tongyi-hybrid-assets/player?hideNavBar=true&inFullScreen=1"
                                                var baseUri: Uri = Uri.parse(playerUrl)

                                                baseUri = baseUri.addQueryParameter("id", idValue)
                                                baseUri = baseUri.addQueryParameter("h", sValue)

                                                TYWebViewActivity.launch(activity, baseUri.toString(), LinkedHashMap())
                                                // Returning here skips the generic web view launch,
                                                // so the page opens only once.
                                                return@rootClickListener
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                    // A link with a null url does nothing when tapped.
                                    if(it.url!=null){
                                        TYWebViewActivity.launch(activity,it.url, LinkedHashMap())
                                    }

                                }
                            }


                        }
                )
            }
        }
    }





}
