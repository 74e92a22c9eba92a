/*
 * Shows the user's custom voices in a list, lets the user preview and select them, and keeps the
 * items' selected and playing flags in step with a view model shared with the host activity.
 * initView attaches the adapter, observes the selected voice to move the selected flag from the
 * old item to the new one, and observes the custom voice list to refresh rows and toggle the empty
 * view. Item taps try a preview first and only then decide whether to post a new selection. Each
 * flag change is followed by a single-row refresh found by indexOf.
 */
package com.aliyun.tongyi.assistant

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.assistant.adapter.VoiceListAdapter
import com.aliyun.tongyi.assistant.utils.AudioPlayerListener
import com.aliyun.tongyi.assistant.utils.AudioPlayerUtil
import com.aliyun.tongyi.assistant.viewmodel.AssistantVoiceViewModel
import com.aliyun.tongyi.assistant.widget.ChooseCloneMethodDialog
import com.aliyun.tongyi.base.TYBaseFragmentWithBinding
import com.aliyun.tongyi.databinding.FragmentVoiceListCustomBinding
import com.aliyun.tongyi.kit.lifecycle.LiveDataUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.setting.bean.CustomVoiceTimbreItem
import com.aliyun.tongyi.setting.bean.VoiceTimbreItem
import com.aliyun.ut.tracker.UTTrackerHelper

class VoiceListCustomFragment: TYBaseFragmentWithBinding<FragmentVoiceListCustomBinding>(), VoiceListActivity.UpdatePlayVoiceListener {
    /**
     * Scoped to the host activity, so the selection, speed and custom list are shared with it
     * rather than owned by this fragment.
     */
    private val viewModel: AssistantVoiceViewModel by activityViewModels()
    /**
     * Starts empty and is filled only when the reqUserSucc observer fires.
     */
    private var customAdapter: VoiceListAdapter = VoiceListAdapter(mutableListOf())

    override fun initData() {
    }

    override fun initView() {
        binding.recyclerCustomize.let {
            initRecyclerView(it)
            it.adapter = customAdapter
        }
        // The old item is cleared before the new one is marked; either side may be null, for
        // example after a delete posts null.
        LiveDataUtils.observeChange(viewModel.selectedVoiceLiveData, this) { lastVoice, nowVoice ->
            if (lastVoice != null) {
                resetLastVoice(lastVoice)
            }
            if (nowVoice != null) {
                selectNowVoice(nowVoice)
            }
        }
        viewModel.reqUserSucc.observe(this) {
            // 没有自定义音色时显示空状态视图
            binding.emptyCreateView.visibility = if (it.isNullOrEmpty()) View.VISIBLE else View.GONE
            customAdapter.updateData(it)
        }
        binding.createOwnVoice.setOnClickListener {
            (activity as? VoiceListActivity)?.let {
                ChooseCloneMethodDialog.newInstance(it).show(
                    it.supportFragmentManager,
                    "choose_clone_method_dialog"
                )
            }
        }
        // Registers through a static field on the activity, which then calls onUpdatePlayVoice.
        VoiceListActivity.updatePlayVoiceListener = this
    }

    private fun initRecyclerView(recycleView: RecyclerView) {
        // 禁用 item 变更动画
        recycleView.itemAnimator?.changeDuration = 0

        // 设置 Adapter 的 item 点击事件
        customAdapter.setListener(object : VoiceListAdapter.OnItemClickListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onItemClick(pos: Int, bean: VoiceTimbreItem) {
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.voice_setting.voice_code.0", pageName, "voice_code_clk",
                    mapOf("c1" to bean.code, "c2" to pos.toString()))
                val nowSelectedVoice = viewModel.selectedVoiceLiveData.value
                // 过滤重复音色
                playNewVoice(bean)
                if (bean.code == nowSelectedVoice?.code) {
                    return
                }
                // 过滤未完成音色
                if (bean is CustomVoiceTimbreItem && bean.workStatus != 30L) {
                    return
                }
                // postValue delivers later on the main thread, and the selection observer then
                // updates the flags.
                viewModel.selectedVoiceLiveData.postValue(bean)
            }

            override fun allCustomDeleted() {
                viewModel.updateShowAddNewSound()
            }
            override fun deleteCustomVoice(pos: Int) {
                val customList = viewModel.reqUserSucc.value ?: return
                // Resolves the position against the view model's list, not the adapter's, and
                // quietly ignores an out-of-range index.
                val deleteBean = customList.getOrNull(pos) ?: return
                if (viewModel.selectedVoiceLiveData.value == deleteBean) {
                    // 如果当前已经选中该音色
                    viewModel.selectedVoiceLiveData.postValue(null)
                }
                // Posts a new list without the item instead of mutating the old one, so the
                // observer refreshes rows and can show the empty view.
                viewModel.reqUserSucc.postValue(customList.toMutableList().apply { remove(deleteBean) } )
            }
            override fun renameCustomVoice(pos: Int, name: String) {
                // Changes the title in place without posting, so no observer runs and nothing is
                // redrawn here.
                viewModel.reqUserSucc.value?.getOrNull(pos)?.title = name
            }
        })
    }

    private fun resetLastVoice(lastVoice: VoiceTimbreItem?) {
        if (lastVoice != null) {
            lastVoice.isPlaying = false
            lastVoice.isSelected = false
            // indexOf compares with equals; an item not in this adapter returns -1 and is skipped.
            val pos = customAdapter.getItems().indexOf(lastVoice)
            if (pos != -1) {
                customAdapter.notifyItemChanged(pos)
            }
        }
    }

    private fun selectNowVoice(nowVoice: VoiceTimbreItem) {
        nowVoice.isSelected = true
        val pos = customAdapter.getItems().indexOf(nowVoice)
        if (pos != -1) {
            customAdapter.notifyItemChanged(pos)
        }
    }

    /**
     * Plays the selected voice again; playNewVoice reads the speed from the view model.
     */
    override fun onUpdatePlayVoice(speed: String) {
        TLogger.debug(TAG, "selected voice adapter notifyItemChanged")
        // Plays the currently selected voice once at the new speed.
        viewModel.selectedVoiceLiveData.value?.let { playNewVoice(it) }
    }
    private fun playNewVoice(bean: VoiceTimbreItem) {
        val url = bean.voiceUrl
        if (url.isNullOrEmpty()) {
            return
        }
        bean.isPlaying = true
        val pos = customAdapter.getItems().indexOf(bean)
        if (pos != -1) {
            customAdapter.notifyItemChanged(pos)
        }
        // A value such as "1.5" gives 1.5f; an empty or non-numeric string gives null, which is
        // passed on unchanged.
        val speed = viewModel.selectedSpeed.toFloatOrNull()

        TLogger.debug(TAG, "selectedSpeed is $speed")
        AudioPlayerUtil.playAudio(url, speed, object : AudioPlayerListener {
            override fun onCompleted() {
                bean.isPlaying = false
                // The position is looked up again because the list may have changed while the
                // audio played.
                val position = customAdapter.getItems().indexOf(bean)
                if (position != -1) {
                    customAdapter.notifyItemChanged(position)
                }
            }
        })
    }
    companion object {
        fun newInstance(): VoiceListCustomFragment {
            val customFragment = VoiceListCustomFragment()
            // The Bundle is attached empty and carries no arguments.
            val args = Bundle()
            customFragment.arguments = args
            return customFragment
        }
    }

    override fun getPageName(): String = "voice_setting"
}
