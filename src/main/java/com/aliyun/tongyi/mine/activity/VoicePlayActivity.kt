/*
 * Shows the voice broadcast options that VoicePlayViewModel fetches, with a spinning loading
 * indicator and an error page that can retry. onCreate restores the saved selection and then
 * requests the list. initEvent watches loading to drive the spinner, and watches resultState to
 * either build the list from voiceList or show the error page. The error page's refresh button
 * hides the page and requests again, so the same loading and result cycle repeats. Item taps are
 * tracked and then handed, with the adapter, to savePlayVoice.
 */
package com.aliyun.tongyi.mine.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.databinding.ActivityVoicePlayLayoutBinding
import com.aliyun.tongyi.mine.adapter.VoicePlayAdapter
import com.aliyun.tongyi.mine.bean.ConfigBeanV2
import com.aliyun.tongyi.mine.viewmodel.VoicePlayViewModel
import com.aliyun.tongyi.ut.PageTrack
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.Logger
import com.aliyun.tongyi.utils.NetworkStateNotify

@PageTrack(page = "Qwen-App-Page-Mine-VoiceBroadcast", value = "5176.29113276")
class VoicePlayActivity : TYBaseVMActivity<ActivityVoicePlayLayoutBinding, VoicePlayViewModel?>() {
    private val TAG = VoicePlayActivity::class.java.simpleName
    private var playAdapter: VoicePlayAdapter? = null
    /**
     * Only the hiding is posted to the UI thread; reqData runs right away on the caller's thread.
     */
    private fun closeBusyPage() {
        runOnUiThread {
            binding.busyPage.root.visibility = View.GONE
        }
        reqData()
    }

    private fun showBusyPage() {
        runOnUiThread {
            // The listener is set again each time the page is shown, and each new one replaces the
            // last.
            binding.busyPage.btnRefreshPage.setOnClickListener { v: View? ->
                closeBusyPage()
            }
            // A network type of -1 is taken to mean no connection and picks the network-error
            // image and texts; any other value shows the generic error.
            if (NetworkStateNotify.getNetworkType(this, null) == -1) {
                updateErrorPageStateUI(
                    R.drawable.ic_busy_page_network_error,
                    R.string.busy_page_network_error,
                    R.string.busy_page_network_error_tip
                )
            } else {
                updateErrorPageStateUI(
                    R.drawable.ic_busy_page,
                    R.string.busy_page_unknown_error,
                    R.string.busy_page_unknown_error_tip
                )
            }
            binding.busyPage.root.visibility = View.VISIBLE
        }
    }

    /**
     * This touches views, so it must run on the UI thread; showBusyPage calls it inside
     * runOnUiThread.
     */
    private fun updateErrorPageStateUI(
        ivResource: Int,
        tvErrorTipResource: Int,
        tvTipResource: Int
    ) {
        binding.busyPage.ivUnexpectedError.setImageResource(ivResource)
        binding.busyPage.tvErrorTip.setText(getString(tvErrorTipResource))
        binding.busyPage.tvTip.text = getString(tvTipResource)
    }

    override fun initEvent() {
        super.initEvent()
        binding.header.setLeftButtonClickListener { v: View? -> finish() }
        (viewModel as VoicePlayViewModel).loading.observe(this) { aBoolean ->
            loading(
                aBoolean!!
            )
        }

        (viewModel as VoicePlayViewModel).resultState.observe(this) { aBoolean ->
            Logger.debug(TAG, "Observer call")
            (viewModel as VoicePlayViewModel).loading.value = false
            // loading was set to false just above, so the spinner stops on both results; true
            // builds the list and false shows the error page.
            if (aBoolean) {
                setListData()
            } else {
                showBusyPage()
            }
        }
    }

    private var rotationAnimator: ObjectAnimator? = null
    /**
     * One endless 2-second rotation of commonLeftView is made on first use and then reused. With
     * false, it is ended only if it is running, and the loading layout is hidden either way.
     */
    fun loading(b: Boolean) {
        if (b) {
            if (rotationAnimator == null) {
                rotationAnimator =
                    ObjectAnimator.ofFloat(binding.commonLeftView, "rotation", 0f, 360f)
                rotationAnimator?.duration = 2000
                rotationAnimator?.setRepeatCount(ValueAnimator.INFINITE)
            }
            rotationAnimator?.start()
            binding.loadingLayout.visibility = View.VISIBLE
        } else {
            if (rotationAnimator?.isRunning() == true) {
                rotationAnimator?.end()
            }
            binding.loadingLayout.visibility = View.GONE
        }
    }

    /**
     * Observers for this page are registered in initEvent instead.
     */
    override fun observeData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (viewModel as VoicePlayViewModel).restoreSelection()
        reqData()
    }

    fun reqData() {
        (viewModel as VoicePlayViewModel).fetchVoiceList()
    }

    fun setListData() {
        // A new adapter is built on every successful result, so a retry replaces the old adapter
        // and its click listener.
        playAdapter = VoicePlayAdapter((viewModel as VoicePlayViewModel).voiceList)
        playAdapter?.setOnItemClickListener(object : VoicePlayAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, bean: ConfigBeanV2) {
                // The tapped voice's name goes out as c1, and then the position, bean and adapter
                // go to savePlayVoice.
                UtTracker.trackClick(
                    "5176.29113276",
                    "Qwen-App-Page-Mine-VoiceBroadcast",
                    "selectVoiceBroadcast",mapOf("c1" to bean.name)
                )
                (viewModel as VoicePlayViewModel).savePlayVoice(pos, bean, playAdapter)
            }
        })
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = playAdapter
        if (binding.list.adapter != null) {
            binding.list.adapter!!.notifyDataSetChanged()
        }
    }
}
