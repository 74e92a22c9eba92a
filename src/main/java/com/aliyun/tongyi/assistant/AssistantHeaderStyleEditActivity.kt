/*
 * Lets the user pick an image style for an assistant avatar, watch the avatar being generated, and
 * then return to the assistant creation screen. On create it loads the style list from the shared
 * AssistantAvatarGenerateManager object and marks one style selected. It then either starts
 * generation or shows the uploaded image, depending on an intent flag. The manager's avatar-state
 * and progress LiveData decide which of the avatar, loading and retry views is visible. Style
 * clicks, retry, confirm and exit all go through that same manager, so its selected style and
 * generation state outlive this screen.
 */
package com.aliyun.tongyi.assistant

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.adapter.AssistantHeaderStyleEditAdapter
import com.aliyun.tongyi.assistant.bean.ImageStyle
import com.aliyun.tongyi.assistant.viewmodel.AssistantAvatarGenerateManager
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.setting.databinding.ActivityAssistantHeaderStyleEditBinding
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.dialog.CommonBottomStyleExitDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.launch

class AssistantHeaderStyleEditActivity : TYBaseActivity() {
    companion object {
        private const val TAG = "PersonalHeaderStyleEditActivity"
        /**
         * Intent extra holding the uploaded image location; when it is absent, neither the
         * automatic generation nor the unstyled preview runs.
         */
        const val KEY_PARAM_IMG_URL = "imgUrl"
        /**
         * Intent boolean extra: true means the user arrived with a style already chosen, and false
         * (also the default when missing) means an image was uploaded and is first shown unstyled.
         */
        const val IS_SELECTED_STYLE = "is_selected_style"
    }

    private val personHeaderStyleEditAdapter = AssistantHeaderStyleEditAdapter().apply {
        onItemClickListener = {
            onClickStyleItem(it)
        }
    }
    /**
     * A Kotlin object, so one instance is shared with other screens, and values such as
     * selectedStyle remain after this activity finishes.
     */
    private val avatarVM = AssistantAvatarGenerateManager

    private lateinit var binding: ActivityAssistantHeaderStyleEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarTool.initStatusBarStyle(this, true)

        binding = ActivityAssistantHeaderStyleEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()
        initListener()

        // Runs after initListener, so the state observers are registered before any generation
        // this call may start.
        requestImageStyleList()
    }

    private fun initView() {
        // The same 64dp radius is used on all four corners, matching the radius-64 backgrounds set
        // on flAvatar.
        binding.ivAvatar.setCorners(64.dp2px(this).toFloat(), 64.dp2px(this).toFloat(), 64.dp2px(this).toFloat(), 64.dp2px(this).toFloat())

        binding.rvImageStyle.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvImageStyle.adapter = personHeaderStyleEditAdapter
    }

    private fun initListener() {
        // Because the manager is shared, this lifecycle-bound observer receives the latest state
        // as soon as it registers, so a generation started earlier shows up at once.
        avatarVM.avatarStateLiveData.observe(this) {
            TLogger.debug(TAG, "avatarStateLiveData: $it")
            when (it) {
                is AssistantAvatarGenerateManager.AvatarState.DONE -> {
                    binding.flAvatar.setBackgroundResource(R.drawable.bg_radius_64_background_white)
                    binding.llRetry.visibility = View.GONE
                    binding.ivLoading.visibility = View.GONE
                    binding.ivAvatar.visibility = View.VISIBLE

                    // Caching is turned off so each load fetches the image again instead of
                    // reusing an earlier result for the same URL.
                    Glide.with(binding.ivAvatar)
                        .load(it.avatarUrl)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(binding.ivAvatar)

                }
                is AssistantAvatarGenerateManager.AvatarState.GENERATING -> {
                    binding.flAvatar.setBackgroundResource(R.drawable.img_bg_assistant_create_avatar_style)
                    binding.llRetry.visibility = View.GONE
                    binding.ivLoading.visibility = View.VISIBLE
                    binding.ivAvatar.visibility = View.GONE
                }
                is AssistantAvatarGenerateManager.AvatarState.DetectFailed,
                is AssistantAvatarGenerateManager.AvatarState.UploadFailed
                -> {
                    // Detection and upload failures close the screen; only GenerateFailed offers a
                    // retry.
                    finish()
                }
                is AssistantAvatarGenerateManager.AvatarState.GenerateFailed -> {
                    binding.flAvatar.setBackgroundResource(R.drawable.bg_radius_64_background_white_10)
                    binding.llRetry.visibility = View.VISIBLE
                    binding.ivLoading.visibility = View.GONE
                    binding.ivAvatar.visibility = View.GONE
                }
                is AssistantAvatarGenerateManager.AvatarState.NONE -> {

                }
            }
        }
        avatarVM.imageProcessingLiveData.observe(this) {
            // Progress text is shown only while the loading view is visible, and updates in other
            // states are dropped; a value of 40 displays as "40%".
            if (binding.ivLoading.visibility == View.VISIBLE) {
                binding.ivLoading.setLoadingText("$it%")
            }
        }

        binding.llRetry.onDebounceClick {
            avatarVM.retryGenerateAvatar()
        }

        binding.llBack.setOnClickListener {
            showConfirmExitDialog()
        }

        binding.llConfirm.setOnClickListener {
            backToCreateAssistantActivity()
        }

        // Tapping the loading view leaves while generation may still be running, without the
        // cancelAll used by the exit dialog.
        binding.ivLoading.getClickLoadingView().onDebounceClick {
            backToCreateAssistantActivity()
        }
    }

    private fun requestImageStyleList() {
        lifecycleScope.launch {
            // All flags are cleared first so that exactly one item is selected after the chosen
            // style is marked.
            val list = avatarVM.getImageStyleList().apply {
                forEach {
                    it.setSelected(false)
                }
            }
            // An empty list is treated as a network failure: a toast is shown and the screen
            // closes.
            if (list.isEmpty()) {
                KAliyunUI.showToast("网络异常，请稍后再试")
                finish()
                return@launch
            }
            // Keeps the manager's previous choice if its code is still in the list; otherwise it
            // falls back to the first item.
            val selectedStyle = list.firstOrNull { it.getCode() == avatarVM.selectedStyle?.getCode() } ?: list.first()
            selectedStyle.setSelected(true)
            avatarVM.selectedStyle = selectedStyle
            personHeaderStyleEditAdapter.setItems(list)

            // 判断是否是直接从选择过来的
            if (intent.getBooleanExtra(IS_SELECTED_STYLE, false)) {
                // Generation starts only if the manager has not begun one; any other state is left
                // for the observer to display.
                if (avatarVM.avatarStateLiveData.value is AssistantAvatarGenerateManager.AvatarState.NONE) {
                    defaultSelectedStyle(selectedStyle)
                }
            } else { // 上传过图片选择生成的
                defaultNoStyle()
            }
        }
    }

    private fun defaultSelectedStyle(selectedImgStyle: ImageStyle) {
        // The URL string only acts as a non-null check here; generation is started with the style
        // alone.
        intent.getStringExtra(KEY_PARAM_IMG_URL)?.apply {
            avatarVM.startGenerateAvatar(selectedImgStyle)
        }
    }

    private fun defaultNoStyle() {
        // Inside apply, this is the URL string, so Glide loads the uploaded image itself.
        intent.getStringExtra(KEY_PARAM_IMG_URL)?.apply {
            binding.flAvatar.setBackgroundResource(R.drawable.bg_radius_64_background_white)
            binding.llRetry.visibility = View.GONE
            binding.ivLoading.visibility = View.GONE
            binding.ivAvatar.visibility = View.VISIBLE

            Glide.with(binding.ivAvatar)
                .load(this)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(binding.ivAvatar)
        }
    }

    private fun onClickStyleItem(selectedImgStyle: ImageStyle) {
        // setItems receives a new list, while the same ImageStyle objects are updated in place so
        // that only the clicked code ends up selected.
        personHeaderStyleEditAdapter.items.toList().let {
            it.forEach { style ->
                style.setSelected(style.getCode() == selectedImgStyle.getCode())
            }
            personHeaderStyleEditAdapter.setItems(it)
        }
        // Each click starts generation again with the clicked style.
        avatarVM.startGenerateAvatar(selectedImgStyle)
    }

    private fun backToCreateAssistantActivity() {
        // Coming from an upload, the preview was unstyled, so confirming first starts generation
        // with the remembered style.
        if (!intent.getBooleanExtra(IS_SELECTED_STYLE, false)) {
            val selectedStyle = avatarVM.selectedStyle
            if (selectedStyle != null) {
                avatarVM.startGenerateAvatar(selectedStyle)
            }
        }
        val intent = Intent(this, CreateNewAssistantActivity::class.java).apply {
            // CLEAR_TOP together with SINGLE_TOP returns to an existing CreateNewAssistantActivity
            // in the task, removing the activities above it and delivering this intent through
            // onNewIntent instead of recreating it.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        startActivity(intent)
        finish()
    }

    private fun showConfirmExitDialog() {
        CommonBottomStyleExitDialog.newInstance(
            this,
            "确认退出",
            "退出后，生成完成的图片将不会保存",
            getString(R.string.action_cancel),
            getString(R.string.action_confirm),
            object : CommonBottomStyleExitDialog.IListener {
                override fun onClickConfirm() {
                    // Only this exit path cancels the manager's work; confirm and the loading-view
                    // tap leave it running.
                    avatarVM.cancelAll()
                    finish()
                }
            }).show()
    }

}
