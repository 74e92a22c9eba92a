package com.aliyun.tongyi.setting.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityCharacterBinding
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.kit.lifecycle.LiveDataUtils
import com.aliyun.tongyi.setting.adapter.CharacterAdapter
import com.aliyun.tongyi.setting.bean.ConfigBean
import com.aliyun.tongyi.mine.bean.TtsItemBean
import com.aliyun.tongyi.setting.viewmodel.CharacterViewModel
import com.aliyun.tongyi.uikit.widget.gallery.OnScrollPositionListener
import com.aliyun.tongyi.voicechat.bean.CharacterConfig
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.ut.tracker.UTTrackerHelper

class CharacterActivity : TYBaseActivity() {
    private val binding by inflateViewBinding(ActivityCharacterBinding::inflate)
    private val viewModel by viewModels<CharacterViewModel>()
    private val voiceTimbreLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The type check only sees ConfigBean, so the TtsItemBean element type is assumed,
                // not checked.
                result.data?.getSerializableExtra("extra_tts_timbre")?.let {
                    if (it is ConfigBean<*>) {
                        viewModel.changeSelectedTimbre(it as ConfigBean<TtsItemBean>)
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen comes back to the foreground, such as after the timbre
        // picker closes.
        viewModel.onRetryData()
    }

    private fun initView() {
        with(binding) {
            header.setLeftButtonClickListener { finish() }
            btAction.setOnClickListener { viewModel.updateConfig() }

            viewModel.timbreLive.observe(this@CharacterActivity) {
                if (it == null) return@observe

                voiceType.text = it.name
            }
            // Results are passed through a 100 ms debounce before they finish the screen or show
            // the retry snackbar.
            LiveDataUtils.debounce(viewModel.updateResultLiveData, lifecycleScope, 100L)
                .observe(this@CharacterActivity) {
                    if (it) {
                        finish()
                    } else {
                        KAliyunUI.showSnackBar(
                            this@CharacterActivity,
                            "网络有问题，请重试",
                            KAliyunUI.ToastType.EXCEPTION
                        )
                    }
                }

            voiceSet.setOnClickListener {
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.28979383",
                    "Qwen-App-Page-Mine-Setting",
                    "voiceToneSettings",
                    null
                )
                VoiceTimbreActivity.launch(
                    this@CharacterActivity,
                    viewModel.selectedCharacterLive.value as CharacterConfig?, voiceTimbreLauncher
                )
            }

            // indexOfFirst gives -1 when no entry matches, which is clamped to 0 before scrolling.
            viewModel.characterConfigLive.observe(this@CharacterActivity) {
                // index of the current character in the official list; 0 when there is no list
                val pos = it?.officialCharacterList?.indexOfFirst { config ->
                    config.code == it?.character
                } ?: 0
                initCharacters(it?.officialCharacterList, pos)
            }

            viewModel.onRetryData()
        }
    }

    private fun initCharacters(characters: List<CharacterConfig>?, pos: Int) {
        // With a null or empty list nothing is built, and a later non-empty list is still handled
        // as the first one.
        if (characters.isNullOrEmpty()) return
        binding.recyclerView?.run {
            // The pager is built only once. Later data only replaces the adapter items, and pos is
            // not used then.
            if (adapter == null) {
                layoutManager = LinearLayoutManager(
                    this@CharacterActivity,
                    RecyclerView.HORIZONTAL,
                    false
                )
                // The pager starts at item 0 and is moved to pos by the delayed smooth scroll
                // below.
                initFlingSpeed(9000)
                    .initPageParams(8, 60)
                    .setAnimFactor(0.1f)
                    .setAnimType(0)
                    .autoPlay(false)
                    .intervalTime(2000)
                    .setOnScrollPositionListener(object : OnScrollPositionListener {
                        override fun onScrollToPosition(position: Int) {
                            (adapter as? CharacterAdapter)?.let {
                                // getOrNull turns an out-of-range position into null instead of
                                // throwing.
                                viewModel.changeSelectedCharacter(it.items.getOrNull(position))
                            }
                        }
                    })
                    .initPosition(0)
                    .setUp()
                val adapter = CharacterAdapter(characters.toMutableList())
                setAdapter(adapter)
                binding.indicator.changeIndicatorResource(
                    R.drawable.ic_setting_index,
                    R.drawable.ic_setting_index
                )
                binding.indicator.tintIndicator(
                    ContextCompat.getColor(
                        this@CharacterActivity,
                        R.color.background_button
                    ),
                    ContextCompat.getColor(
                        this@CharacterActivity,
                        R.color.background_weaken
                    )
                )
                binding.indicator.attachToRecyclerView(
                    this,
                    snapHelper ?: PagerSnapHelper()
                )
                // Lets the indicator dots follow later updateData changes.
                adapter.registerAdapterDataObserver(binding.indicator.adapterDataObserver)

                val scrollToPosition = LinearSmoothScroller(context).apply {
                    // pos of -1 (no match) becomes 0, the first character.
                    targetPosition = pos.coerceAtLeast(0)
                }
                // The scroll is posted 100 ms later. The list and indicator are made visible only
                // here, together with the scroll to the current character.
                postDelayed({
                    layoutManager?.startSmoothScroll(scrollToPosition)
                    visibility = View.VISIBLE
                    binding.indicator.visibility = View.VISIBLE
                }, 100)


            } else {
                (adapter as? CharacterAdapter)?.updateData(characters.toMutableList())
            }
        }
    }


    companion object {
        private const val TAG = "CharacterActivity"

        @JvmStatic
        fun launch(activity: AppCompatActivity) {
            activity.startActivity(Intent(activity, CharacterActivity::class.java))
        }
    }
}
