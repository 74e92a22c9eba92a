/*
 * Shows a PHA page inside a native activity, driven by intent extras: the background colour
 * depends on whether `manifestUrl` matches an internal URL list, and `hideNavBar`, `inFullScreen`
 * and `pha_header_title` set up the header. `onCreate` must inflate `binding` first, because every
 * later step touches its views. The fragment comes from the overridable `getExtrasBundle` and
 * `createPHAFragment` and sits on the back stack, which `onBackPressed` counts. A trace id read at
 * creation drives an open report in `onCreate` and a close report in `onDestroy`.
 */
package com.aliyun.tongyi.browser

import android.os.Bundle
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.aliyun.biz.buwang.BuwangContext
import com.aliyun.biz.buwang.BuwangTrackerHelper
import com.aliyun.tongyi.R
import com.aliyun.tongyi.browser.pha.TYPHAFragment
import com.aliyun.tongyi.databinding.ActivityTyPhaBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.ut.DeviceUtils
import com.taobao.pha.core.ui.fragment.AppFragment

open class TYPHAActivity : TYHybridBaseActivity() {

    protected lateinit var binding: ActivityTyPhaBinding

    /**
     * Read once in `onCreate` and read again in `onDestroy`, so the open and close reports use the
     * same id.
     */
    private var nuTraceId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTyPhaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        nuTraceId = intent.getStringExtra("paramNuTraceId")
        buwangReport(true)
        val manifestUrl = intent.getStringExtra("manifestUrl")
        // A null `manifestUrl` makes `contains` yield null, and `== true` turns that into false,
        // so a missing URL gets the white background.
        val isInternal = RouterUtils.h5_INTERNAL_URL_LIST.any { manifestUrl?.contains(it) == true }
        if (isInternal) {
            binding.phaAppContainer.setBackgroundResource(R.color.background_primary)
        } else {
            binding.phaAppContainer.setBackgroundResource(R.color.white)
        }
        binding.root.setFitsSystemWindows(!shouldFullScreen)
        initHeader()
        addFragment()
        skipTracker()
    }

    private fun addFragment() {
        val fragment = createPHAFragment(getExtrasBundle())
        setPhaFragment(fragment)
        // The initial fragment is itself added to the back stack, so it counts as entry 1 in
        // `onBackPressed`. Committing while allowing state loss avoids an exception if the state
        // was already saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.pha_app_container, fragment, AppFragment::class.java.name)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * 获取PHAFragment入参Bundle
     */
    protected open fun getExtrasBundle(): Bundle {
        // Falls back to an empty Bundle, so the fragment always gets a non-null argument bundle.
        return intent.extras ?: Bundle()
    }

    /**
     * 创建PHAFragment, 子Activity可重载此方法
     */
    protected open fun createPHAFragment(bundle: Bundle?): Fragment {
        return Fragment.instantiate(this, TYPHAFragment::class.java.name, bundle)
    }

    private fun initHeader() {
        val hideNavBar = intent.getStringExtra("hideNavBar")
        val inFullScreen = intent.getStringExtra("inFullScreen")
        // 隐藏header
        if (TextUtils.equals(hideNavBar, "true") || TextUtils.equals(inFullScreen, "1")) {
            binding.header.visibility = View.GONE
        } else {
            binding.header.visibility = View.VISIBLE
        }
        intent.getStringExtra("pha_header_title")?.let { binding.header.setTitle(it) }
        binding.header.showLeft()
        // Finishes the whole activity rather than popping fragments.
        binding.header.setLeftButtonClickListener {
            finish()
        }
    }

    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
    }

    override fun onNetworkError() {

    }

    override fun onBackPressed() {
        if (disableNativeBackPress) {
            // Hands the back gesture to the page as a notification and skips all native back
            // handling.
            WVStandardEventCenter.postNotificationToJS("TYWebContainerGestureBackNotification", "")
            return
        }
        // More than one entry means fragments sit above the initial one, so one is popped. With
        // only the initial entry left, popping would leave an empty container, so the activity
        // finishes instead.
        if (supportFragmentManager.backStackEntryCount > 1) {
            super.onBackPressed()
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        buwangReport(false)
    }

    private fun buwangReport(open: Boolean) {
        // Reports only when a trace id exists, a trace item is found for it, and that item is from
        // a new user.
        if (!nuTraceId.isNullOrEmpty()) {
            val buwangEventItem = BuwangContext.getTraceItem(nuTraceId)
            buwangEventItem?.let { eventItem ->
                if (eventItem.isFromNewUser) {
                    BuwangTrackerHelper.customReporterSpm(
                        "5176.main_agent.nu_deepthink_pageurl.0",
                        "main_agent",
                        "main_agent_nu_deepthink_pageurl",
                        mapOf(
                            "c1" to DeviceUtils.getUtdid(),
                            "c2" to BuwangContext.getOriginUrl(nuTraceId),
                            "c3" to System.currentTimeMillis().toString(),
                            "c4" to if (open) "1" else "0"
                        )
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "TYPHAActivity"
    }
}
