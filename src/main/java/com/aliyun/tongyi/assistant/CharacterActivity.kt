/*
 * Shows a horizontally paging carousel of official characters and a row for picking a voice
 * timbre, all driven by LiveData from CharacterViewModel. When the character config arrives, the
 * carousel is built once and is only refreshed on later deliveries. Settling on a page reports
 * that character to the view model. A timbre picked in VoiceTimbreActivity returns through an
 * activity-result launcher. On back, the view model may begin saving the config; in that case the
 * debounced update result shows a snackbar and then closes the screen.
 */
package com.aliyun.tongyi.assistant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.R
import com.aliyun.tongyi.aop.compliances.BehaviorWrapper
import com.aliyun.tongyi.assistant.adapter.CharacterAdapter
import com.aliyun.tongyi.voicechat.bean.CharacterConfig
import com.aliyun.tongyi.assistant.viewmodel.CharacterViewModel
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.databinding.ActivityCharacterBinding
import com.aliyun.tongyi.kit.lifecycle.LiveDataUtils
import com.aliyun.tongyi.setting.bean.ConfigBean
import com.aliyun.tongyi.mine.bean.TtsItemBean
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.uikit.widget.gallery.OnScrollPositionListener
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * <pre>
 *     desc   : 角色页面
 * </pre>
 */

@Route(path = "/app/settings/image")
class CharacterActivity : TYBaseActivity() {

    private val bindingDelegate = inflateViewBinding(ActivityCharacterBinding::inflate)

    private fun getBinding(): ActivityCharacterBinding = bindingDelegate.value

    private val viewModelDelegate = viewModels<CharacterViewModel>()

    private val viewModel get() = viewModelDelegate.value

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the activity reaches STARTED. A cancelled result, a missing extra or an extra of
     * another type leaves the selected timbre unchanged.
     */
    private val voiceTimbreLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val ttsTimbreConfig = result.data?.getSerializableExtra(
                    "extra_tts_timbre"
                ) as? ConfigBean<TtsItemBean>
                if (ttsTimbreConfig != null) {
                    viewModel.changeSelectedTimbre(ttsTimbreConfig)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getBinding().root)
        initView()
    }


    override fun onResume() {
        super.onResume()
        viewModel.onRetryData()
    }

    override fun onBackPressed() {
        // A true result consumes the back press; the activity then closes from the update-result
        // observer in initView rather than here.
        if (viewModel.updateConfig()) return
        super.onBackPressed()
        finish()
    }

    private fun initView() {

        getBinding().header.setLeftButtonClickListener {
            onBackPressed()
        }

        viewModel.timbreLive.observe(this) {
            it?.let { getBinding().voiceType.text = it.name }
        }

        // The result stream passes through LiveData debouncing with a 100 ms window before it is
        // observed.
        LiveDataUtils.debounce(viewModel.updateResultLiveData, lifecycleScope, 100L).observe(
            this
        ) {
            // A null value is ignored. True and false each show their own snackbar. Either outcome
            // then finishes the activity 300 ms later, so the snackbar appears before the screen
            // closes.
            it ?: return@observe
            if (it == true) {
                KAliyunUI.showSnackBar(
                    this,
                    "更新形象成功",
                    KAliyunUI.ToastType.SUCCESS
                )
            } else if (it == false) {
                KAliyunUI.showSnackBar(
                    this,
                    "更新形象失败",
                    KAliyunUI.ToastType.EXCEPTION
                )
            }
            lifecycleScope.launch {
                delay(300)
                finish()
            }
        }

        BehaviorWrapper.setOnClickListener(getBinding().voiceSet) {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.28979383",
                "Qwen-App-Page-Mine-Setting",
                "voiceToneSettings",
                null
            )
            // Passes the character currently held in selectedCharacterLive, which can be null
            // before any page has been reported.
            VoiceTimbreActivity.launch(
                this,
                viewModel.selectedCharacterLive.value,
                voiceTimbreLauncher
            )
        }

        viewModel.characterConfigLive
            .observe(this) { characterConfig ->
                val selectedCharacterCode = characterConfig?.character
                // indexOfFirst gives -1 when no code matches; a null config or list gives null,
                // which is turned into -1 below. For example, list codes [a, b, c] with character
                // b give index 1.
                var selectedCharacterIndex =
                    characterConfig?.officialCharacterList?.indexOfFirst { it.code == selectedCharacterCode }
                selectedCharacterIndex = selectedCharacterIndex ?: -1
                initCharacters(characterConfig?.officialCharacterList, selectedCharacterIndex)
            }

        viewModel.onRetryData()
    }

    private fun initCharacters(characters: List<CharacterConfig>?, selectedIndex: Int) {
        // A null or empty list leaves the carousel exactly as it is.
        if (characters.isNullOrEmpty()) return
        val recyclerView = getBinding().recyclerView ?: return
        val adapterTmp = recyclerView.adapter
        // A missing adapter means this is the first delivery, so the carousel is fully built and
        // scrolled to the selected character. Later deliveries only replace the adapter's items
        // and do not scroll.
        if (adapterTmp == null) {
            recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            recyclerView.initFlingSpeed(9000)
                .initPageParams(8, 60)
                .setAnimFactor(0.1f)
                .setAnimType(0)
                .autoPlay(false)
                .intervalTime(2000)
                .setOnScrollPositionListener(object : OnScrollPositionListener {
                    // Maps the settled page to the adapter's current item. getOrNull turns an
                    // out-of-range position into a null selection instead of throwing.
                    override fun onScrollToPosition(position: Int) {
                        val adapter = recyclerView.adapter as? CharacterAdapter
                        adapter?.let {
                            viewModel.changeSelectedCharacter(it.getItems().getOrNull(position))
                        }
                    }
                })
                .initPosition(0)
                .setUp()

            val adapter: RecyclerView.Adapter<CharacterAdapter.CharacterItemViewHolder> =
                CharacterAdapter(characters.toMutableList())
            recyclerView.adapter = adapter
            getBinding().indicator.changeIndicatorResource(
                R.drawable.ic_setting_index,
                R.drawable.ic_setting_index
            )
            getBinding().indicator.tintIndicator(
                ContextCompat.getColor(this, R.color.background_button),
                ContextCompat.getColor(this, R.color.background_weaken)
            )
            // Binds the indicator to the carousel's own snap helper so dots follow the snapped
            // page; a new PagerSnapHelper is used only when the carousel exposes none.
            getBinding().indicator.attachToRecyclerView(
                recyclerView,
                recyclerView.getSnapHelper() ?: PagerSnapHelper()
            )
            // Keeps the indicator's dot count in step with later updateData changes.
            adapter.registerAdapterDataObserver(getBinding().indicator.adapterDataObserver)
            val smoothScroller = LinearSmoothScroller(recyclerView.context)
            // A -1 index, meaning not found, becomes 0, so the carousel starts on the first
            // character.
            smoothScroller.targetPosition = selectedIndex.coerceAtLeast(0)
            // After a 100 ms post, the scroll starts and the carousel and indicator are made
            // visible together, once the new adapter has had a chance to lay out.
            recyclerView.postDelayed({
                recyclerView.layoutManager?.startSmoothScroll(smoothScroller)
                recyclerView.visibility = View.VISIBLE
                getBinding().indicator.visibility = View.VISIBLE
            }, 100)
        } else {
            // If the existing adapter is not a CharacterAdapter, the new list is silently skipped.
            val adapter: CharacterAdapter? = adapterTmp as? CharacterAdapter
            adapter?.updateData(characters)
        }
    }

    companion object {

        private const val TAG = "CharacterActivity"

        @JvmStatic
        fun launch(activity: Context) {
            activity.startActivity(
                Intent(
                    activity, CharacterActivity::class.java
                )
            )
        }
    }
}
