/*
 * Shows a voice-timbre picker with two tabbed lists, official and user-customized, each in its own
 * RecyclerView backed by a separate VoiceTimbreUserAdapter. onCreate passes the launching
 * CharacterConfig to the view model and requests both lists. observeData feeds the results into
 * the adapters, or shows a retry page when the official list comes back empty. A click moves the
 * selection flag from the view model's last item to the clicked one, refreshes both lists, then
 * hands off to the view model and watches AudioPlayerUtil for playback end. Leaving through either
 * back path returns the view model's ttsTimbre as the activity result.
 */
package com.aliyun.tongyi.setting.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseVMActivity
import com.aliyun.tongyi.databinding.ActivityVoiceTimbreLayoutBinding
import com.aliyun.tongyi.network.utils.NetworkStateNotify
import com.aliyun.tongyi.setting.adapter.VoiceTimbreUserAdapter
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem
import com.aliyun.tongyi.setting.viewmodel.VoiceTimbreViewModel
import com.aliyun.tongyi.utils.AudioPlayerListener
import com.aliyun.tongyi.utils.AudioPlayerUtil
import com.aliyun.tongyi.voicechat.bean.CharacterConfig
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper

@SPM(page = "Qwen-App-Page-Mine-VoiceSet", value = "5176.29113269")
class VoiceTimbreActivity : TYBaseVMActivity<ActivityVoiceTimbreLayoutBinding, VoiceTimbreViewModel>() {
    private val simpleName = VoiceTimbreActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast leaves characterConfig null when the extra is missing or is not a
        // CharacterConfig.
        val config = intent.getSerializableExtra(KEY_CHARACTER)
        viewModel.characterConfig = config as? CharacterConfig

        binding.tvOfficial.setOnClickListener{switchList(it)}
        binding.tvCustomize.setOnClickListener{switchList(it)}
        initRecyclerView(binding.recyclerOfficial)
        initRecyclerView(binding.recyclerCustomize)

        // The list request starts before the official tab is selected, so the official list is
        // visible by default while loading.
        viewModel.reqVoiceList(this)
        switchList(binding.tvOfficial)
        // Initialised here and released in onDestroy, so every playback call in this screen falls
        // between those two calls.
        AudioPlayerUtil.init()
    }

    override fun observeData() {
        viewModel.reqOfficialSucc.observe(this) {
            // A null or empty official list is treated as a failure and shows the busy page, whose
            // retry button requests both lists again.
            if(it.isNullOrEmpty()){
                showBusyPage()
            }else{
                val adapter = binding.recyclerOfficial.adapter as? VoiceTimbreUserAdapter
                adapter?.updateData(it)
            }
        }
        viewModel.reqUserSucc.observe(this) {
            // An empty user list hides the tab header entirely, leaving only the official list
            // reachable.
            if(it.isNullOrEmpty()){
                binding.llHeader.visibility = View.GONE
            }else{
                binding.llHeader.visibility = View.VISIBLE
                val adapter = binding.recyclerCustomize.adapter as? VoiceTimbreUserAdapter
                adapter?.updateData(it)
            }
        }
        viewModel.showLoading.observe(this) {loading(it)}
    }

    /**
     * Each list gets its own adapter and click listener, so pos always refers to an index in the
     * adapter that was clicked.
     */
    private fun initRecyclerView(recycleView: RecyclerView) {
        val timberTimbreAdapter = VoiceTimbreUserAdapter(arrayListOf())
        timberTimbreAdapter.setListener(object : VoiceTimbreUserAdapter.OnItemClickListener{
            @SuppressLint("NotifyDataSetChanged")
            override fun onItemClick(pos: Int, bean: VoiceTimbreItem) {
                val param = mapOf<String, String>("c1" to bean.code, "c2" to pos.toString())
                // The click is reported before the duplicate check, so tapping the
                // already-selected voice is still tracked.
                UTTrackerHelper.viewClickReporterSpm("5176.voice_setting.voice_code.0", getPageName(), "voice_code_clk", param)
                var lastItem = viewModel.lastVoiceItem
                // Selection is matched by code rather than position, because the previous item may
                // sit in the other list.
                if(bean.code == lastItem?.code){
                    return
                }

                // The new item is marked selected before the old one is cleared, so a click on a
                // different code never shows two selected rows after both refreshes.
                timberTimbreAdapter.items[pos].isSelected = true
                timberTimbreAdapter.notifyItemChanged(pos)

                if(lastItem != null){
                    // The flags are cleared on the shared item object, then each adapter is
                    // searched by code; an index of -1 means the old item is not in that list and
                    // needs no redraw.
                    lastItem.isSelected = false
                    lastItem.isPlaying = false
                    val adapter1 = binding.recyclerOfficial.adapter as? VoiceTimbreUserAdapter
                    adapter1?.let {
                        val index = it.items.indexOfFirst { it.code == lastItem!!.code }
                        if(index != -1) it.notifyItemChanged(index)
                    }

                    val adapter2 = binding.recyclerCustomize.adapter as? VoiceTimbreUserAdapter
                    adapter2?.let {
                        val index = it.items.indexOfFirst { it.code == lastItem!!.code }
                        if(index != -1) it.notifyItemChanged(index)
                    }
                }

                viewModel.itemClick(this@VoiceTimbreActivity, pos, bean)

                // The single global listener is replaced on every click, so only the latest
                // clicked item is cleared when playback completes.
                AudioPlayerUtil.setAudioPlayerListener(object : AudioPlayerListener{
                    override fun onCompleted() {
                        bean.isPlaying = false
                        timberTimbreAdapter.notifyItemChanged(pos)
                    }
                })
            }
        })
        recycleView.adapter = timberTimbreAdapter

        // A zero change duration stops the selection and playing-state updates from cross-fading
        // on every notifyItemChanged.
        recycleView.itemAnimator?.changeDuration = 0
    }

    private fun switchList(view: View) {
        // Any view other than tvCustomize, including the initial call from onCreate, selects the
        // official tab.
        if(view.id == R.id.tvCustomize){
            binding.tvOfficial.background = null
            binding.tvCustomize.setBackgroundResource(R.drawable.mine_setting_voice_header_right)
            binding.recyclerOfficial.visibility = View.GONE
            binding.recyclerCustomize.visibility = View.VISIBLE
        }else{
            binding.tvOfficial.setBackgroundResource(R.drawable.mine_setting_voice_header_left)
            binding.tvCustomize.background = null
            binding.recyclerCustomize.visibility = View.GONE
            binding.recyclerOfficial.visibility = View.VISIBLE
        }
    }

    override fun initEvent() {
        super.initEvent()
        binding.header.setLeftButtonClickListener {
            handleBackPressed()
        }
    }

    override fun onBackPressed() {
        handleBackPressed()
    }

    /**
     * Both the header button and system back finish with RESULT_OK, even if no voice was picked;
     * ttsTimbre may then be whatever the view model holds.
     */
    private fun handleBackPressed() {
        val bundle = Bundle()
        bundle.putSerializable(EXTRA_TTS_TIMBRE, viewModel.ttsTimbre)
        val intent = Intent().apply {
            putExtras(bundle)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the screen leaves the foreground, not only on exit.
        AudioPlayerUtil.stopAudio()
    }
     override fun onDestroy() {
        super.onDestroy()
        AudioPlayerUtil.release()
    }

    fun loading(showLoading: Boolean){
        if(showLoading){
            binding.loadingLayout.visibility = View.VISIBLE
        }else{
            binding.loadingLayout.visibility = View.GONE
        }
    }

    private fun showBusyPage() {
        binding.busyPage.tvRefreshPage.setOnClickListener {
            closeBusyPage()
        }
        // -1 means no network connection
        if (NetworkStateNotify.getNetworkState(this, null) == -1) {
            updateErrorPageStateUI(R.drawable.icon_network_error, R.string.busy_page_network_error, R.string.busy_page_network_error_tip)

        } else {
            updateErrorPageStateUI(R.drawable.icon_error, R.string.busy_page_unknown_error, R.string.busy_page_unknown_error_tip)
        }
        binding.busyPage.root.visibility = View.VISIBLE
    }
   private fun closeBusyPage() {
        binding.busyPage.root.visibility = View.GONE
        viewModel.reqVoiceList(this)
    }
    private fun updateErrorPageStateUI(ivResource: Int, tvErrorTipResource: Int, tvTipResource: Int) {
        binding.busyPage.ivUnexpectedError.setImageResource(ivResource)
        binding.busyPage.tvErrorTip.text = getString(tvErrorTipResource)
        binding.busyPage.tvTip.text = getString(tvTipResource)
    }

    override fun getPageName(): String {
        return "voice_setting"
    }

    companion object {
        private const val KEY_CHARACTER = "key_character"

        private const val TAG = "VoiceTimbreActivity"
        const val EXTRA_TTS_TIMBRE = "extra_tts_timbre"

        @JvmStatic
        fun launch(activity: AppCompatActivity, characterConfig: CharacterConfig?) {
            val intent = Intent(activity, VoiceTimbreActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(KEY_CHARACTER, characterConfig)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }

        /**
         * Launching through an ActivityResultLauncher delivers the EXTRA_TTS_TIMBRE result to that
         * launcher's callback when this screen closes.
         */
        @JvmStatic
        fun launch(
            activity: AppCompatActivity,
            characterConfig: CharacterConfig?,
            launcher: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(activity, VoiceTimbreActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(KEY_CHARACTER, characterConfig)
            intent.putExtras(bundle)
            launcher.launch(intent)
        }
    }

}
