/*
 * Runs the screen for creating or editing an assistant persona: avatar, designation, persona text
 * and voice. An AssistantBean passed through the intent switches the screen into edit mode, which
 * loads the full detail into detailBeanLiveData; without one it is create mode, which offers
 * preset images. Avatar work is tracked by the shared AssistantAvatarGenerateManager object, whose
 * avatarStateLiveData drives the avatar area and whether submit is enabled. The persona field's
 * AI-write flow moves through aiWriteTypeLiveData states, and submit dispatches to a preset, a
 * generated-avatar initialize or a plain save request.
 */
package com.aliyun.tongyi.assistant

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.R
import com.luck.picture.lib.entity.cutOrRealPath
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantBean
import com.aliyun.tongyi.assistant.bean.AssistantInitializeRequest
import com.aliyun.tongyi.assistant.bean.AssistantSaveRequest
import com.aliyun.tongyi.assistant.bean.ImageCutResultData
import com.aliyun.tongyi.assistant.bean.ImageDetectData
import com.aliyun.tongyi.assistant.bean.PersonExpandRequest
import com.aliyun.tongyi.assistant.bean.PresetImageItem
import com.aliyun.tongyi.assistant.bean.VoiceItem
import com.aliyun.tongyi.assistant.enum_.HumanizationStatusEnum
import com.aliyun.tongyi.assistant.utils.AssistantUtils
import com.aliyun.tongyi.assistant.utils.ConfigUtil
import com.aliyun.tongyi.assistant.utils.ShareHelper
import com.aliyun.tongyi.assistant.viewmodel.AssistantAvatarGenerateManager
import com.aliyun.tongyi.assistant.viewmodel.AssistantAvatarGenerateManager.AvatarState
import com.aliyun.tongyi.assistant.viewmodel.CreateAssistantViewModel
import com.aliyun.tongyi.assistant.viewmodel.CreateAssistantViewModel.AIWriteType
import com.aliyun.tongyi.assistant.widget.AssistantRecommendMenu
import com.aliyun.tongyi.assistant.widget.DigitalBottomDialog
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.beans.AssistantChangeData
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.beans.TYCameraConfig
import com.aliyun.tongyi.camerax.constants.CameraSourceEnum
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.personal.PersonalHeaderEditActivity
import com.aliyun.tongyi.setting.databinding.ActivityAssistantCreateBinding
import com.aliyun.tongyi.share.util.ShareSharedPreferenceUtil
import com.aliyun.tongyi.tts.TtsSettingManager
import com.aliyun.tongyi.uikit.widget.dialog.CommonBottomDeleteDialog
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.utils.TYCameraLauncher
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager
import com.aliyun.tongyi.voicechat.utils.getMainVoiceChatFetchConfigParam
import com.aliyun.tongyi.voicechatv1.mainchat.MainVoiceChatLauncher
import com.aliyun.tongyi.widget.dialog.CommonBottomStyleExitDialog
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Reachable through the router path as well as through start. The screen's mode is fixed in
 * onCreate by whether the intent carried an AssistantBean.
 */
@Route(path = "/app/assistantCreate")
class CreateAssistantActivity : TYBaseActivity() {

    /**
     * Used as the log tag and as the prefix of the reason passed to
     * VoiceChatConfigManager.fetchConfig after a save.
     */
    internal val TAG = "CreateAssistantActivity"

    /**
     * Lazy, so the view tree is inflated on first access; onCreate must hand binding.root to
     * setContentView before any listener or observer touches the views.
     */
    internal val binding by lazy { ActivityAssistantCreateBinding.inflate(layoutInflater) }

    companion object {
        private const val KEY_ASSISTANT_BEAN = "assistantBean"

        /**
         * The caller's launcher receives the result; saveHelper returns type "resultFinish" and
         * finishToHome(false) returns "resultList". Passing a null bean opens the screen in create
         * mode.
         */
        fun start(context: Context, assistantBean: AssistantBean?, launcher: ActivityResultLauncher<Intent>) {
            val intent = Intent(context, CreateAssistantActivity::class.java)
            intent.putExtra(KEY_ASSISTANT_BEAN, assistantBean)
            launcher.launch(intent)
        }
    }

    /**
     * Null means create mode, non-null means edit mode. It chooses the title, back-press behaviour
     * and preset loading, and supplies the helperId used by updateSelectSubmit.
     */
    var preAssistantBean: AssistantBean? = null

    /**
     * Registered during construction, because registerForActivityResult must run before the
     * activity is started. Only a RESULT_OK reply carrying a VoiceItem replaces the selection and
     * its label; a cancelled or empty reply keeps the previous voice.
     */
    private val voiceTimbreLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data = result.data
                if (data != null) {
                    val value = data.getSerializableExtra("extra_voice_item") as? VoiceItem
                    TLogger.debug(TAG, "选择音色结果: ${JsonUtil.toJson(value)}")
                    if (value != null) {
                        viewModel.selectedVoiceItem = value
                        binding.voiceName.text = value.name
                    }
                }
            }
        }

    /**
     * Both the crop screen (opened from gallery or camera) and the style editor reply here with
     * "imgUrl". A returned path resets the manager so the new image must be uploaded. taskData
     * then pairs the path with the current helperId, which is null in create mode, before the
     * follow-up task runs. Nothing happens once the activity is finishing.
     */
    private val launchImgEditResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val path = result.data?.getStringExtra("imgUrl")
                TLogger.debug(TAG, "裁切图片回调， filePath: $path")
                if (path != null && !isFinishing) {
                    avatarVM.resetToNeedUpload()
                    avatarVM.taskData =
                        AssistantAvatarGenerateManager.TaskData(path, viewModel.detailBeanLiveData.value?.helperId)
                    lifecycleScope.launch { LaunchImgEditResultTask(this@CreateAssistantActivity, path).run() }
                }
            }
        }

    internal val viewModel by viewModels<CreateAssistantViewModel>()
    /**
     * Refers to the object itself rather than a new instance, so its state outlives this activity;
     * onDestroy calls resetAll to clear it.
     */
    internal val avatarVM = AssistantAvatarGenerateManager
    /**
     * True while the preset dropdown is open; the header click returns early so a second popup is
     * not stacked on the first.
     */
    private var isPresetAvatarsShown: Boolean = false

    /**
     * False only while code rewrites the persona field, so the TextWatcher does not treat AI or
     * revoked text as a user edit.
     */
    private var isUserInput: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.header.ivMoreDelete.onDebounceClick {
            lifecycleScope.launch { ShowDeleteDialogTask(this@CreateAssistantActivity).run() }
            UTTrackerHelper.viewClickReporterSpm(
                "5176.helper_create.delete.0",
                "helper_create",
                "helper_create_delete_clk",
            )
        }

        binding.header.ivMoreShare.onDebounceClick {
            onClickShare()
        }

        preAssistantBean = intent.getSerializableExtra(KEY_ASSISTANT_BEAN) as? AssistantBean
        // The detail request only goes out when the bean has a helperId; its result arrives
        // through detailBeanLiveData, observed further down.
        preAssistantBean?.apply { helperId?.let { viewModel.fetchDetail(it) } }

        // Same rule as onBackPressed. In create mode, a visible loader or avatar means work would
        // be lost, so the exit is confirmed first. Edit mode always closes directly.
        binding.header.rlLeftButton.onDebounceClick {
            if (preAssistantBean == null) {
                if (binding.ivLoading.isVisible || binding.ivAvatar.isVisible) {
                    showConfirmExitDialog()
                } else {
                    finish()
                }
            } else {
                finish()
            }
        }

        // Presets are requested only in create mode. An empty or null list leaves the recommend
        // row hidden. Up to three thumbnails are filled by index, so a list of two leaves the
        // third slot unloaded.
        if (preAssistantBean == null) {
            binding.header.tvTitle.text = "创建专属形象"
            viewModel.reqPresetImage()
            viewModel.presetImageListLiveData.observe(this) {
                if (it.isNullOrEmpty()) return@observe
                binding.header.llRecommend.isVisible = true
                binding.header.llAvatarContainer.isVisible = true
                it.getOrNull(0)?.let { item ->
                    Glide.with(this).load(item.url).into(binding.header.ivAvatar01.ivRecAvatar)
                }
                it.getOrNull(1)?.let { item ->
                    Glide.with(this).load(item.url).into(binding.header.ivAvatar02.ivRecAvatar)
                }
                it.getOrNull(2)?.let { item ->
                    Glide.with(this).load(item.url).into(binding.header.ivAvatar03.ivRecAvatar)
                }

            }
        } else {
            binding.header.tvTitle.text = "编辑形象"
            binding.header.llMore.isVisible = true
        }

        // Both checks read the bean from the intent, not the later fetched detail. The dialog
        // opens only when humanization is FINISHED and readStatus is exactly 1; otherwise the tap
        // does nothing.
        binding.llAgentSign.onDebounceClick {
            if (preAssistantBean?.humanizationStatus == HumanizationStatusEnum.FINISHED.value) {
                if (preAssistantBean?.readStatus == 1) {
                    showDigitalDialog()
                }
            }
        }

        binding.llContent.setOnClickListener {
            KeyboardUtil.hideKeyBoard(this)
        }

        // The current voice is copied into a fresh VoiceItem for the picker. The clone option is
        // hidden only when the type is exactly "official". With no selection, item is null, null
        // differs from "official", and the option is shown.
        binding.voiceSet.onDebounceClick {
            val item = viewModel.selectedVoiceItem?.let {
                VoiceItem().apply {
                    code = it.code
                    name = it.name
                    type = it.type
                }
            }
            val showClone = item?.type != "official"
            VoiceListActivity.launch(this, item, showClone, voiceTimbreLauncher)
        }

        binding.header.llRecommend.onDebounceClick {
            if (isPresetAvatarsShown) return@onDebounceClick
            UTTrackerHelper.viewClickReporterSpm(
                "5176.helper_create.image.0",
                "helper_create",
                "helper_create_preset_avatar_clk",
            )
            showDefaultAvatarList(this, binding.header.ivDropDown)
        }

        // Only an explicit false from the detail blocks the change. A null flag, or no detail at
        // all in create mode, lets it proceed. Clearing the preset and posting NONE brings back
        // the upload controls.
        binding.ivReplace.onDebounceClick {

            val helper = viewModel.detailBeanLiveData.value
            if (helper?.allowChangeAvatar == false) {
                KAliyunUI.showToast("动态表情生成中，更换头像需要稍等片刻")
                return@onDebounceClick
            }

            viewModel.selectedPresetImageItem = null
            avatarVM.resetToNeedUpload()
            avatarVM.avatarStateLiveData.postValue(AvatarState.NONE())

        }

        // Acts only in REVOKE. It restores the text saved before the AI rewrite without
        // re-triggering the watcher, then sets AI_WRITE synchronously with value rather than
        // postValue.
        binding.tvRevoke.onDebounceClick {
            if (viewModel.aiWriteTypeLiveData.value != AIWriteType.REVOKE) return@onDebounceClick

            isUserInput = false
            setEtPersona(viewModel.userWritePersona, false)
            isUserInput = true
            viewModel.aiWriteTypeLiveData.value = AIWriteType.AI_WRITE
        }

        // Acts only in AI_WRITE, so taps while DISABLE, GENERATING or REVOKE are ignored. The
        // current text is kept in userWritePersona so revoke can restore it.
        binding.tvAiWrite.onDebounceClick {
            if (viewModel.aiWriteTypeLiveData.value != AIWriteType.AI_WRITE) return@onDebounceClick

            viewModel.userWritePersona = binding.etPersona.text?.toString()
            personExpand()

            UTTrackerHelper.viewClickReporterSpm(
                "5176.helper_create.image.0",
                "helper_create",
                "helper_create_ai_writing_clk",
            )
        }

        // When the text has more lines than maxLines, the parent is told not to intercept touches,
        // so a drag scrolls inside the field; the hold is released on ACTION_UP. Returning false
        // lets the EditText still handle the event itself.
        binding.etPersona.setOnTouchListener { v, event ->
            if (v === binding.etPersona && binding.etPersona.lineCount > binding.etPersona.maxLines) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                if (event.action == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }

        binding.etPersona.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only edits with isUserInput true re-enable AI write. Direct setText calls elsewhere,
            // such as the detail observer or preset selection, also pass this check and post
            // AI_WRITE.
            override fun afterTextChanged(s: Editable?) {
                if (isUserInput) {
                    checkAiWrite()
                }
            }

        })

        binding.etDesignation.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Not gated by isUserInput, so any designation change, programmatic ones included,
            // moves REVOKE back to AI_WRITE.
            override fun afterTextChanged(s: Editable?) {
                checkAiWrite()
            }

        })

        // The button is normally disabled outside DONE by updateCanSubmit; this guard also stops a
        // click that lands before that state is rendered.
        binding.btnSubmit.onDebounceClick {
            val state = avatarVM.avatarStateLiveData.value
            if (state !is AvatarState.DONE) return@onDebounceClick
            createOrModify()
        }

        // Upload and detect failures restart from choosing a new image, clearing any preset first.
        // A generate failure reuses the existing task through retryGenerateAvatar.
        binding.llRetry.onDebounceClick {
            val state = avatarVM.avatarStateLiveData.value
            if (state is AvatarState.UploadFailed || state is AvatarState.DetectFailed) {
                viewModel.selectedPresetImageItem = null
                avatarVM.resetToNeedUpload()
                avatarVM.avatarStateLiveData.postValue(AvatarState.NONE())
                this@CreateAssistantActivity.selectAvatar()
            } else if (state is AvatarState.GenerateFailed) {
                avatarVM.retryGenerateAvatar()
            }
        }

        binding.tvUpload.onDebounceClick {
            viewModel.selectedPresetImageItem = null
            avatarVM.resetToNeedUpload()
            avatarVM.avatarStateLiveData.postValue(AvatarState.NONE())
            selectAvatar()
        }


        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.helper_create.image.0",
            "helper_create",
            "helper_create_ai_writing_exp",
        )

        // Alpha is the only visual difference between disabled and enabled states. DISABLE and
        // GENERATING dim the label to 0.3, but clicks are blocked by the state check in the
        // tvAiWrite handler, not by the view. REVOKE swaps the AI label for the revoke label.
        viewModel.aiWriteTypeLiveData.observe(this) {

            when (it) {
                AIWriteType.DISABLE -> {
                    binding.tvAiWrite.isVisible = true
                    binding.tvAiWrite.text = "AI帮写"
                    binding.tvRevoke.isVisible = false
                    binding.tvAiWrite.alpha = 0.3f
                    binding.textGenerating.isVisible = false
                }
                AIWriteType.AI_WRITE -> {
                    binding.tvAiWrite.isVisible = true
                    binding.tvAiWrite.text = "AI帮写"
                    binding.tvRevoke.isVisible = false
                    binding.tvAiWrite.alpha = 1f
                    binding.textGenerating.isVisible = false
                }
                AIWriteType.GENERATING -> {
                    binding.tvAiWrite.isVisible = true
                    binding.tvAiWrite.text = "AI帮写中"
                    binding.tvRevoke.isVisible = false
                    binding.tvAiWrite.alpha = 0.3f
                    binding.textGenerating.isVisible = true
                }
                AIWriteType.REVOKE -> {
                    binding.tvAiWrite.isVisible = false
                    binding.tvRevoke.isVisible = true
                    binding.textGenerating.isVisible = false
                }

                else -> {
                }
            }
        }


        // Each visibility change is handed to ToggleStyleEditTask, launched in lifecycleScope.
        avatarVM.styleButtonVisibleLiveData.observe(this) {
            TLogger.debug(TAG, "styleButtonVisibleLiveData: $it")
            lifecycleScope.launch { ToggleStyleEditTask(this@CreateAssistantActivity, it).run() }
        }

        // Each state shows one avatar-area layout. NONE shows upload controls, GENERATING the
        // loader, any failure the retry row, and DONE the image. Every branch ends by recomputing
        // the submit button.
        avatarVM.avatarStateLiveData.observe(this) {
            TLogger.debug(TAG, "avatarStateLiveData: $it")
            if (it is AvatarState.NONE) {
                avatarVM.styleButtonVisibleLiveData.postValue(false)
                binding.llRetry.isVisible = false
                binding.tvTag.isVisible = false
                binding.ivAvatar.isVisible = false
                binding.tvUpload.isVisible = true
                binding.ivUpload.isVisible = true
                binding.ivReplace.isVisible = false
                binding.ivLoading.isVisible = false

                UTTrackerHelper.viewExposureManualReporterSpm(
                    "5176.helper_create.image.0",
                    "helper_create",
                    "helper_create_preset_avatar_exp",
                )

                // When isInit is set and the detail is already loaded, DONE is posted with the
                // current avatar, or an empty URL when it is null. Because it is posted, this
                // observer runs again later with DONE.
                if (it.isInit) {
                    // 首次进入，自动选中当前的头像
                    val helper = viewModel.detailBeanLiveData.value
                    if (helper != null) {
                        avatarVM.avatarStateLiveData.postValue(AvatarState.DONE(helper.avatar ?: ""))
                    }
                }

            } else if (it is AvatarState.GENERATING) {
                binding.llRetry.isVisible = false
                binding.tvTag.isVisible = false
                binding.ivAvatar.isVisible = false
                binding.tvUpload.isVisible = false
                binding.ivUpload.isVisible = false
                binding.ivReplace.isVisible = false
                binding.ivLoading.isVisible = true
            } else if (it is AvatarState.DetectFailed || it is AvatarState.UploadFailed || it is AvatarState.GenerateFailed) {
                avatarVM.styleButtonVisibleLiveData.postValue(false)
                binding.tvTag.isVisible = false
                binding.ivAvatar.isVisible = false
                binding.tvUpload.isVisible = false
                binding.ivUpload.isVisible = false
                binding.ivReplace.isVisible = false
                binding.ivLoading.isVisible = false
                binding.llRetry.isVisible = true
            } else if (it is AvatarState.DONE) {
                binding.llRetry.isVisible = false
                binding.ivAvatar.isVisible = true
                binding.tvUpload.isVisible = false
                binding.ivUpload.isVisible = false
                lifecycleScope.launch { HumanizationSignUpdate(this@CreateAssistantActivity).run() }
                binding.ivLoading.isVisible = false
                Glide.with(binding.ivAvatar).load(it.avatarUrl)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(binding.ivAvatar)
            }

            // Reads avatarStateLiveData.value, which already holds the state just handled, so the
            // button reflects the layout set above.
            updateCanSubmit()

        }

        // Progress only updates the loader text while the loader is visible. Values arriving in
        // other states are dropped, not queued.
        avatarVM.imageProcessingLiveData.observe(this) {
            if (binding.ivLoading.isVisible) {
                binding.ivLoading.setLoadingText("头像生成中 $it%")
            }
        }

        // Fills the form from the intent bean at once, before the detail request returns; the
        // detail observer later overwrites the same fields. A name that is empty or in historyTags
        // hides the tag, and a null name leaves the tag's visibility unchanged.
        preAssistantBean?.apply {
            val name = this.name
            if (name != null) {
                if (name.isNotEmpty() && !ConfigUtil.historyTags.contains(name)) {
                    binding.tvTag.isVisible = true
                    binding.tvTag.text = name
                } else {
                    binding.tvTag.isVisible = false
                }
            }
            binding.etDesignation.setText(this.designation)
            binding.etPersona.setText(this.persona)
            // Posting DONE with the existing avatar lets edit mode submit without choosing a new
            // image.
            avatarVM.avatarStateLiveData.postValue(AvatarState.DONE(this.avatar ?: ""))
        }

        // Overwrites the form with the fetched detail. The voice selection is replaced only when
        // voiceCode is non-null, while the label is set from voiceName in every case.
        viewModel.detailBeanLiveData.observe(this) { helper ->
            if (helper == null) return@observe

            val name = helper.name
            if (name != null) {
                if (name.isNotEmpty() && !ConfigUtil.historyTags.contains(name)) {
                    binding.tvTag.isVisible = true
                    binding.tvTag.text = name
                } else {
                    binding.tvTag.isVisible = false
                }
            }
            binding.etDesignation.setText(helper.designation)
            binding.etPersona.setText(helper.persona)
            binding.voiceName.text = helper.voiceName
            if (helper.voiceCode != null) {
                viewModel.selectedVoiceItem = VoiceItem().apply {
                    code = helper.voiceCode
                    this.name = helper.voiceName
                    type = helper.voiceType
                }
            }
            avatarVM.avatarStateLiveData.postValue(AvatarState.DONE(helper.avatar ?: ""))
        }

        // Reopens the style editor on the current task's file path; its reply comes back through
        // launchImgEditResult like a fresh crop.
        binding.llyStyleEdit.onDebounceClick {
            val intent =
                Intent(this, AssistantHeaderStyleEditActivity::class.java)
                    .putExtra("imgUrl", avatarVM.taskData?.filePath)
                    .putExtra("is_selected_style", true)
            launchImgEditResult.launch(intent)
        }

    }

    /**
     * If the assistant is already selected, voice chat opens at once. Otherwise the confirm
     * request is started and the launch is scheduled 150 ms later on the main looper, regardless
     * of the confirm outcome.
     */
    private fun showDigitalDialog() {
        val dialog = DigitalBottomDialog.newInstance(this, true, object : DigitalBottomDialog.IListener {
            override fun onClickConfirm() {
                if (preAssistantBean?.isSelected == true) {
                    launchVoiceChatActivity()
                } else {
                    updateSelectSubmit()
                    MainLooper.getInstance().postDelayed(this@CreateAssistantActivity::launchVoiceChatActivity, 150)
                }
            }

            override fun onClickCancel() {
            }
        })
        dialog.show()
    }

    /**
     * Posts "event_type_assistant_finish" on EventBus after starting voice chat, then closes this
     * screen.
     */
    private fun launchVoiceChatActivity() {
        MainVoiceChatLauncher.launchVoiceActivity("CreateAssistantActivity", this, true)
        EventBus.getDefault().post(MessageEvent("event_type_assistant_finish", ""))
        finish()
    }

    /**
     * Does nothing in create mode, because it reads helperId from preAssistantBean. On success it
     * broadcasts a character-setting update and stores the helperId in shared preferences. On
     * failure it shows the server message, or the fallback when the error is not an AppException
     * or its message is empty.
     */
    private fun updateSelectSubmit() {
        lifecycleScope.launch {
            val helperId = preAssistantBean?.helperId ?: return@launch
            AssistantRepo.confirm(helperId)
                .onSuccess {
                    TLogger.debug(TAG, "confirm success")
                    EventBus.getDefault().post(
                        MessageEvent(
                            "event_update_character_setting",
                            AssistantChangeData("")
                        )
                    )
                    ShareSharedPreferenceUtil.updateAssistantHelperId(helperId)
                }.onFailure {
                    val errMsg = (it as? AppException)?.errorMsg.ifNullOrEmpty(UpdateSelectSubmitErrorMessage)
                    KAliyunUI.showToast(errMsg)
                }
        }
    }

    /**
     * Has no effect when item is null or its humanization status is null or empty. For AGENT, the
     * sign shows when alreadyGen or allowHumanization is true. For example, alreadyGen false and
     * allowHumanization true gives !(true && false), which is true. AGENT also hides the replace
     * button and tints the help icon; any other status shows replace and hides the sign.
     */
    fun configSign(item: AssistantBean?) {
        val status = item?.let { AssistantUtils.getHumanizationStatus(it) }
        if (item != null && !status.isNullOrEmpty()) {
            if (status == HumanizationStatusEnum.AGENT.value) {
                binding.llAgentSign.isVisible = !(!item.alreadyGen && !item.allowHumanization)
                binding.ivReplace.isVisible = false
                binding.tvCreateSign.text = "数字人"
                binding.tvCreateSign.setTextColor(getColor(R.color.text_secondary))
                binding.llAgentSign.setBackgroundResource(R.drawable.bg_radius_12_bg_white_60)
                val drawable = ContextCompat.getDrawable(this, R.drawable.ic_help_line)?.let { DrawableCompat.wrap(it) }
                if (drawable != null) {
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.text_disabled))
                }
                binding.ivCreateSign.setImageDrawable(drawable)
            } else {
                binding.ivReplace.isVisible = true
                binding.llAgentSign.isVisible = false
            }
        }
    }

    /**
     * Confirming only finishes the activity; nothing is saved and no result is set.
     */
    private fun showConfirmExitDialog() {
        val dialog = CommonBottomStyleExitDialog.newInstance(
            this,
            "确认退出",
            "退出后，形象信息将不会保存",
            getString(R.string.action_cancel),
            getString(R.string.action_confirm),
            object : CommonBottomStyleExitDialog.IListener {
                override fun onClickConfirm() {
                    this@CreateAssistantActivity.finish()
                }
            })
        dialog.show()
    }

    /**
     * Mirrors the header back button, so both exits share one rule.
     */
    override fun onBackPressed() {
        if (preAssistantBean == null) {
            if (binding.ivLoading.isVisible || binding.ivAvatar.isVisible) {
                showConfirmExitDialog()
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Posts AI_WRITE without checking the field contents, so no path here ever sets DISABLE.
     */
    private fun checkAiWrite() {
        viewModel.aiWriteTypeLiveData.postValue(AIWriteType.AI_WRITE)
    }

    /**
     * isUserInput is true again once setText returns. The watcher has already run synchronously
     * inside setText, so only that one change is skipped.
     */
    private fun setEtPersona(value: String?, byUser: Boolean) {
        if (!byUser) {
            isUserInput = false
        }
        binding.etPersona.setText(value)
        isUserInput = true
    }

    /**
     * Camera and gallery both end in the crop screen, whose result returns to launchImgEditResult.
     */
    private fun selectAvatar() {
        val dialog = UploadImageBottomSheetDialog.newInstance(object : UploadImageBottomSheetDialog.CheckListener {
            override fun onClickCamera() {
                TLogger.debug(TAG, "选择相机")
                launchCamera()
            }

            override fun onClickGallery() {
                TLogger.debug(TAG, "选择相册")
                selectGalleryImage()
            }

        })
        dialog.show(supportFragmentManager, "")
    }

    /**
     * GENERATING is posted before the request. The helperId prefers the current upload's cut
     * result, then the loaded detail. The name falls back to a fixed default when no detail is
     * loaded. Success writes the text without re-enabling AI write and moves to REVOKE; failure
     * shows a message and returns to AI_WRITE.
     */
    private fun personExpand() {
        lifecycleScope.launch {
            viewModel.aiWriteTypeLiveData.postValue(AIWriteType.GENERATING)
            val dto = PersonExpandRequest()
            // 优先使用当前生成的形象 helperId
            dto.helperId = avatarVM.currentTask?.avatarCutResult?.helperId ?: (viewModel.detailBeanLiveData.value?.helperId)
            dto.name = viewModel.detailBeanLiveData.value?.name ?: "千问"
            dto.designation = binding.etDesignation.text?.toString()
            dto.persona = binding.etPersona.text?.toString()
            AssistantRepo.personaExpand(dto)
                .onSuccess {
                    this@CreateAssistantActivity.setEtPersona(it, false)
                    viewModel.aiWriteTypeLiveData.postValue(AIWriteType.REVOKE)
                }.onFailure {
                    val errMsg = (it as? AppException)?.errorMsg.ifNullOrEmpty(PersonExpandErrorMessage)
                    KAliyunUI.showToast(errMsg)
                    viewModel.aiWriteTypeLiveData.postValue(AIWriteType.AI_WRITE)
                }
        }
    }

    /**
     * Does nothing when no presets have loaded. The x offset right-aligns the popup with the
     * anchor: an anchor 40 px wide and a popup 200 px wide give -160. The y offset is 12 dp below
     * the anchor.
     */
    private fun showDefaultAvatarList(context: Context, anchorView: View) {

        val list = viewModel.presetImageListLiveData.value
        if (list.isNullOrEmpty()) return

        val popupMenu = AssistantRecommendMenu(context, list, object : AssistantRecommendMenu.PopupListener {
            override fun onClickItem(item: PresetImageItem, index: Int) {
                TLogger.debug(TAG, "选择预设形象: ${JsonUtil.toJson(item)}")
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.helper_create.image.0",
                    "helper_create",
                    "helper_create_preset_avatar_select_clk",
                    mapOf("c1" to "${index + 1}")
                )
                // Selecting a preset clears all upload state first, so createOrModify takes the
                // preset branch. The direct setText calls pass the watcher check and post
                // AI_WRITE.
                avatarVM.resetAll()
                viewModel.selectedPresetImageItem = item
                avatarVM.styleButtonVisibleLiveData.postValue(false)
                avatarVM.avatarStateLiveData.postValue(AvatarState.DONE(item.url ?: ""))
                binding.etDesignation.setText(item.designation)
                binding.etPersona.setText(item.persona)
                binding.voiceName.text = item.voiceName
                if (item.voiceCode != null) {
                    viewModel.selectedVoiceItem = VoiceItem().apply {
                        code = item.voiceCode
                        name = item.voiceName
                        type = item.voiceType
                    }
                }
            }

        })
        // Closing the popup by any means restores the thumbnail row and arrow, and lets the header
        // open it again.
        popupMenu.setOnDismissListener { updateTitleRecommendShown(false) }
        popupMenu.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupMenu.showAsDropDown(anchorView, anchorView.width - popupMenu.width, 12.dp2px(this))

        updateTitleRecommendShown(true)
    }

    /**
     * Keeps isPresetAvatarsShown and the header views in step: open shows the up arrow and label,
     * closed shows the thumbnails and down arrow.
     */
    private fun updateTitleRecommendShown(next: Boolean) {
        isPresetAvatarsShown = next
        if (next) {
            binding.header.ivDropDown.setImageResource(R.drawable.ic_up01_line)
            binding.header.llAvatarContainer.isVisible = false
            binding.header.tvRecommend.isVisible = true
        } else {
            binding.header.llAvatarContainer.isVisible = true
            binding.header.tvRecommend.isVisible = false
            binding.header.ivDropDown.setImageResource(R.drawable.ic_down01_line)
        }
    }

    /**
     * Requires the detail to be loaded. The click is tracked before the check, and sharing needs
     * allowChangeAvatar to be exactly true, so a null flag blocks it here while it does not block
     * avatar replacement.
     */
    private fun onClickShare() {
        val helper = viewModel.detailBeanLiveData.value ?: return
        UTTrackerHelper.viewClickReporterSpm(
            "5176.helper_create.share.0",
            "helper_create",
            "helper_create_share_clk",
            mapOf("c1" to "${helper.helperId}")
        )

        if (helper.allowChangeAvatar != true) {
            KAliyunUI.showToast("形象正在生成中，分享需要稍等片刻")
            return
        }

        lifecycleScope.launch {
            ShareHelper.share(this@CreateAssistantActivity, helper.helperId ?: "")
        }

    }

    /**
     * isAgent only picks the longer warning text; the delete itself is the same through
     * deleteHelper.
     */
    fun showDeleteAlertDialog(isAgent: Boolean) {
        val dialog = CommonBottomDeleteDialog.newInstance(
            this,
            "删除专属形象",
            if (isAgent) "删除后形象将无法恢复，你生成的数字人也会一并被删除，生成次数不作恢复，确认删除该形象？" else "删除后将无法恢复，确认删除该形象？",
            object : CommonBottomDeleteDialog.IListener {
                override fun onClickConfirm() {
                    deleteHelper()
                }
            })
        dialog.show()
    }

    /**
     * Submit is enabled in DONE when a detail exists, meaning edit mode. In create mode it is
     * enabled only when there is an upload cut result or a chosen preset. For example, DONE with
     * no detail, no cut result and no preset leaves it at alpha 0.3 and disabled.
     */
    private fun updateCanSubmit() {
        val state = avatarVM.avatarStateLiveData.value
        if (state !is AvatarState.DONE) {
            binding.btnSubmit.alpha = 0.3f
            binding.btnSubmit.isEnabled = false
        } else if (viewModel.detailBeanLiveData.value != null) {
            binding.btnSubmit.text = "完成并开始聊天"
            binding.btnSubmit.alpha = 1f
            binding.btnSubmit.isEnabled = true
        } else if (avatarVM.currentTask?.avatarCutResult == null && viewModel.selectedPresetImageItem == null) {
            binding.btnSubmit.alpha = 0.3f
            binding.btnSubmit.isEnabled = false
        } else {
            binding.btnSubmit.text = "完成并开始聊天"
            binding.btnSubmit.alpha = 1f
            binding.btnSubmit.isEnabled = true
        }
    }

    /**
     * A preset choice takes priority in both modes. In create mode the generated path needs both a
     * detect result and a cut result; if neither branch matches, nothing is sent. In edit mode,
     * with neither a preset nor a detect result, only the text and voice are saved.
     */
    private fun createOrModify() {

        val helper = viewModel.detailBeanLiveData.value
        val presetImageItem = viewModel.selectedPresetImageItem
        if (helper == null) {
            when {
                presetImageItem != null -> initializeByPresetImage(presetImageItem)
                avatarVM.taskData?.detectResult != null && avatarVM.currentTask?.avatarCutResult != null -> {
                    initializeHelper(
                        false, avatarVM.currentTask!!.avatarCutResult!!, avatarVM.taskData!!.detectResult!!
                    )
                }
            }
        } else {
            when {
                presetImageItem != null -> initializeByPresetImage(presetImageItem, helper.helperId)
                avatarVM.taskData?.detectResult != null -> {
                    initializeHelper(
                        true, avatarVM.currentTask!!.avatarCutResult!!, avatarVM.taskData!!.detectResult!!
                    )
                }
                else -> saveHelper()
            }
        }

    }

    /**
     * Needs the loaded detail's helperId; without it the confirmation simply has no effect.
     */
    private fun deleteHelper() {
        val id = viewModel.detailBeanLiveData.value?.helperId
        if (id != null) {
            lifecycleScope.launch { deleteAndFinish(id) }
        }
    }

    /**
     * The name comes from the detail rather than the form, which has no name field. On success the
     * selection is confirmed, voice settings are refetched, and the "resultFinish" result is set
     * and the screen closed after a 100 ms delay. Failure keeps the screen open.
     */
    private fun saveHelper() {
        lifecycleScope.launch {
            val dto = AssistantSaveRequest()
            dto.helperId = viewModel.detailBeanLiveData.value?.helperId
            dto.name = viewModel.detailBeanLiveData.value?.name
            dto.designation = binding.etDesignation.text?.toString()
            dto.persona = binding.etPersona.text?.toString()
            dto.voiceCode = viewModel.selectedVoiceItem?.code
            dto.voiceType = viewModel.selectedVoiceItem?.type
            AssistantRepo.save(dto)
                .onSuccess {
                    TLogger.debug(TAG, "保存形象成功， helperId: $it")
                    KAliyunUI.showToast("保存形象成功")
                    updateSelectSubmit()
                    TtsSettingManager.fetchCurrentVoice()
                    VoiceChatConfigManager.fetchConfig(getMainVoiceChatFetchConfigParam(), TAG + ", 保存形象成功")
                    MainLooper.getInstance().postDelayed({
                        this@CreateAssistantActivity.setResult(RESULT_OK, Intent().putExtra("type", "resultFinish"))
                        this@CreateAssistantActivity.finish()
                    }, 100)
                }.onFailure {
                    val errMsg = (it as? AppException)?.errorMsg.ifNullOrEmpty(SaveErrorMessage)
                    TLogger.debug(TAG, "error: $errMsg")
                    KAliyunUI.showToast(errMsg)
                }
        }
    }

    /**
     * A non-null preHelperId marks an edit of an existing assistant; null means a new one.
     * templateVersion is always "v1". The request is handed to the suspend overload in
     * lifecycleScope.
     */
    private fun initializeByPresetImage(template: PresetImageItem, preHelperId: String? = null) {
        val modify = preHelperId != null
        val act = if (modify) "保存" else "创建"
        TLogger.debug(TAG, "开始提交,从预设形象" + act + "形象, ${template.templateId}")
        val dto = AssistantInitializeRequest()
        dto.helperId = preHelperId
        dto.designation = binding.etDesignation.text?.toString()
        dto.persona = binding.etPersona.text?.toString()
        dto.voiceCode = viewModel.selectedVoiceItem?.code
        dto.voiceType = viewModel.selectedVoiceItem?.type
        dto.templateId = template.templateId
        dto.templateVersion = "v1"
        lifecycleScope.launch { initializeByPresetImage(dto, act, modify) }
    }

    /**
     * act only labels the log and is passed along; the modify flag and both image results go
     * unchanged into InitializeHelperTask.
     */
    private fun initializeHelper(
        isModify: Boolean,
        avatarCutResult: ImageCutResultData,
        avatarDetectResult: ImageDetectData
    ) {
        val act = if (isModify) "保存" else "创建"
        TLogger.debug(TAG, "开始提交, " + act + "形象")
        lifecycleScope.launch {
            InitializeHelperTask(isModify, avatarCutResult, avatarDetectResult, this@CreateAssistantActivity, act).run()
        }
    }

    /**
     * With toHome, confirmAndGoHome runs with the helperId, or an empty string when it is null.
     * Otherwise the caller gets "resultList" and the screen closes.
     */
    fun finishToHome(toHome: Boolean, helperId: String?) {
        if (toHome) {
            lifecycleScope.launch { confirmAndGoHome(helperId.orEmpty()) }
        } else {
            this@CreateAssistantActivity.setResult(RESULT_OK, Intent().putExtra("type", "resultList"))
            this@CreateAssistantActivity.finish()
        }
    }

    /**
     * A null result is ignored and only the first picked image is used. The crop intent is passed
     * through StylizedExtraSetter before it is launched, so it sees the intent first.
     */
    private fun selectGalleryImage() {
        TYAlbumLauncher.selectImgs(this, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                if (result == null) return
                result.firstOrNull()?.apply {
                    TLogger.debug(TAG, "相册照片选择， photoUri: $this")
                    val media = this
                    lifecycleScope.launch {
                        val intent = Intent(
                            this@CreateAssistantActivity, PersonalHeaderEditActivity::class.java
                        ).apply {
                            putExtra("key_ui_v2", true)
                            putExtra("imgUrl", media.cutOrRealPath)
                        }
                        StylizedExtraSetter(intent, this@CreateAssistantActivity).run()
                        this@CreateAssistantActivity.launchImgEditResult.launch(intent)
                    }
                }
            }

            override fun onCancel() {
                TLogger.debug(TAG, "相册照片选择取消")
            }
        })
    }

    /**
     * Same flow as the gallery, using the first captured item and LaunchCameraTask in place of
     * StylizedExtraSetter.
     */
    private fun launchCamera() {
        TYCameraLauncher.openCameraWithCheckPermission(
            this, TYCameraConfig.build(
                TYCameraSceneEnum.SIMPLE,
                TYCameraFunctionModeEnum.CAPTURE, true, CameraSourceEnum.OTHER.spmSource
            ), TYAlbumConfig.build(TYAlbumSelectTypeEnum.SELECT_IMAGE, false)
        ) { result ->
            result?.firstOrNull()?.apply {
                TLogger.debug(TAG, "拍照成功， photoUri: $this")
                val media = this
                lifecycleScope.launch {
                    val intent = Intent(
                        this@CreateAssistantActivity, PersonalHeaderEditActivity::class.java
                    ).apply {
                        putExtra("key_ui_v2", true)
                        putExtra("imgUrl", media.cutOrRealPath)
                    }
                    LaunchCameraTask(intent, this@CreateAssistantActivity).run()
                    this@CreateAssistantActivity.launchImgEditResult.launch(intent)
                }
            }
        }
    }

    /**
     * The manager is a shared object, so its avatar state would otherwise carry into the next time
     * this screen opens. onDestroy also runs when the activity is recreated, which clears that
     * state as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        avatarVM.resetAll()
    }

}
