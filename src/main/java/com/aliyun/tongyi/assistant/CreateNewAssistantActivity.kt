/*
 * Runs the screen for creating a new assistant persona. The user picks a photo by camera or
 * gallery and crops it in an editor activity; the crop result then either opens a style editor or
 * starts avatar generation on the shared avatar manager. Avatar progress comes back through the
 * manager's avatarStateLiveData, whose observer switches the upload button between a loading state
 * and an editable state. The chosen voice returns through its own result launcher and is kept on
 * the view model. Leaving while the avatar is DONE asks whether to save; saving sends an
 * initialize request, then a confirm call, and only then sets RESULT_OK and finishes.
 */
package com.aliyun.tongyi.assistant

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.R
import com.luck.picture.lib.entity.cutOrRealPath
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantInitializeRequest
import com.aliyun.tongyi.assistant.bean.ImageCutResultData
import com.aliyun.tongyi.assistant.bean.ImageDetectData
import com.aliyun.tongyi.assistant.bean.ImageStyle
import com.aliyun.tongyi.assistant.bean.VoiceItem
import com.aliyun.tongyi.assistant.dialog.CommonBottomAssistantDialog
import com.aliyun.tongyi.assistant.viewmodel.AssistantAvatarGenerateManager
import com.aliyun.tongyi.assistant.viewmodel.CreateAssistantViewModel
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.beans.AssistantChangeData
import com.aliyun.tongyi.beans.TYAlbumConfig
import com.aliyun.tongyi.beans.TYCameraConfig
import com.aliyun.tongyi.camerax.constants.CameraSourceEnum
import com.aliyun.tongyi.camerax.constants.TYAlbumSelectTypeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraFunctionModeEnum
import com.aliyun.tongyi.camerax.constants.TYCameraSceneEnum
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.personal.PersonalHeaderEditActivity
import com.aliyun.tongyi.setting.databinding.ActivityAssistantNewCreateBinding
import com.aliyun.tongyi.share.util.ShareSharedPreferenceUtil
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.utils.TYCameraLauncher
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

/**
 * 创建新形象
 */
class CreateNewAssistantActivity : TYBaseActivity() {

    /**
     * start opens this screen through the caller's launcher, so the caller receives the RESULT_OK
     * that finishToHome sets after a confirmed creation; other exits finish without setting a
     * result.
     */
    companion object {
        /**
         * @param launcher 用于接收创建结果
         */
        fun start(context: Context, launcher: ActivityResultLauncher<Intent>) {
            val intent = Intent(context, CreateNewAssistantActivity::class.java)
            launcher.launch(intent)
        }
    }

    private var isEdit = false
    /**
     * Starts false and becomes true the first time refreshEdit runs with rotation false; the
     * avatar button reports it to choose between its revise and add click events.
     */
    private var isModifyHead = false
    internal val TAG = "CreateNewAssistantActivity"
    /**
     * Lazy so the layout is inflated on first access, which is the setContentView call in
     * onCreate.
     */
    private val binding: ActivityAssistantNewCreateBinding by lazy {
        ActivityAssistantNewCreateBinding.inflate(
            layoutInflater
        )
    }

    // 音色
    private val voiceTimbreLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Only a RESULT_OK with non-null data is used; the safe cast means a missing extra or one
        // of another type leaves the previous voice selection and label unchanged.
        if (it.resultCode == Activity.RESULT_OK) {
            val intentRet = it.data
            if (intentRet != null) {
                val mVoiceItem = intentRet.getSerializableExtra("extra_voice_item")
                val voiceItem = mVoiceItem as? VoiceItem
                TLogger.debug(TAG, "选择音色结果: ${JsonUtil.toJson(voiceItem)}")
                if (voiceItem != null) {
                    viewModel.selectedVoiceItem = voiceItem
                    binding.inBottom.voiceName.text = voiceItem.name
                }
            }
        }
    }

    // 裁切图后回调
    private val launchImgEditResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        )
        { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The editor returns the cropped file path under "imgUrl"; a null path or a
                // finishing activity drops the result so no task is started for a closing screen.
                val filePath = result.data?.getStringExtra("imgUrl")
                TLogger.debug(TAG, "裁切图片回调， filePath: $filePath")
                if (filePath != null && !isFinishing) {
                    // The manager is reset to its need-upload state before the new task data is
                    // attached; the helper id comes from the loaded detail and is null when no
                    // detail has been loaded.
                    avatarVM.resetToNeedUpload()
                    avatarVM.taskData = AssistantAvatarGenerateManager.TaskData(
                        filePath,
                        viewModel.detailBeanLiveData.value?.helperId
                    )
                    // getStylizedEnable runs inside a coroutine. When it is true, the style editor
                    // opens with is_selected_style false; otherwise generation starts at once with
                    // a default ImageStyle. The style editor is started without a result launcher,
                    // so nothing comes back through an activity result here.
                    lifecycleScope.launch {
                        if (avatarVM.getStylizedEnable()) {
                            val openStyleEdit = Intent(
                                this@CreateNewAssistantActivity,
                                AssistantHeaderStyleEditActivity::class.java
                            ).also {
                                it.putExtra("imgUrl", filePath)
                                it.putExtra("is_selected_style", false)
                            }
                            startActivity(openStyleEdit)
                        } else {
                            //头像生成
                            avatarVM.startGenerateAvatar(ImageStyle())
                        }
                    }
                }
            }
        }

    /**
     * Activity-scoped view model that holds the selected voice, the selected preset image and the
     * loaded detail bean across configuration changes.
     */
    private val viewModel by viewModels<CreateAssistantViewModel>()
    /**
     * Refers to a singleton object rather than a per-screen view model, so its state outlives this
     * activity unless it is cancelled or reset; onDestroy calls resetAll for that reason.
     */
    internal val avatarVM: AssistantAvatarGenerateManager = AssistantAvatarGenerateManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.new_helper_create.0.0",
            "new_helper_create",
            "new_helper_create_exp"
        )

        // Mirrors onBackPressed: a finished avatar triggers the save prompt, and any other state
        // cancels the manager's work and closes without a result.
        binding.header.rlLeftButton.onDebounceClick {
            //exit
            UTTrackerHelper.viewClickReporterSpm(
                "5176.new_helper_create.top_bar.0",
                "new_helper_create",
                "new_helper_create_exit_clk"
            )
            if (avatarVM.avatarStateLiveData.value is AssistantAvatarGenerateManager.AvatarState.DONE) {
                showSaveDialog()
            } else {
                avatarVM.cancelAll()
                finish()
            }
        }

        binding.header.commonHeaderTitle.text = "新建形象"
        // 点击内容区域收起键盘
        binding.llContent.setOnClickListener {
            KeyboardUtil.hideKeyBoard(this)
        }
        // 音色选择
        binding.inBottom.voiceSet.onDebounceClick {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.new_helper_create.info.0",
                "new_helper_create",
                "new_helper_create_voice_clk"
            )
            // Copies only code, name and type into a new VoiceItem, so the list screen gets its
            // own object rather than the one stored on the view model.
            val voiceItem = viewModel.selectedVoiceItem?.let {
                VoiceItem().also { item ->
                    item.code = it.code
                    item.name = it.name
                    item.type = it.type
                }
            }

            // The flag is true unless the current voice type is exactly "official". With no voice
            // selected, null != "official" gives true; a voice of type "official" gives false.
            val edit = voiceItem?.type != "official"

            VoiceListActivity.launch(
                this,
                voiceItem,
                edit,
                voiceTimbreLauncher
            )
        }

        binding.inBottom.etDesignation.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Empty text hides the label and divider and aligns the input to the start; any text
            // shows them and aligns the input to the end.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    binding.inBottom.tvDesignation.visibility = View.GONE
                    binding.inBottom.ivEditToolLine.visibility = View.GONE
                    binding.inBottom.etDesignation.gravity = Gravity.START
                } else {
                    binding.inBottom.tvDesignation.visibility = View.VISIBLE
                    binding.inBottom.ivEditToolLine.visibility = View.VISIBLE
                    binding.inBottom.etDesignation.gravity = Gravity.END
                }
            }
        })

        binding.inBottom.etDesignation.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.new_helper_create.info.0",
                "new_helper_create",
                "new_helper_create_title_clk"
            )
        }

        // Choosing a new avatar clears any preset image and resets the manager. The state becomes
        // NONE through postValue, which is delivered asynchronously, so the observer sees NONE
        // after this handler returns. isModifyHead is read before the picker opens.
        binding.llCreate.onDebounceClick {
            viewModel.selectedPresetImageItem = null
            avatarVM.resetToNeedUpload()
            avatarVM.avatarStateLiveData.postValue(
                AssistantAvatarGenerateManager.AvatarState.NONE()
            )
            if (isModifyHead) {
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.new_helper_create.image.0",
                    "new_helper_create",
                    "new_helper_create_image_revise_clk"
                )
            } else {
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.new_helper_create.image.0",
                    "new_helper_create",
                    "new_helper_create_image_add_clk"
                )
            }
            selectAvatar()
        }

        // 头像状态
        avatarVM.avatarStateLiveData.observe(this@CreateNewAssistantActivity) {
            TLogger.debug(TAG, "avatarStateLiveData: $it")
            // Both failure groups restore the editable "修改头像" button with the same call.
            // GENERATING swaps the real avatar for the default image and shows the spinner. NONE
            // only reveals the upload label.
            when (it) {
                is AssistantAvatarGenerateManager.AvatarState.NONE -> {
                    binding.tvUpload.visibility = View.VISIBLE
                }

                is AssistantAvatarGenerateManager.AvatarState.DetectFailed
                    -> {
                    refreshEdit(
                        false,
                        "修改头像",
                        R.drawable.ic_aicreation_line
                    )
                }

                is AssistantAvatarGenerateManager.AvatarState.UploadFailed,
                is AssistantAvatarGenerateManager.AvatarState.GenerateFailed
                    -> {
                    refreshEdit(
                        false,
                        "修改头像",
                        R.drawable.ic_aicreation_line
                    )
                }

                is AssistantAvatarGenerateManager.AvatarState.GENERATING -> {
                    binding.ivAvatar.visibility = View.GONE
                    binding.ivAvatarDefault.visibility = View.VISIBLE
                    refreshEdit(
                        true,
                        "头像加载中",
                        R.drawable.icon_loading_circle
                    )
                }

                is AssistantAvatarGenerateManager.AvatarState.DONE -> {
                    binding.ivAvatar.visibility = View.VISIBLE
                    binding.llCreate.visibility = View.VISIBLE
                    // Both the memory cache and the disk cache are skipped, so the image at
                    // avatarUrl is fetched again each time, even when the URL repeats.
                    Glide.with(binding.ivAvatar).load(it.avatarUrl)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(binding.ivAvatar)
                    binding.ivAvatarDefault.visibility = View.GONE
                }
            }
            // Runs after every state change; updateCanSubmit itself returns early unless the state
            // is DONE.
            updateCanSubmit()
        }
    }

    /**
     * Shown only when the avatar is DONE. Confirm goes to createOrModify, which submits only if a
     * cut result exists. Cancel finishes without a result and without cancelAll; the manager is
     * then reset in onDestroy.
     */
    private fun showSaveDialog() {
        CommonBottomAssistantDialog.newInstance(
            this,
            "是否要保存当前形象设定",
            "当前新建的形象尚未保存，是否要保存当前形象？",
            "不保存",
            "保存",
            object : CommonBottomAssistantDialog.IListener {
                override fun onClickConfirm() {
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.new_helper_create.save.0",
                        "new_helper_create",
                        "new_helper_create_save_confirm_clk"
                    )
                    createOrModify()
                }

                override fun onClickCancel() {
                    super.onClickCancel()
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.new_helper_create.save.0",
                        "new_helper_create",
                        "new_helper_create_save_cancel_clk"
                    )
                    finish()
                }
            }).apply {
            show()
            // Called after show(), once the dialog has been displayed.
            setRightButtonBlueColor()
        }
    }


    override fun onBackPressed() {
        if (avatarVM.avatarStateLiveData.value is AssistantAvatarGenerateManager.AvatarState.DONE) {
            showSaveDialog()
        } else {
            avatarVM.cancelAll()
            finish()
        }
    }

    /**
     * Both sheet options end up launching PersonalHeaderEditActivity through launchImgEditResult,
     * so each image source flows into the same crop callback.
     */
    private fun selectAvatar() {
        UploadImageBottomSheetDialog.newInstance(
            object : UploadImageBottomSheetDialog.CheckListener {
                override fun onClickCamera() {
                    TLogger.debug(TAG, "选择相机")
                    launchCamera()
                }

                override fun onClickGallery() {
                    TLogger.debug(TAG, "选择相册")
                    selectGalleryImage()
                }
            }
        ).show(supportFragmentManager, "")
    }

    /**
     * Only a DONE avatar can restore the editable button here. With DONE, a loaded detail bean, a
     * current cut result or a selected preset image each lead to refreshEdit(false); DONE with
     * none of the three leaves the button as it is.
     */
    private fun updateCanSubmit() {
        // 先判断头像是否完成
        val avatarDone =
            (avatarVM.avatarStateLiveData.value is AssistantAvatarGenerateManager.AvatarState.DONE)

        if (!avatarDone) return

        // 要么依赖选择的形象
        if (viewModel.detailBeanLiveData.value != null) {
            refreshEdit(
                false,
                "修改头像",
                R.drawable.ic_aicreation_line
            )
        } else {
            val hasAvatar = avatarVM.currentTask?.avatarCutResult != null
                    || viewModel.selectedPresetImageItem != null
            if (hasAvatar) {
                refreshEdit(
                    false,
                    "修改头像",
                    R.drawable.ic_aicreation_line
                )
            }
        }
    }

    /**
     * @param rotation true:头像加载中，展示加载动画
     * false:加载结束，可修改头像
     */
    private fun refreshEdit(
        rotation: Boolean, title: String,
        @DrawableRes drawableRes: Int,
    ) {
        isEdit = true
        // While loading, the avatar button is disabled so another image cannot be picked
        // mid-generation. The non-loading branch re-enables it and marks the avatar as one that
        // can be revised.
        if (rotation) {
            binding.slLoading.visibility = View.VISIBLE
            binding.ivAdd.visibility = View.GONE
            binding.slLoading.startAnimation()
            binding.slLoading.setLoadingTintColor()
            binding.llCreate.isEnabled = false
        } else {
            binding.slLoading.stopAnimation()
            binding.slLoading.visibility = View.GONE
            binding.ivAdd.visibility = View.VISIBLE
            binding.llCreate.isEnabled = true
            isModifyHead = true
        }
        binding.tvUpload.text = title
        binding.ivAdd.setImageResource(drawableRes)
        // The icon is tinted text_primary whichever drawable was passed in.
        binding.ivAdd.setColorFilter(
            ContextCompat.getColor(this, R.color.text_primary)
        )
    }

    /**
     * Always submits as a new creation (isModify false). The detect result is optional, but with
     * no cut result on the current task nothing is sent.
     */
    private fun createOrModify() {
        val cut = avatarVM.currentTask?.avatarCutResult
        val detectionResult = avatarVM.taskData?.detectResult
        if (cut != null) {
            initializeHelper(false, cut, detectionResult)
        }
    }

    /**
     * On success the returned value is used as a helper id. In the modify branch, initializeType
     * "again" is set and an update event is posted on EventBus; in the create branch the id is
     * saved to shared preferences. Both branches then go through finishToHome with that id.
     */
    private fun initializeHelper(
        isModify: Boolean,
        avatarCutResult: ImageCutResultData,
        avatarDetectResult: ImageDetectData?
    ) {
        val desc = if (isModify) "保存" else "创建"
        TLogger.debug(TAG, "开始提交, ${desc}形象")
        lifecycleScope.launch {
            //数据组装
            val initializeRequest = AssistantInitializeRequest().apply {
                this.helperId = avatarCutResult.helperId
                this.detectTaskId = avatarDetectResult?.detectTaskId
                this.imageCutTaskId = avatarCutResult.imageCutTaskId
                this.darkImage = avatarCutResult.darkImage
                this.lightImage = avatarCutResult.lightImage
                this.clearImage = avatarCutResult.clearImage
                // A null or empty designation is sent as it is; no check here requires a name
                // before submitting.
                this.designation = binding.inBottom.etDesignation.text?.toString()
                //声音
                this.voiceCode = viewModel.selectedVoiceItem?.code
                this.voiceType = viewModel.selectedVoiceItem?.type
                if (isModify) {
                    this.initializeType = "again"
                }
            }
            AssistantRepo.initialize(initializeRequest).onSuccess {
                KAliyunUI.showToast("${desc}形象成功")
                if (isModify) {
                    // 发布EventBus消息通知形象设定更新
                    EventBus.getDefault()
                        .post(
                            MessageEvent(
                                "event_update_character_setting",
                                AssistantChangeData("")
                            )
                        )
                } else {
                    //创建完成后，保存新的helperId
                    ShareSharedPreferenceUtil.updateAssistantHelperId(it)
                }

                finishToHome(it)
            }.onFailure {
                // Uses the server message from an AppException when it is non-empty, otherwise a
                // generic failure text built from desc, e.g. "创建形象失败" for a new creation.
                val tip = (if (it is AppException) it.errorMsg else null)
                    .ifNullOrEmpty { "${desc}形象失败" }
                TLogger.debug(TAG, "error: $tip")
                KAliyunUI.showToast(tip)
            }
        }
    }

    /**
     * The screen closes with RESULT_OK only after confirm succeeds; pending manager tasks are
     * cancelled first. If confirm fails, no branch handles it, so the activity stays open.
     */
    internal fun finishToHome(helperId: String) {
        lifecycleScope.launch {
            AssistantRepo.confirm(helperId).onSuccess {
                // 取消正在进行的任务
                avatarVM.cancelAll()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Only the first selected item is used, and a null or empty result does nothing.
     * getStylizedEnable is read in a coroutine and passed to the editor, and the path uses
     * cutOrRealPath so an already-cropped file is preferred when one exists.
     */
    private fun selectGalleryImage() {
        TYAlbumLauncher.selectImgs(
            this,
            object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    result?.firstOrNull()?.let { photoUri ->
                        TLogger.debug(TAG, "相册照片选择， photoUri: $photoUri")
                        lifecycleScope.launch {
                            val stylizedEnable = avatarVM.getStylizedEnable()
                            launchImgEditResult.launch(
                                Intent(
                                    this@CreateNewAssistantActivity,
                                    PersonalHeaderEditActivity::class.java
                                ).apply {
                                    putExtra("stylizedEnable", stylizedEnable)
                                    putExtra("key_ui_v2", true)
                                    putExtra("imgUrl", photoUri.cutOrRealPath)
                                }
                            )
                        }
                    }
                }

                override fun onCancel() {
                    TLogger.debug(TAG, "相册照片选择取消")
                }
            }
        )
    }

    /**
     * Opens a simple capture-mode camera after a permission check and passes album options for
     * single-image selection. As with the gallery, only the first returned image goes to the
     * editor.
     */
    private fun launchCamera() {
        TYCameraLauncher.openCameraWithCheckPermission(
            this,
            TYCameraConfig.build(
                TYCameraSceneEnum.SIMPLE,
                TYCameraFunctionModeEnum.CAPTURE,
                true,
                CameraSourceEnum.OTHER.spmSource
            ),
            TYAlbumConfig.build(TYAlbumSelectTypeEnum.SELECT_IMAGE, false)
        ) { imgs ->
            imgs?.firstOrNull()?.let { photoUri ->
                TLogger.debug(TAG, "拍照成功， photoUri: $photoUri")
                lifecycleScope.launch {
                    val stylizedEnable = avatarVM.getStylizedEnable()
                    launchImgEditResult.launch(
                        Intent(
                            this@CreateNewAssistantActivity,
                            PersonalHeaderEditActivity::class.java
                        ).apply {
                            putExtra("stylizedEnable", stylizedEnable)
                            putExtra("key_ui_v2", true)
                            putExtra("imgUrl", photoUri.cutOrRealPath)
                        }
                    )
                }
            }
        }
    }

    /**
     * Resets the singleton manager so a later visit does not inherit this screen's task or avatar
     * state.
     */
    override fun onDestroy() {
        super.onDestroy()
        avatarVM.resetAll()
    }
}
