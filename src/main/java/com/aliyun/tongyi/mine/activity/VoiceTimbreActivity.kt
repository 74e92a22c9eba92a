/*
 * Lets the user choose a voice timbre from one list that merges user timbres and official timbres,
 * and plays samples through AudioPlayerManager. onCreate builds the adapter over the view model's
 * timbreList, requests the USER source and prepares the player. The reqUserSucc observer merges
 * the user timbres, refreshes those rows and then requests the OFFICIAL source, so the official
 * request is made only from that observer. The reqOfficialSucc observer stops the spinner and then
 * either merges the official timbres and redraws every row or shows the retry page, and a retry
 * starts again from the USER request. Playback stops on pause and the player is released on
 * destroy.
 */
package com.aliyun.tongyi.mine.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.databinding.ActivityVoiceTimbreLayoutBinding
import com.aliyun.tongyi.mine.adapter.VoiceTimbreUserAdapter
import com.aliyun.tongyi.mine.bean.VoiceTimbreItem
import com.aliyun.tongyi.mine.enmu.VoiceTimbreSource
import com.aliyun.tongyi.mine.viewmodel.VoiceTimbreViewModel
import com.aliyun.tongyi.ut.PageTrack
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.AudioPlayerListener
import com.aliyun.tongyi.utils.AudioPlayerManager
import com.aliyun.tongyi.utils.Logger
import com.aliyun.tongyi.utils.NetworkStateNotify

@PageTrack(page = "Qwen-App-Page-Mine-VoiceSet", value = "5176.29113269")
class VoiceTimbreActivity : TYBaseVMActivity<ActivityVoiceTimbreLayoutBinding, VoiceTimbreViewModel?>() {
    private var TAG = VoiceTimbreActivity::class.java.simpleName

    /**
     * Wraps the view model's timbreList itself, so merges into that list show up after notify
     * calls. It is created once in initView, and every observer call on it is null-safe.
     */
    var timberTimbreAdapter: VoiceTimbreUserAdapter? = null


    /**
     * Only the hiding is posted to the UI thread; reqData runs right away and restarts the chain
     * from the USER source.
     */
    private fun closeBusyPage() {
        runOnUiThread { binding.busyPage.root.visibility = View.GONE }
        reqData()
    }
    private  fun initView(){
        timberTimbreAdapter = VoiceTimbreUserAdapter((viewModel as VoiceTimbreViewModel).timbreList)
        timberTimbreAdapter?.setOnItemClickListener(object : VoiceTimbreUserAdapter.OnItemClickListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onItemClick(pos: Int, bean: VoiceTimbreItem) {
                // 点击UT埋点
                UtTracker.trackClick(
                    "5176.29113269",
                    "Qwen-App-Page-Mine-VoiceSet",
                    "choiceTimbre",
                    mapOf("c1" to bean.timbreId, "c2" to bean.timbreName, "c9" to "mine_setup")
                )
                // Tapping a row other than usingPosition checks the tapped row and clears the
                // checked and playing flags of selectedPosition, then redraws both. For example,
                // with both positions at 0, tapping 2 checks row 2, clears row 0, and redraws rows
                // 2 and 0.
                if (pos != (viewModel as VoiceTimbreViewModel).usingPosition){

                    (viewModel as VoiceTimbreViewModel).timbreList.get(pos).setChecked(true)
                    timberTimbreAdapter?.notifyItemChanged(pos)
                    (viewModel as VoiceTimbreViewModel).timbreList.get((viewModel as VoiceTimbreViewModel).selectedPosition).setChecked(false)
                    (viewModel as VoiceTimbreViewModel).timbreList.get((viewModel as VoiceTimbreViewModel).selectedPosition).setPlaying(false)
                    timberTimbreAdapter?.notifyItemChanged((viewModel as VoiceTimbreViewModel).selectedPosition)
                }
                (viewModel as VoiceTimbreViewModel).selectTimbre(this@VoiceTimbreActivity, pos, bean)
                // A new completion listener is set on each tap and holds that tap's bean and pos,
                // so when playback finishes only the last tapped row is reset and redrawn.
                AudioPlayerManager.setPlayerListener(object : AudioPlayerListener{
                    override fun onCompleted() {
                        bean.setPlaying(false)
                        timberTimbreAdapter?.notifyItemChanged(pos)
                    }

                })
            }
        })
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = timberTimbreAdapter

    }

    /**
     * Always starts with the USER source; OFFICIAL is requested later from the reqUserSucc
     * observer.
     */
    private fun reqData() {
        (viewModel as VoiceTimbreViewModel).requestTimbres(VoiceTimbreSource.USER.value, this)
    }

    private fun showBusyPage() {
        runOnUiThread {
            binding.busyPage.btnRefreshPage.setOnClickListener { closeBusyPage() }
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

    private fun updateErrorPageStateUI(ivResource: Int, tvErrorTipResource: Int, tvTipResource: Int) {
        binding.busyPage.ivUnexpectedError.setImageResource(ivResource)
        binding.busyPage.tvErrorTip.setText(getString(tvErrorTipResource))
        binding.busyPage.tvTip.text = getString(tvTipResource)
    }

    override fun initEvent() {
        super.initEvent()
        binding.header.setLeftButtonClickListener { finish() }
    }
    private var rotationAnimator: ObjectAnimator? = null
    /**
     * One endless 2-second rotation of commonLeftView is made on first use and then reused. With
     * false, it is ended only if it is running, and the layout is hidden either way.
     */
    fun loading(b: Boolean) {
        if (b) {
            if (rotationAnimator == null) {
                rotationAnimator = ObjectAnimator.ofFloat(binding.commonLeftView, "rotation", 0f, 360f)
                rotationAnimator?.duration = 2000
                rotationAnimator?.repeatCount = ValueAnimator.INFINITE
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
    override fun observeData() {
        (viewModel as VoiceTimbreViewModel).reqUserSucc.observe(this) { aBoolean ->
            Logger.debug(TAG, "Observer call reqUserSucc")

            // The returned size sets the range of rows to refresh; for example, 3 refreshes rows
            // 0, 1 and 2, and 0 skips the refresh. The official request follows whatever
            // reqUserSucc carried.
            val size = (viewModel as VoiceTimbreViewModel).mergeUserTimbres(this@VoiceTimbreActivity).size
            if (size > 0) {
                timberTimbreAdapter?.notifyItemRangeChanged(0, size)
            }
            (viewModel as VoiceTimbreViewModel).requestTimbres(VoiceTimbreSource.OFFICIAL.value, this@VoiceTimbreActivity)
        }

        (viewModel as VoiceTimbreViewModel).loading.observe(this) { aBoolean -> loading(aBoolean!!) }

        (viewModel as VoiceTimbreViewModel).reqOfficialSucc.observe(this) { aBoolean ->
            Logger.debug(TAG, "Observer call reqOfficialSucc")

            (viewModel as VoiceTimbreViewModel).loading.value = false
            // loading was set to false just above, so the spinner stops whether or not the
            // official fetch worked.
            if (aBoolean) {
                (viewModel as VoiceTimbreViewModel).mergeOfficialTimbres(this@VoiceTimbreActivity)
                // Every row is redrawn, because the merge may have changed any position in the
                // list.
                timberTimbreAdapter?.notifyDataSetChanged()
            } else {
                showBusyPage()
            }
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter must exist before the results arrive; otherwise the null-safe notify calls
        // do nothing.
        initView()
        reqData()
        // The player is prepared only here, so it is set up once for each creation of the
        // activity.
        AudioPlayerManager.prepare()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released after the activity's own teardown, when the page is closed for
        // good.
        AudioPlayerManager.release()

    }

    override fun onPause() {
        super.onPause()

        // Playback stops whenever the page loses the foreground; nothing here restarts it on
        // resume.
        AudioPlayerManager.stop()
    }
}
