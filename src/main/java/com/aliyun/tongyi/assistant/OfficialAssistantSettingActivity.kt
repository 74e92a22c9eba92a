/*
 * Lets the user edit an official assistant's designation and voice, then save the result to the
 * server. A caller opens it through start() with an AssistantBean and its own result launcher.
 * onCreate stores the bean in the view model, shows the avatar and loads the assistant's detail to
 * fill in the form. The voice row opens VoiceListActivity, and the voice picked there is written
 * back into viewModel.selectedVoiceItem. Saving builds a request from the bean, the designation
 * field and that selection; on success it refreshes the voice settings, posts an update event and
 * returns RESULT_OK.
 */
package com.aliyun.tongyi.assistant

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantBean
import com.aliyun.tongyi.assistant.bean.AssistantSaveRequest
import com.aliyun.tongyi.assistant.bean.VoiceItem
import com.aliyun.tongyi.assistant.viewmodel.OfficialAssistantSettingViewModel
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.beans.AssistantChangeData
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.setting.databinding.ActivityOfficialAssistantSettingBinding
import com.aliyun.tongyi.tts.TtsSettingManager
import com.aliyun.tongyi.kit.binding.inflateViewBinding
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager
import com.aliyun.tongyi.voicechat.utils.mainVoiceChatFetchConfigParam
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterInside
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class OfficialAssistantSettingActivity : TYBaseActivity() {

    private val binding by inflateViewBinding(ActivityOfficialAssistantSettingBinding::inflate)
    private val viewModel by viewModels<OfficialAssistantSettingViewModel>()

    /**
     * Registered as a field because Android requires result launchers to be registered before the
     * activity is started. The selection changes only when the result is RESULT_OK and carries a
     * non-null VoiceItem under "extra_voice_item"; anything else leaves the current choice and
     * label as they were.
     */
    private val voiceTimbreLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.let { data ->
                val voiceItem = data.getSerializableExtra("extra_voice_item") as? VoiceItem
                TLogger.debug(TAG, "选择音色结果: ${JsonUtil.toJson(voiceItem)}")
                if (voiceItem != null) {
                    viewModel.selectedVoiceItem = voiceItem
                    binding.voiceName.text = voiceItem.name
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initView()
        // This is null if the extra is missing or has another type. Glide then gets a null model
        // and no detail request is made, so the form stays empty.
        viewModel.assistantBean =
            intent.getSerializableExtra(KEY_ASSISTANT_BEAN) as? AssistantBean
        Glide.with(this).load(viewModel.assistantBean?.avatar)
            .transform(CenterInside()).into(binding.ivAvatar)
        // Runs in lifecycleScope, so the request is cancelled if the activity is destroyed first.
        // detailBean stays null until it succeeds.
        viewModel.assistantBean?.helperId?.let { helperId ->
            lifecycleScope.launch {
                AssistantRepo.getDetail(helperId).onSuccess { assistantDetailBean ->
                    viewModel.detailBean = assistantDetailBean
                    binding.voiceName.text = assistantDetailBean.voiceName
                    binding.etDesignation.setText(assistantDetailBean.designation)
                    // Persona is filled in only when it is non-empty, so an empty value leaves the
                    // field as the layout defines it.
                    assistantDetailBean.persona?.let { persona ->
                        if (persona.isNotEmpty()) {
                            binding.etPersona.setText(assistantDetailBean.persona)
                        }
                    }
                }.onFailure {
                    KAliyunUI.showToast("获取形象详情失败")
                }
            }
        }
    }

    private fun initView() {
        binding.header.setLeftButtonClickListener {
            finish()
        }

        binding.scrollView.setOnClickListener {
            KeyboardUtil.hideKeyBoard(this)
        }
        binding.btAction.setOnClickListener {
            saveHelper()
        }
        binding.voiceSet.setOnClickListener {
            // A voice picked earlier wins. Otherwise one is built from the loaded detail and
            // marked "official". If the detail has not arrived yet, voiceItem is null.
            val voiceItem =
                if (viewModel.selectedVoiceItem != null) viewModel.selectedVoiceItem
                else {
                    viewModel.detailBean?.let {
                        VoiceItem().apply {
                            code = it.voiceCode
                            name = it.voiceName
                            type = "official"
                            gender = it.gender
                        }
                    }
                }
            // Worked cases for the third argument: no pick and detail loaded gives type
            // "official", so false. A picked item with type "custom" gives true. A null voiceItem
            // also gives true, because null != "official".
            VoiceListActivity.launch(
                this,
                voiceItem,
                voiceItem?.type != "official",
                voiceTimbreLauncher
            )
        }
    }

    private fun saveHelper() {
        lifecycleScope.launch {
            // voiceCode and voiceType come only from selectedVoiceItem, so they are sent as null
            // unless the user picked a voice in this session.
            val assistantSaveRequest = AssistantSaveRequest().apply {
                helperId = viewModel.assistantBean?.helperId
                designation = binding.etDesignation.text?.toString()
                avatarCode = viewModel.assistantBean?.avatarCode
                voiceCode = viewModel.selectedVoiceItem?.code
                voiceType = viewModel.selectedVoiceItem?.type
            }
            AssistantRepo.save(assistantSaveRequest)
                .onSuccess { helperId ->
                    TLogger.debug(TAG, "保存形象成功， helperId: $helperId")
                    KAliyunUI.showToast("保存形象成功")
                    // Re-fetches the current TTS voice and the voice chat config so they follow
                    // the saved voice.
                    TtsSettingManager.fetchCurrentVoice()
                    VoiceChatConfigManager.fetchConfig(
                        mainVoiceChatFetchConfigParam, "$TAG, 保存形象成功"
                    )
                    // The event carries the bean's gender, or an empty string when the bean or its
                    // gender is null.
                    EventBus.getDefault().post(
                        MessageEvent(
                            "event_update_character_setting",
                            AssistantChangeData(viewModel.assistantBean?.gender ?: "")
                        )
                    )
                    // Reaches the launcher that was passed to start(), then closes the screen.
                    setResult(Activity.RESULT_OK)
                    finish()
                }.onFailure { error ->
                    TLogger.debug(TAG, "保存形象失败， error: $error")
                    KAliyunUI.showToast("保存形象失败")
                }
        }
    }

    companion object {
        private val TAG: String = OfficialAssistantSettingActivity::class.java.simpleName
        private const val KEY_ASSISTANT_BEAN = "assistantBean"

        /**
         * Launching through the caller's launcher delivers RESULT_OK to that caller. A null
         * assistantBean is allowed and gives the empty-form case described in onCreate.
         */
        @JvmStatic
        fun start(
            context: Context,
            assistantBean: AssistantBean?,
            launcher: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(context, OfficialAssistantSettingActivity::class.java).apply {
                putExtra(KEY_ASSISTANT_BEAN, assistantBean)
            }
            launcher.launch(intent)
        }
    }
}
