/*
 * Shows the official voice timbres filtered by one tag, and lets the user pick and preview a voice
 * while keeping the preview speed valid for that voice. The activity-scoped view model publishes
 * the full list through reqOfficialSucc. initView filters that list with the tag that initData
 * reads from the arguments, then hands it to the adapter. A click plays the voice and may force
 * the speed to 1.0, then posts the item to selectedVoiceLiveData. That observer clears the old
 * item's flags and marks the new one. The playing and selected flags live on the item objects
 * themselves, and rows are refreshed by looking up each item's position.
 */
package com.aliyun.tongyi.assistant

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.adapter.VoiceListAdapter
import com.aliyun.tongyi.assistant.utils.AudioPlayerListener
import com.aliyun.tongyi.assistant.utils.AudioPlayerUtil
import com.aliyun.tongyi.assistant.viewmodel.AssistantVoiceViewModel
import com.aliyun.tongyi.assistant.viewmodel.AssistantVoiceViewModel.FilterTag
import com.aliyun.tongyi.base.TYBaseFragmentWithBinding
import com.aliyun.tongyi.databinding.FragmentVoiceListOfficialBinding
import com.aliyun.tongyi.kit.lifecycle.LiveDataUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.ut.tracker.UTTrackerHelper

/**
 * Registers itself in initView as VoiceListActivity's updatePlayVoiceListener, so only the
 * instance whose initView ran last receives speed-change replays.
 */
class VoiceListOfficialFragment : TYBaseFragmentWithBinding<FragmentVoiceListOfficialBinding>(), VoiceListActivity.UpdatePlayVoiceListener {
    /**
     * activityViewModels gives every fragment of the same activity one shared view model, so a
     * voice selected here is the same selection other fragments observe.
     */
    private val viewModel: AssistantVoiceViewModel by activityViewModels()
    /**
     * Starts empty and is filled only when reqOfficialSucc emits.
     */
    private val officialAdapter = VoiceListAdapter(ArrayList())

    //音色筛选标签
    private var filterTag: String = ""

    // 所选音色不支持当前语速而临时切回1.0倍速时为true，再次选中支持调速的音色时恢复原语速
    private var isSupportClick = false
    override fun initData() {
        // A missing argument gives an empty tag instead of null.
        filterTag = arguments?.getString(KEY_FILTER_TAG) ?: ""
    }

    override fun initView() {
        initRecyclerView(binding.recyclerOfficial)
        binding.recyclerOfficial.adapter = officialAdapter
        // The observer receives both the previous and the new value, so the old row is cleared
        // before the new row is marked.
        LiveDataUtils.observeChange(
            viewModel.selectedVoiceLiveData,
            this@VoiceListOfficialFragment
        ) { old, new ->
            old?.let {
                resetLastVoice(it)
            }
            new?.let {
                selectNowVoice(it)
            }
        }
        viewModel.run {
            reqOfficialSucc.observe(this@VoiceListOfficialFragment) { officialBeans ->
                val ls = when (filterTag) {
                    FilterTag.RECOMMEND.tag -> {
                        officialBeans?.filter { it.isRecommend }
                    }
                    FilterTag.FEMALE.tag -> {
                        officialBeans?.filter { it.gender == "female" }
                    }
                    FilterTag.MALE.tag -> {
                        officialBeans?.filter { it.gender == "male" }
                    }
                    FilterTag.DIALECT.tag -> {
                        officialBeans?.filter { it.isDialect }
                    }

                    FilterTag.ROLE.tag -> {
                        officialBeans?.filter { it.isStylized }
                    }

                    else -> {
                        officialBeans
                    }

                }
                officialAdapter.updateData(ls)
            }
        }
        VoiceListActivity.updatePlayVoiceListener = this@VoiceListOfficialFragment
    }


    private fun initRecyclerView(recycleView: RecyclerView) {
        // Setting the change animation to zero makes the frequent single-row refreshes below
        // redraw at once instead of cross-fading.
        recycleView.itemAnimator?.changeDuration = 0
        officialAdapter.setListener(object : VoiceListAdapter.OnItemClickListener {

            @SuppressLint("NotifyDataSetChanged")
            override fun onItemClick(pos: Int, bean: VoiceTimbreItem) {
                // c1 carries the voice code and c2 the clicked position as a string.
                val params = mapOf("c1" to bean.code, "c2" to pos.toString())
                UTTrackerHelper.viewClickReporterSpm("5176.voice_setting.voice_code.0",getPageName(),"voice_code_clk",params)

                //播放音色
                val lastSelected = viewModel.selectedVoiceLiveData.value
                // A voice is played on every click, including a repeat click on the already
                // selected voice. For example, with selectedSpeed "1.5" and a voice whose
                // isAdjSpeed is false, the else branch warns the user, sets the view model to
                // "1.0" and plays at 1.0.
                if (bean.isAdjSpeed || TextUtils.equals(viewModel.selectedSpeed, "1.0")) {//音色支持调速或语速为1x
                    if (isSupportClick) {
                        isSupportClick=false
                        viewModel.updateVoiceSpeed(viewModel.selectedSpeed, true)
                    }
                    onSpeedChangeListener?.invoke(viewModel.selectedSpeed)
                    playNewVoice(bean, viewModel.selectedSpeed.toFloatOrNull())
                } else {
                    // 音色不支持调速且当前语速不是1x时，提示并切回1x
                    isSupportClick = true
                    context?.let {
                        val toastTxt = getString(R.string.speed_support_no)
                        KAliyunUI.showSnackBar(it, toastTxt, KAliyunUI.ToastType.WARNING)
                    }
                    // 需要手动修改viewmodel里的数据
                    viewModel.updateVoiceSpeed("1.0", false)
                    onSpeedChangeListener?.invoke("1.0")
                    playNewVoice(bean, "1.0".toFloatOrNull())

                }
                // Items are compared by code rather than by reference. The early return skips both
                // the selection post and onSpeedClickListener.
                if (bean.code == lastSelected?.code)
                //选中了同一个元素，不需要更改数据
                    return
                // postValue delivers later on the main thread, so the observer's reset and select
                // run after playNewVoice has already flagged this item as playing.
                viewModel.selectedVoiceLiveData.postValue(bean)
                onSpeedClickListener?.invoke(bean.isAdjSpeed)

            }

            override fun deleteCustomVoice(pos: Int) {

            }

            override fun renameCustomVoice(pos: Int, name: String) {

            }


            override fun allCustomDeleted() {

            }
        })

    }

    //刷新上选中的音色
    private fun resetLastVoice(lastVoice: VoiceTimbreItem?) {
        lastVoice?.apply {
            isPlaying = false
            isSelected = false
            // The position is -1 when the item is not in this fragment's filtered list. The flags
            // still change, but no row is refreshed.
            val oldPosition = officialAdapter.getItems().indexOf(lastVoice)
            if (oldPosition != -1) {
                officialAdapter.notifyItemChanged(oldPosition)
            }
        }
    }

    //刷新选中的音色item
    private fun selectNowVoice(bean: VoiceTimbreItem) {
        bean.isSelected = true
        val newPosition = officialAdapter.getItems().indexOf(bean)
        if (newPosition != -1) {
            officialAdapter.notifyItemChanged(newPosition)
        }
    }

    /**
     * The activity calls this through the static listener. If no voice is selected, nothing is
     * replayed.
     */
    override fun onUpdatePlayVoice(speed: String) {
        TLogger.debug(TAG, "selected voice adapter notifyItemChanged")
        // The current voice is played at the new speed; a speed that doesn't parse as a number
        // gives null.
        viewModel.selectedVoiceLiveData.value?.let {
            playNewVoice(it, speed.toFloatOrNull())
        }


    }

    private fun playNewVoice(bean: VoiceTimbreItem, speed:Float? = null) {
        // A null or empty URL plays nothing and leaves isPlaying untouched.
        bean.voiceUrl?.let { url ->
            if (url.isEmpty()) return
            bean.isPlaying = true
            val newPosition = officialAdapter.getItems().indexOf(bean)
            if (newPosition != -1)
                officialAdapter.notifyItemChanged(newPosition)
            TLogger.debug(TAG, "selectedSpeed is $speed")
            AudioPlayerUtil.playAudio(url,speed, object : AudioPlayerListener {
                // The position is looked up again on completion because the list may have been
                // replaced while the audio played.
                override fun onCompleted() {
                    bean.isPlaying = false
                    val stopPosition = officialAdapter.getItems().indexOf(bean)
                    if (stopPosition != -1) {
                        officialAdapter.notifyItemChanged(stopPosition)
                    }
                }
            })
        }
    }

    /**
     * The host sets this. The click handler passes it the speed string that playback will use.
     */
    var onSpeedChangeListener: ((String) -> Unit)? = null

    /**
     * Receives whether the newly selected voice supports speed changes. It is only called when the
     * selection actually changes.
     */
    var onSpeedClickListener: ((Boolean) -> Unit)? = null

    override fun getPageName(): String {
        return "voice_setting"
    }

    companion object {
        private const val TAG = "VoiceListOfficialFragment"
        private const val KEY_FILTER_TAG = "filterTag"


        // 定义一个静态方法 newInstance，用于创建 VoiceListOfficialFragment 的新实例
        fun newInstance(filterTag: String): VoiceListOfficialFragment {

            // 直接返回一个新的 VoiceListOfficialFragment 实例
            val fragment = VoiceListOfficialFragment()
            // The tag goes into the arguments bundle, which is kept when the fragment is
            // recreated. That is why initData reads it from there.
            val args = Bundle().apply {
                putString(KEY_FILTER_TAG, filterTag) // 将 filterTag 存入参数束
            }
            fragment.arguments = args



            return fragment
        }
    }
}
