/*
 * Lets the user page through assistant figures in a ViewPager2, edit each figure's designation and
 * voice, replace its avatar from the camera or the album, delete custom figures, and save the
 * choice on exit. Selecting a page calls fetchDetail; the result arrives in detailBeanLiveData and
 * fills the bottom form. Edits for each helper are cached as JSON in map, so paging back to a
 * figure restores input that has not been saved. Avatar replacement runs camera or album, then
 * PersonHeaderEditActivity, then AssistantAvatarGenerateManager.startTask, and the manager's state
 * changes set the loading flags of adapter items. Back and the header button call modify, which
 * submits through initializeHelper when a cut avatar exists and through saveHelper otherwise; both
 * reach finishSave, which posts an update event and finishes the screen.
 */
package com.aliyun.tongyi.assistant

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.adapter.AssistantNewListAdapter
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantBean
import com.aliyun.tongyi.assistant.bean.AssistantSaveRequest
import com.aliyun.tongyi.assistant.bean.GroupGuideBean
import com.aliyun.tongyi.assistant.bean.ImageCutResultData
import com.aliyun.tongyi.assistant.bean.ImageDetectData
import com.aliyun.tongyi.assistant.bean.InitHelperRequest
import com.aliyun.tongyi.assistant.bean.VoiceItem
import com.aliyun.tongyi.assistant.bean.VoiceItemSelectContent
import com.aliyun.tongyi.assistant.dialog.CommonBottomAssistantDialog
import com.aliyun.tongyi.assistant.enum_.LoadingStatusEnum
import com.aliyun.tongyi.assistant.utils.ConfigUtil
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
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.mine.PersonHeaderEditActivity
import com.aliyun.tongyi.setting.databinding.ActivityAssistantNewSelectBinding
import com.aliyun.tongyi.tts.TtsSettingManager
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.TYAlbumLauncher
import com.aliyun.tongyi.utils.TYCameraLauncher
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager
import com.aliyun.tongyi.voicechat.utils.mainVoiceChatFetchConfigParam
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.ut.tracker.UTTrackerHelper
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.cutOrRealPath
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Reachable through this router path, and also through start(), which builds a plain explicit
 * Intent.
 */
@Route(path = "/app/assistant")
class SelectNewAssistantActivity : TYBaseActivity() {
    /**
     * Inflated on first access, which is the setContentView call in onCreate; the same view tree
     * is used afterwards.
     */
    private val binding: ActivityAssistantNewSelectBinding by lazy {
        ActivityAssistantNewSelectBinding.inflate(layoutInflater)
    }

    /**
     * Holds detailBeanLiveData, the detail of the selected helper, and selectedVoiceItem; all
     * three submit paths read both.
     */
    private val viewModel: CreateAssistantViewModel by viewModels()
    /**
     * Refers to the manager's shared instance rather than a per-activity object, so its task state
     * must be cleared by resetAll in onDestroy.
     */
    val avatarVM = AssistantAvatarGenerateManager
    /**
     * Built during construction with this activity's lifecycleScope. The avatar, delete and list
     * code below read and mutate its items list directly.
     */
    private val listAdapter = AssistantNewListAdapter(lifecycleScope)
    /**
     * Bean of the page currently shown. It is set in onPageSelected and after a delete, and stays
     * null until the first page is selected, which decides whether exit saves or only finishes.
     */
    private var item: AssistantBean? = null
    /**
     * Cache from helperId to JSON of VoiceItemSelectContent (voice plus designation text).
     * Switching pages does not lose unsaved edits, and a cached entry overrides server values.
     */
    private val map = HashMap<String, String>()
    /**
     * Index of the last page the scroll settled on, used to report swipe direction. Starting at -1
     * means the first settle, even at position 0, is logged as a right swipe.
     */
    private var lastPosition = -1

    /**
     * One scratch object is reused for every helper: its fields are overwritten and then
     * serialized into map, so it never holds data that belongs to one helper alone.
     */
    private var voiceItemSelectContent: VoiceItemSelectContent? = null
    /**
     * Mirrors the designation field's focus. The focus listener writes it; the text watcher and
     * the edit icon's click handler read it to choose between edit mode and display mode.
     */
    private var mhasFocus = false

    companion object {
        private const val TAG = "SelectNewAssistantActivity"
        fun start(context: Context) {
            context.startActivity(Intent(context, SelectNewAssistantActivity::class.java))
        }
    }

    /**
     * Order matters: listeners and initView are set up before the list fetch, so the page callback
     * exists when items arrive; observers are attached before any detail can load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Must be created before observerData or the text watcher write into it; both use safe
        // calls and would silently skip caching if it were null.
        voiceItemSelectContent = VoiceItemSelectContent()
        UTTrackerHelper.viewExposureManualReporterSpm(
            "5176.new_helper_select.0.0",
            "new_helper_select",
            "new_helper_select_exp"
        )
        // Mirrors onBackPressed and also reports the exit click with the selected helperId.
        binding.inHeader.commonLeftButton.onDebounceClick {
            // Empty string when no page is selected; it is only used as the c1 tracking argument.
            val str = item?.helperId ?: ""
            UTTrackerHelper.viewClickReporterSpm(
                "5176.new_helper_select.top_bar.0",
                "new_helper_select",
                "new_helper_select_exit_clk",
                mapOf(
                    "c1" to str
                )
            )
            // Exit closes the screen directly when no page has been selected.
            if (item != null) {
                modify(true)
            } else {
                finish()
            }
        }
        // Runs on every change, including setText calls from observerData, so restoring a cached
        // or server designation also rewrites the cache entry.
        binding.inBottom.etDesignation.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Three display states. Empty text hides the icon and label and aligns the text left.
            // Text without focus shows the label and icon and aligns the text right. Text with
            // focus only makes sure the icon is visible.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    binding.inBottom.ivEditToolLine.visibility = View.GONE
                    binding.inBottom.tvDesignation.visibility = View.GONE
                    binding.inBottom.etDesignation.gravity = Gravity.START
                } else if (!mhasFocus) {
                    binding.inBottom.ivEditToolLine.visibility = View.VISIBLE
                    binding.inBottom.tvDesignation.visibility = View.VISIBLE
                    binding.inBottom.etDesignation.gravity = Gravity.END
                } else {
                    binding.inBottom.ivEditToolLine.visibility = View.VISIBLE
                }
                // Saves each keystroke into map under the helper in detailBeanLiveData.
                saveMapHelperId()

            }
        })
        // initView registers the page callback and attaches the adapter, so selecting the saved
        // page after the list loads triggers fetchDetail.
        initView()
        fetchAssistantList()
        fetchGroupConfig()
        observerData()
        // Switches the bottom form between edit mode (check icon in theme colour, label hidden,
        // left alignment) and display mode (edit icon in primary colour, label shown, right
        // alignment).
        binding.inBottom.etDesignation.setOnFocusChangeListener { view, hasFocus ->
            mhasFocus = hasFocus
            if (hasFocus) {
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.new_helper_select.info.0",
                    "new_helper_select",
                    "new_helper_select_title_clk",
                )
                // In edit mode the check icon only appears once there is text to confirm.
                binding.inBottom.ivEditToolLine.visibility =
                    if (binding.inBottom.etDesignation.text.isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                binding.inBottom.tvDesignation.visibility = View.GONE
                binding.inBottom.etDesignation.gravity = Gravity.START
                binding.inBottom.ivEditToolLine.setImageResource(R.drawable.ic_check_line)
                binding.inBottom.ivEditToolLine.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.text_theme
                    )
                )

            } else {
                // Losing focus with empty text hides the label and icon; alignment is left as
                // START from when focus was gained.
                if (binding.inBottom.etDesignation.text.isNullOrEmpty()) {
                    binding.inBottom.tvDesignation.visibility = View.GONE
                    binding.inBottom.ivEditToolLine.visibility = View.GONE
                } else {
                    binding.inBottom.tvDesignation.visibility = View.VISIBLE
                    binding.inBottom.etDesignation.gravity = Gravity.END
                    binding.inBottom.ivEditToolLine.setImageResource(R.drawable.ic_editingtools_line)
                    binding.inBottom.ivEditToolLine.setColorFilter(
                        ContextCompat.getColor(
                            this,
                            R.color.text_primary
                        )
                    )
                }
            }
        }
        // While focused, the icon acts as a confirm button: it hides the keyboard and switches the
        // form to display mode. Without focus, a click hides the label and icon and aligns the
        // text left.
        binding.inBottom.ivEditToolLine.setOnClickListener {
            if (mhasFocus) {
                KeyboardUtil.hideKeyboard(binding.inBottom.etDesignation, true)
                binding.inBottom.tvDesignation.visibility = View.VISIBLE
                binding.inBottom.ivEditToolLine.visibility = View.VISIBLE
                binding.inBottom.etDesignation.gravity = Gravity.END
                binding.inBottom.ivEditToolLine.setImageResource(R.drawable.ic_editingtools_line)
                binding.inBottom.ivEditToolLine.setColorFilter(
                    ContextCompat.getColor(
                        this,
                        R.color.text_primary
                    )
                )
            }else{
                binding.inBottom.tvDesignation.visibility = View.GONE
                binding.inBottom.ivEditToolLine.visibility = View.GONE
                binding.inBottom.etDesignation.gravity = Gravity.START

            }

        }
    }

    /**
     * Snapshots the current voice and designation into map for the helper in detailBeanLiveData.
     * Does nothing before a detail with a helperId has loaded, so early edits are not cached.
     */
    private fun saveMapHelperId() {
        viewModel.detailBeanLiveData.value?.helperId?.let {
            voiceItemSelectContent?.voiceItem = viewModel.selectedVoiceItem
            voiceItemSelectContent?.content = binding.inBottom.etDesignation.text.toString()
            map[it] = JsonUtil.toJson(voiceItemSelectContent)
        }
    }

    /**
     * super is not called. With no page selected, back closes the screen directly. For the
     * saveHelper path, finish() runs only after saveInfo succeeds in finishSave.
     */
    override fun onBackPressed() {
        if (item != null) {
            modify(true)
        } else {
            finish()
        }
    }

    private fun observerData() {
        // Each detail load first checks map; a cached entry wins over the server's voice and
        // designation.
        viewModel.detailBeanLiveData.observe(this) {
            it?.helperId?.let { helperId ->
                if (map[helperId] != null) {
                    // Replaces the scratch object with the deserialized cache entry, so later
                    // writes into voiceItemSelectContent start from the restored values.
                    voiceItemSelectContent =
                        JsonUtil.fromJson(map[helperId], VoiceItemSelectContent::class.java)
                    viewModel.selectedVoiceItem = voiceItemSelectContent?.voiceItem
                    // setText fires the text watcher, which serializes the restored values back
                    // into map under the same helperId.
                    binding.inBottom.etDesignation.setText(voiceItemSelectContent?.content)
                    // Copies code, name and type into a fresh VoiceItem, so the ViewModel does not
                    // share an instance with the cached object.
                    viewModel.selectedVoiceItem = VoiceItem().also {
                        it.code = voiceItemSelectContent?.voiceItem?.code
                        it.name = voiceItemSelectContent?.voiceItem?.name
                        it.type = voiceItemSelectContent?.voiceItem?.type
                    }
                    binding.inBottom.voiceName.text = viewModel.selectedVoiceItem?.name
                } else {
                    // No cached entry yet. Take voice and designation from the server detail and
                    // seed the cache. selectedVoiceItem is cleared when the detail has no
                    // voiceCode.
                    viewModel.selectedVoiceItem = it.voiceCode?.let { code ->
                        VoiceItem().also { item ->
                            item.code = code
                            // Name and type come from the detail only when it has a voiceCode;
                            // otherwise the whole item is null.
                            item.name = it.voiceName
                            item.type = it.voiceType
                        }
                    }
                    // This setText also fires the text watcher, which writes map once before the
                    // explicit write below.
                    binding.inBottom.etDesignation.setText(it.designation)
                    voiceItemSelectContent?.voiceItem = viewModel.selectedVoiceItem
                    voiceItemSelectContent?.content = it.designation
                    map[helperId] = JsonUtil.toJson(voiceItemSelectContent)
                    // Shows the detail's voiceName directly, even when the missing voiceCode left
                    // selectedVoiceItem null.
                    binding.inBottom.voiceName.text = it.voiceName
                }
            }
        }

        // Turns avatar generation states into loading flags on adapter items; NONE changes
        // nothing.
        avatarVM.avatarStateLiveData.observe(this) {
            TLogger.debug(TAG, "avatarStateLiveData: $it")
            when (it) {
                is AssistantAvatarGenerateManager.AvatarState.NONE -> {}
                is AssistantAvatarGenerateManager.AvatarState.GENERATING -> {
                    // Marks the selected item as LOADING; onModifyHeadClick then blocks further
                    // avatar uploads.
                    refreshItemStatus(LoadingStatusEnum.LOADING.value)
                }

                is AssistantAvatarGenerateManager.AvatarState.DetectFailed -> {
                    // Every failure state goes through refreshItemStatus with MODIFY, which
                    // restores the loading item's normal flag.
                    refreshItemStatus(LoadingStatusEnum.MODIFY.value)
                }

                is AssistantAvatarGenerateManager.AvatarState.UploadFailed -> {
                    refreshItemStatus(LoadingStatusEnum.MODIFY.value)
                }

                is AssistantAvatarGenerateManager.AvatarState.GenerateFailed -> {
                    refreshItemStatus(LoadingStatusEnum.MODIFY.value)
                }


                is AssistantAvatarGenerateManager.AvatarState.DONE -> {
                    // Finds the item that is still LOADING. An official item goes back to CREATE
                    // and immediately submits the create path through modify(false). A custom item
                    // gets MODIFY and shows the new avatarUrl, which is saved on exit.
                    val b =
                        listAdapter.items.find { it.isLoading == LoadingStatusEnum.LOADING.value }
                    b?.let { item ->
                        if (item.isOfficial) {
                            item.isLoading = LoadingStatusEnum.CREATE.value
                        } else {
                            item.isLoading = LoadingStatusEnum.MODIFY.value
                            item.avatar = it.avatarUrl
                        }
                        listAdapter.notifyItemChanged(item)
                        if (item.isOfficial) {
                            modify(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Any value other than LOADING resets whichever item is LOADING, by isOfficial: CREATE for
     * official, MODIFY otherwise. The value itself is not applied. For example, DetectFailed
     * passes MODIFY, yet an official item ends as CREATE. A LOADING value marks the selected item
     * instead.
     */
    private fun refreshItemStatus(value: String?) {
        if (value != LoadingStatusEnum.LOADING.value) {
            val b =
                listAdapter.items.find { it.isLoading == LoadingStatusEnum.LOADING.value }
            b?.let { item ->
                if (item.isOfficial) {
                    item.isLoading = LoadingStatusEnum.CREATE.value
                } else {
                    item.isLoading = LoadingStatusEnum.MODIFY.value
                }
                listAdapter.notifyItemChanged(item)
            }
        } else {
            item?.let {
                it.isLoading = LoadingStatusEnum.LOADING.value
                listAdapter.notifyItemChanged(it)
            }
        }
    }

    /**
     * show is true for user exits and false when an official avatar finishes generating. A cut
     * avatar from the current task chooses initializeHelper; without one, saveHelper sends only
     * text and voice.
     */
    private fun modify(show: Boolean) {
        avatarVM.currentTask?.avatarCutResult?.let {
            initializeHelper(show, it, avatarVM.taskData?.detectResult)
        } ?: run {
            saveHelper()
        }

    }

    private fun saveHelper() {
        lifecycleScope.launch {
            // Sends the current helper's id and name, the designation text and the selected voice;
            // no image fields are included.
            val requestBean = AssistantSaveRequest().apply {
                helperId = viewModel.detailBeanLiveData.value?.helperId
                name = viewModel.detailBeanLiveData.value?.name
                designation = binding.inBottom.etDesignation.text?.toString()
                voiceCode = viewModel.selectedVoiceItem?.code
                voiceType = viewModel.selectedVoiceItem?.type
            }
            // On success, the TTS voice and the voice chat config are reloaded before finishSave,
            // so other screens see the saved voice.
            AssistantRepo.save(requestBean).onSuccess {
                TLogger.debug(TAG, "保存形象成功， helperId: $it")
                TtsSettingManager.fetchCurrentVoice()
                VoiceChatConfigManager.fetchConfig(
                    mainVoiceChatFetchConfigParam,
                    "$TAG, 保存形象成功"
                )
                // If the detail has no helperId, finishSave is not called and the screen stays
                // open.
                viewModel.detailBeanLiveData.value?.helperId?.let {
                    finishSave(it,true)
                }
            }.onFailure {
                // Uses the server's error message when the failure is an AppException with a
                // message, otherwise a fixed fallback.
                val error = (it as? AppException)?.errorMsg.ifNullOrEmpty {
                    "保存形象失败"
                }
                TLogger.debug(
                    TAG, """
                            error: $error
                        """.trimIndent()
                )
                KAliyunUI.showToast(error)
            }
        }
    }

    /**
     * Submits the full figure including images. show decides the wording of logs and errors, which
     * id finishSave gets, and whether a failure is shown as a toast.
     */
    private fun initializeHelper(
        show: Boolean,
        avatarCutResult: ImageCutResultData,
        avatarDetectResult: ImageDetectData?,
    ) {
        // The word goes into the start log and the fallback error message.
        val word = if (show) {
            "保存"
        } else {
            "创建"
        }
        TLogger.debug(TAG, "开始提交, ${word}形象")

        lifecycleScope.launch {
            val requestBean = InitHelperRequest().apply {
                helperId = viewModel.detailBeanLiveData.value?.helperId
                name = viewModel.detailBeanLiveData.value?.name
                // The original image comes from the detect result first, then from the cut result,
                // and is an empty string if neither has one.
                originImage =
                    avatarDetectResult?.originImage ?: avatarCutResult.originImage ?: ""
                croppedImage =
                    avatarCutResult.croppedImage
                // personId is empty when there is no detect result.
                personId =
                    avatarDetectResult?.personId ?: ""
                designation = binding.inBottom.etDesignation.text?.toString()
                voiceCode = viewModel.selectedVoiceItem?.code
                voiceType = viewModel.selectedVoiceItem?.type
                useDefaultVoice = false
                isSupportStandby = false
            }
            // Both paths submit through the same finishSave endpoint; only the follow-up differs.
            AssistantRepo.finishSave(requestBean).onSuccess {
                // Stores the returned id on the manager and puts the submitted cut result back on
                // the current task.
                avatarVM.avatarGenerateRequestId = it
                avatarVM.currentTask?.avatarCutResult = avatarCutResult
                // finishSave runs for the create path (show false) with the returned id, and for
                // show true with the current helperId. With show true, a failure shows no toast.
                if (!show) {
                    // On the create path the id returned by the server becomes the helperId for
                    // saveInfo, with isModify false.
                    finishSave(it,false)
                } else {
                    viewModel.detailBeanLiveData.value?.helperId?.let { id ->
                        finishSave(id, true)
                    }
                }
            }.onFailure {
                val error = (it as? AppException)?.errorMsg.ifNullOrEmpty {
                    "${word}形象失败"
                }
                TLogger.debug(
                    TAG, """
                            error: $error
                        """.trimIndent()
                )
                // Only the create path reports the failure to the user; the save path only logs
                // it, and the screen stays open.
                if (!show) {
                    KAliyunUI.showToast(error)
                }
            }
        }
    }

    /**
     * Final step of every submit path: it confirms the helper with saveInfo, notifies listeners
     * and closes the screen. The screen is only finished on success.
     */
    internal fun finishSave(helperId: String,isModify:Boolean) {
        lifecycleScope.launch {
            AssistantRepo.saveInfo(helperId, isModify).onSuccess {
                // Listeners of this event get the id of the saved helper.
                EventBus.getDefault().post(
                    MessageEvent(
                        "event_update_character_setting",
                        AssistantChangeData(helperId)
                    )
                )
                // A null Editable also counts as empty, because null != false is true. Empty text
                // with no voice reports variant A with ifeffective 0. Any text or any voice
                // reports variant B with 1. Example: text "" and voice null gives A; text "x"
                // gives B.
                if (binding.inBottom.etDesignation.text?.isEmpty() != false &&
                    viewModel.selectedVoiceItem == null
                ) {
                    AssistantUtUtil.viewClickReporterSpm(
                        spm = AssistantUtUtil.SPM_ROLE_AVATAR_A,
                        eventId = AssistantUtUtil.EVENT_CUSTOM_ASSISTANT,
                        argsMap = mapOf(
                            AssistantUtUtil.ARG_ROLE_ID to helperId,
                            AssistantUtUtil.ARG_IFEFFECTIVE to 0
                        )
                    )
                } else {
                    AssistantUtUtil.viewClickReporterSpm(
                        spm = AssistantUtUtil.SPM_ROLE_AVATAR_B,
                        eventId = AssistantUtUtil.EVENT_CUSTOM_ASSISTANT,
                        argsMap = mapOf(
                            AssistantUtUtil.ARG_ROLE_ID to helperId,
                            AssistantUtUtil.ARG_IFEFFECTIVE to 1
                        )
                    )
                }
                // On failure, execution does not get here, so the user can retry by leaving again.
                finish()
            }.onFailure {
                val error = (it as? AppException)?.errorMsg.ifNullOrEmpty {
                    "保存形象失败"
                }
                TLogger.debug(
                    TAG, """
                            error: $error
                        """.trimIndent()
                )
                KAliyunUI.showToast(error)
            }
        }
    }

    fun initView() {
        // Together with setClipChildren(false), neighbouring pages can draw outside the pager
        // bounds; offscreen limit 3 keeps up to three pages on each side bound.
        binding.viewPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS)
        binding.viewPager.setOffscreenPageLimit(3)
        binding.viewPager.setAdapter(listAdapter)
        binding.viewPager.setClipChildren(false)
        // Pages within one position of the centre move toward it by a third of their width per
        // unit of position. Example: width 300 at position 1 gives 300 × -0.6667 / 2 × 1 = -100
        // px; at -1 it gives +100 px.
        binding.viewPager.setPageTransformer { page: View, position: Float ->
            if (position < -1) {    // [-Infinity,-1)
                // This page is way off-screen to the left.
                page.alpha = 0f
            } else if (position <= 0) {    // [-1,0]
                page.alpha = 1f
                page.translationX =
                    page.width * -0.6666667f / 2 * position
            } else if (position <= 1) {    // (0,1]
                page.alpha = 1f
                page.translationX =
                    page.width * -0.6666667f / 2 * position
            }
        }
        binding.viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Each newly selected page hides the keyboard, resets the icon to its edit look,
            // stores the page's bean in item and loads its detail, which then fills the form
            // through observerData.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                KeyboardUtil.hideKeyboard(binding.inBottom.etDesignation, true)
                //滚动时，隐藏编辑 UI
                binding.inBottom.ivEditToolLine.setImageResource(R.drawable.ic_editingtools_line)
                binding.inBottom.ivEditToolLine.setColorFilter(
                    ContextCompat.getColor(
                        this@SelectNewAssistantActivity,
                        R.color.text_primary
                    )
                )
                // Indexes the adapter's live list, which fetchAssistantList and deleteHelper
                // replace or mutate.
                item = listAdapter.items[position]
                fetchDetail(item)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // An offset of exactly 0 means the scroll has settled on a page; comparing with
                // the last settled index gives the direction. Example: lastPosition 2 and a settle
                // at 3 logs a right swipe; settling back on the same page logs nothing.
                if (positionOffset == 0f) {
                    if (lastPosition < position) {
                        TLogger.debug(TAG, "向右滑动")
                        UTTrackerHelper.viewClickReporterSpm(
                            "5176.new_helper_select.image.0",
                            "new_helper_select",
                            "new_helper_select_swipe_right",
                        )
                    } else if (lastPosition > position) {
                        TLogger.debug(TAG, "向左滑动")
                        UTTrackerHelper.viewClickReporterSpm(
                            "5176.new_helper_select.image.0",
                            "new_helper_select",
                            "new_helper_select_swipe_left",
                        )
                    }
                    lastPosition = position
                }
            }
        })
        // Tapping the content background dismisses the keyboard.
        binding.rlContent.setOnClickListener {
            KeyboardUtil.hideKeyboard(binding.inBottom.etDesignation, true)
        }
        // Opens the confirmation dialog; the actual delete happens only in its confirm callback.
        binding.inHeader.ivDelete.onDebounceClick {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.new_helper_select.top_bar.0",
                "new_helper_select",
                "new_helper_select_delete_clk",
            )
            showDeleteAlertDialog()
        }
        // The adapter reports taps on a card and on its avatar edit control.
        listAdapter.setListener(object : AssistantNewListAdapter.OnItemClickListener {
            override fun onItemClick(item: AssistantBean) {
                KeyboardUtil.hideKeyboard(binding.inBottom.etDesignation, true)
            }

            override fun onModifyHeadClick(view: View, item: AssistantBean) {
                if (item.isOfficial) {
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.new_helper_select.image.0",
                        "new_helper_select",
                        "new_helper_select_image_create_clk",
                    )
                } else {
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.new_helper_select.image.0",
                        "new_helper_select",
                        "new_helper_select_image_revise_clk",
                    )
                }
                // Only one avatar can be processed at a time: while any item is LOADING, a toast
                // is shown and the return leaves onModifyHeadClick from inside the inline let.
                val b =
                    listAdapter.items.find { it.isLoading == LoadingStatusEnum.LOADING.value }
                b?.let { it1 ->
                    KAliyunUI.showToast("头像正在上传中，请等待")
                    return
                }
                selectAvatar()
            }
        })

        binding.inBottom.voiceSet.onDebounceClick {
            UTTrackerHelper.viewClickReporterSpm(
                "5176.new_helper_select.info.0",
                "new_helper_select",
                "new_helper_select_voice_clk",
            )
            // Passes a copy, so the voice list screen cannot change the ViewModel's item in place.
            val selectedVoiceItem = viewModel.selectedVoiceItem?.let {
                VoiceItem().also { item ->
                    item.code = it.code
                    item.name = it.name
                    item.type = it.type
                }
            }
            // custom is true when no voice is selected (type null) and when the type is anything
            // other than "official".
            val custom = selectedVoiceItem?.type != "official"
            // The result comes back through voiceTimbreLauncher.
            VoiceListActivity.launch(
                this,
                selectedVoiceItem,
                custom,
                voiceTimbreLauncher
            )
        }

    }

    /**
     * Loads the detail only when the bean has a helperId. Only the "custom" type shows the delete
     * button; other types and a null bean (for example after the list has been emptied) show the
     * other title and hide it.
     */
    private fun fetchDetail(itemSelect: AssistantBean?) {
        itemSelect?.helperId?.let {
            viewModel.fetchDetail(it)
        }
        if (itemSelect?.type == "custom") {
            binding.tvTitle.text = "当前形象选择"
            binding.inHeader.ivDelete.visibility = View.VISIBLE
        } else {
            binding.tvTitle.text = "不使用形象"
            //官方形象 不能删除
            binding.inHeader.ivDelete.visibility = View.GONE
        }
    }

    /**
     * Offers camera or album in a bottom sheet; both lead to the image edit screen through
     * launchImgEditResult.
     */
    private fun selectAvatar() {
        UploadImageBottomSheetDialog.newInstance(object :
            UploadImageBottomSheetDialog.CheckListener {
            override fun onClickCamera() {
                TLogger.debug(TAG, "选择相机")
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.new_helper_select.upload.0",
                    "new_helper_select",
                    "new_helper_select_upload_camera_clk",
                )
                launchCamera()
            }

            override fun onClickGallery() {
                TLogger.debug(TAG, "选择相册")
                UTTrackerHelper.viewClickReporterSpm(
                    "5176.new_helper_select.upload.0",
                    "new_helper_select",
                    "new_helper_select_upload_photo_clk",
                )
                selectGalleryImage()
            }
        }).show(supportFragmentManager, "")
    }

    /**
     * Registered while the activity is being constructed, before it starts, as the Activity Result
     * API requires.
     */
    private var voiceTimbreLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // Applies the returned voice to the ViewModel and the label, and caches it under the
            // current helperId; the cache write is skipped while no detail has loaded.
            result.data?.let { data ->
                val voiceItem: VoiceItem? =
                    data.getSerializableExtra("extra_voice_item") as? VoiceItem
                TLogger.debug(TAG, "选择音色结果: ${JsonUtil.toJson(voiceItem)}")
                voiceItem?.let {
                    viewModel.selectedVoiceItem = it
                    binding.inBottom.voiceName.text = it.name
                    voiceItemSelectContent?.voiceItem = it
                    viewModel.detailBeanLiveData.value?.helperId?.let { id ->
                        map[id] = JsonUtil.toJson(voiceItemSelectContent)
                    }
                }

            }
        }
    }

    /**
     * Clears the shared avatar manager so a later visit starts with no task or state.
     */
    override fun onDestroy() {
        super.onDestroy()
        avatarVM.resetAll()
    }

    private fun selectGalleryImage() {
        // Only the first selected image is used; an empty or null result does nothing.
        TYAlbumLauncher.selectImgs(this, object : OnResultCallbackListener<LocalMedia?> {
            override fun onResult(result: ArrayList<LocalMedia?>?) {
                result?.firstOrNull()?.let { photoUri ->
                    TLogger.debug(TAG, "相册照片选择， photoUri: $photoUri")
                    val intent = Intent(
                        this@SelectNewAssistantActivity, PersonHeaderEditActivity::class.java
                    )
                    // Reads the account and renders a default avatar bitmap from the nick, falling
                    // back to a fixed nick when the account or its nick is null. Only the bitmap's
                    // size is passed on, formatted as width x height, e.g. "96x96".
                    lifecycleScope.launch {
                        val account = Account.getAccount()
                        val nick = account?.nick ?: "淘宝用户"
                        val size =
                            AvatarHelper.avatarBitmap(
                                32.vpDp.toInt(),
                                nick,
                                Color.WHITE,
                                Color.parseColor("#cccccc"),
                                40.vpDp.toInt()
                            )
                        intent.putExtra(
                            "nick",
                            account?.nick ?: "淘宝用户"
                        )
                        intent.putExtra(
                            "avatar",
                            account?.avatarUrl
                        )
                        intent.putExtra("defaultAvatarSize", "${size.width}x${size.height}")
                    }
                    // These extras are added synchronously, before the launch call below.
                    intent.putExtra("key_ui_v2", true)
                    intent.putExtra("imgUrl", photoUri.cutOrRealPath)
                    launchImgEditResult.launch(intent)
                }
            }

            override fun onCancel() {
                TLogger.debug(TAG, "相册照片选择取消")
            }
        })
    }

    private fun launchCamera() {
        // Opens the camera in capture mode after a permission check, with album cropping turned
        // off; the first returned item goes into the same edit flow as the album path.
        TYCameraLauncher.openCameraWithCheckPermission(
            this,
            TYCameraConfig.build(
                cameraScene = TYCameraSceneEnum.SIMPLE,
                cameraFunctionMode = TYCameraFunctionModeEnum.CAPTURE,
                source = CameraSourceEnum.OTHER.spmSource
            ),
            TYAlbumConfig.build(
                TYAlbumSelectTypeEnum.SELECT_IMAGE,
                supportCrop = false
            )
        ) { mediaItems ->
            mediaItems?.firstOrNull()?.let { photoUri ->
                TLogger.debug(TAG, "拍照成功， photoUri: $photoUri")
                val intent = Intent(
                    this, PersonHeaderEditActivity::class.java
                )
                lifecycleScope.launch {
                    val account = Account.getAccount()
                    val nick = account?.nick ?: "淘宝用户"
                    val size =
                        AvatarHelper.avatarBitmap(
                            32.vpDp.toInt(),
                            nick,
                            Color.WHITE,
                            Color.parseColor("#cccccc"),
                            40.vpDp.toInt()
                        )
                    intent.putExtra(
                        "nick",
                        account?.nick ?: "淘宝用户"
                    )
                    intent.putExtra(
                        "avatar",
                        account?.avatarUrl
                    )
                    intent.putExtra("defaultAvatarSize", "${size.width}x${size.height}")
                }
                intent.putExtra("key_ui_v2", true)
                intent.putExtra("imgUrl", photoUri.cutOrRealPath)
                launchImgEditResult.launch(intent)
            }
        }
    }


    /**
     * Receives the edited image path under "imgUrl". It is ignored when the result is not OK, when
     * the path is missing or when the activity is finishing.
     */
    private val launchImgEditResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                val filePath = result?.data?.getStringExtra("imgUrl")
                TLogger.debug(TAG, "裁切图片回调， filePath: $filePath")
                if (filePath != null && !isFinishing) {
                    // Resets the manager before installing the new task data, so a previous task's
                    // results do not leak into this one.
                    avatarVM.resetToNeedUpload()
                    // An official figure sends an empty personId, so a new figure is generated; a
                    // custom figure sends its helperId, so that figure is modified.
                    val personId = if (item?.isOfficial == true) {
                        ""
                    } else {
                        viewModel.detailBeanLiveData.value?.helperId
                    }
                    avatarVM.taskData = AssistantAvatarGenerateManager.TaskData(
                        filePath,
                        personId
                    )
                    // Launched in lifecycleScope, so the coroutine is cancelled when the activity
                    // is destroyed; progress comes back through avatarStateLiveData.
                    lifecycleScope.launch {
                        avatarVM.startTask(this@SelectNewAssistantActivity)
                    }
                }
            }
        }

    /**
     * Only the confirm button deletes; cancel only reports tracking.
     */
    private fun showDeleteAlertDialog() {
        CommonBottomAssistantDialog.newInstance(
            this,
            title = "删除形象",
            msg = "如果点击确认删除，当前形象将无法找回，确认要删除该形象吗？",
            leftMsg = "取消",
            rightMsg = "删除",
            object : CommonBottomAssistantDialog.IListener {
                override fun onClickConfirm() {
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.new_helper_select.delete.0",
                        "new_helper_select",
                        "new_helper_select_delete_confirm_clk",
                    )
                    deleteHelper()
                }

                override fun onClickCancel() {
                    super.onClickCancel()
                    UTTrackerHelper.viewClickReporterSpm(
                        "5176.new_helper_select.delete.0",
                        "new_helper_select",
                        "new_helper_select_delete_cancel_clk",
                    )
                }

            }).show()
    }

    /**
     * Deletes the figure shown on the current page and then repairs the list and selection.
     */
    private fun deleteHelper() {
        lifecycleScope.launch {
            // 如果当前 item 为 null 或 helperId 为空，则退出函数
            val currentItem = item ?: return@launch
            val helperId = currentItem.helperId ?: return@launch

            AssistantRepo.delete(helperId).onSuccess {
                KAliyunUI.showToast("删除形象成功")

                // 延迟发布事件
                MainLooper.getInstance().postDelayed({
                    EventBus.getDefault().post(
                        MessageEvent(
                            "event_update_character_setting",
                            AssistantChangeData("")
                        )
                    )
                }, 100)

                // 更新列表并移除当前项
                val indexOfItem = listAdapter.items.indexOf(item)
                // For an index above 0, the item is removed and the pager moves to the previous
                // page; that page change runs onPageSelected, which updates item and the detail.
                // Example: deleting at index 2 shows index 1.
                if (indexOfItem > 0) {
                    listAdapter.items.removeAt(indexOfItem)
                    listAdapter.notifyItemRemoved(indexOfItem)
                    binding.viewPager.currentItem = indexOfItem - 1
                } else {
                    // Otherwise the first entry is removed and the pager stays at 0, so item and
                    // the detail are set here instead of relying on onPageSelected. An empty list
                    // leaves item null.
                    listAdapter.items.removeAt(0)
                    listAdapter.notifyItemRemoved(0)
                    binding.viewPager.currentItem = 0
                    item = listAdapter.items.firstOrNull()
                    fetchDetail(item)
                }
            }.onFailure { throwable ->
                val error = (throwable as? AppException)?.errorMsg.ifNullOrEmpty {
                    "删除形象失败"
                }
                TLogger.debug(TAG, "error: $error")
                KAliyunUI.showToast(error)
            }
        }
    }


    /**
     * Loads the figure list, marks the official entry as CREATE before handing the list to the
     * adapter, and jumps to the entry flagged isSelected.
     */
    internal fun fetchAssistantList() {
        lifecycleScope.launch {
            AssistantRepo.list().onSuccess {
                // Only the first official entry is flagged.
                val customItem = it.find { it.isOfficial }
                customItem?.let { item ->
                    item.isLoading = LoadingStatusEnum.CREATE.value
                }
                listAdapter.setItems(it)
                customItem?.let {
                    listAdapter.notifyItemChanged(it)
                }
                for (b in it) {
                    if (b.isSelected) {
                        val indexOf = it.indexOf(b)
                        // Each selected entry posts its own jump after 200 ms; if several are
                        // flagged, the last one posted runs last and decides the page.
                        binding.viewPager.postDelayed({
                            binding.viewPager.currentItem = indexOf
                        }, 200)
                    }
                }
            }.onFailure {
                // A failure only shows a toast; the pager stays empty and item stays null.
                val error = (it as? AppException)?.errorMsg.ifNullOrEmpty {
                    "获取形象失败"
                }
                KAliyunUI.showToast(error)
            }
        }

    }

    private fun fetchGroupConfig() {
        lifecycleScope.launch {
            // The banner is only shown when the config fetch succeeds and includes a groupGuide;
            // otherwise it stays hidden.
            if (ConfigUtil.fetchConfig().isSuccess) {
                ConfigUtil.config?.groupGuide?.let { groupGuide ->
                    binding.topBannerText.text = groupGuide.bannerTips ?: "功能内测中，加入首批用户体验群讨论"
                    binding.topBanner.isVisible = true
                    UTTrackerHelper.viewExposureManualReporterSpm(
                        "5176.helper_select.banner.0",
                        "helper_select",
                        "helper_select_group_exp",
                    )
                    // The click handler captures the same groupGuide bean that filled the banner.
                    binding.topBanner.onDebounceClick {
                        showEnterGroupDialog(groupGuide)
                    }
                }
            }
        }
    }

    /**
     * Shown with an empty fragment tag.
     */
    internal fun showEnterGroupDialog(groupGuideBean: GroupGuideBean) {
        EnterGroupBottomSheetDialog.newInstance(groupGuideBean)
            .show(supportFragmentManager, "")
    }


}
