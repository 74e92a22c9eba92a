/*
 * Shows one discovery page from a URL passed in the fragment arguments, using a transparent
 * WebView with a busy page for retries. initData reads the position argument and initView sets up
 * the WebView client and starts the first load. On each page start the fragment reports its
 * position to a hosting DiscoveryActivity. On each resume it sends the page's scripts a
 * visibilitychange event.
 */
package com.aliyun.tongyi.discovery

import android.os.Bundle
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.aliyun.tongyi.base.TYBaseVMFragment
import com.aliyun.tongyi.browser.TYWebViewClient
import com.aliyun.tongyi.databinding.FragmentDiscoveryWebBinding

class DiscoveryWebFragment : TYBaseVMFragment<DiscoveryExploreViewModel, FragmentDiscoveryWebBinding>() {
    private var curPosition = 0
    companion object {
        private const val KEY_URL = "key_url"
        private const val KEY_POSITION = "key_position"
        /**
         * URL and position travel in the arguments bundle; a null URL is stored as is, and loadUrl
         * then does nothing.
         */
        fun newInstance(url: String?, position: Int): DiscoveryWebFragment {
            val f = DiscoveryWebFragment()
            val args = Bundle()
            args.putString(KEY_URL, url)
            args.putInt(KEY_POSITION, position)
            f.arguments = args
            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        initListener()
        return root
    }

    private fun initListener() {
        // Retry reloads the argument URL; loadUrl hides the busy page again.
        binding.busyPage.tvRefreshPage.setOnClickListener {
            loadUrl()
        }
    }

    override fun initData() {
        // Without arguments the position falls back to 0.
        curPosition = arguments?.getInt(KEY_POSITION) ?: 0
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume with an empty payload, so the page can react to becoming visible
        // again.
        WVStandardEventCenter.postNotificationToJS(binding.webView, "visibilitychange", "")
    }

    override fun initView() {
        initWeb()
        loadUrl()
    }

    private fun initWeb() {
        // With no host activity, no client is installed and load errors never show the busy page.
        val activity = activity ?: return
        binding.apply {
            // Colour 0 is fully transparent; the background drawable's alpha is cleared too so
            // what lies behind shows through.
            webView.setBackgroundColor(0)
            val background = webView.background
            background?.alpha = 0
            webView.webViewClient = TYWebViewClient(activity, TAG, object : TYWebViewClient.OnWebViewListener {
                override fun onPageStarted(view: WebView?, url: String?) {
                    // Only a DiscoveryActivity host is told; any other host is ignored.
                    val parent = this@DiscoveryWebFragment.activity as? DiscoveryActivity
                    parent?.checkLocateTargetView(curPosition)
                }

                override fun onShowBusyPage() {
                    busyPage.root.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                }
            })
        }
    }

    fun loadUrl() {
        val url = arguments?.getString(KEY_URL)
        // A null or empty URL leaves the busy page as it is and loads nothing.
        if(url.isNullOrEmpty()){
            return
        }
        // The busy page is hidden before every load, so a retry clears an earlier error.
        binding.busyPage.root.visibility = View.GONE
        binding.webView.loadUrl(url)
    }

    override fun observeData() {
    }
}
