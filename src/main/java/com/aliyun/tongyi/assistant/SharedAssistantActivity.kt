/*
 * Shows a shared assistant identified by the "shareId" intent extra, lets the user preview its
 * sample audio, and saves a copy to the user's own assistants. onCreate reads the id, starts
 * fetchDetail and wires the save and play buttons. fetchDetail fills in the optional fields and
 * stores the response in shareDetail, which the play button later reads. A successful save posts
 * an update event and then opens ConversationActivity after a short delay. The click handler and
 * the player's completion callback share the playback state in isPlaying.
 */
package com.aliyun.tongyi.assistant

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantShareDetailResponse
import com.aliyun.tongyi.assistant.utils.AudioPlayerListener
import com.aliyun.tongyi.assistant.utils.AudioPlayerUtil
import com.aliyun.tongyi.base.TYBaseActivity
import com.aliyun.tongyi.beans.AssistantChangeData
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.setting.databinding.ActivityAssistantSharedBinding
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

@Route(path = "/app/assistantShare")
class SharedAssistantActivity : TYBaseActivity() {

    private val binding by lazy { ActivityAssistantSharedBinding.inflate(layoutInflater) }
    /**
     * Stays null until fetchDetail succeeds, so tapping play before the detail loads does nothing.
     */
    private var shareDetail: AssistantShareDetailResponse? = null
    /**
     * Chooses whether a tap stops or starts playback; the stop branch and onCompleted both set it
     * back to false.
     */
    private var isPlaying = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.header.setLeftButtonClickListener {
            finish()
        }
        // Without a shareId there is nothing to load, so the activity finishes and returns before
        // fetching or wiring the save and play buttons.
        val shareId = intent.getStringExtra("shareId") ?: run {
             finish()
             return
        }
        fetchDetail(shareId)
        binding.btnSubmit.onDebounceClick {
            saveAssistant(shareId)
        }
        binding.btnPlay.onDebounceClick {
            if(isPlaying) {
                AudioPlayerUtil.stopAudio()
                Glide.with(binding.ivVolume).load(R.drawable.ic_volume_open).into(binding.ivVolume)
                isPlaying = false
            }else {
                // If the detail has not loaded or has no sample audio, the block is skipped and
                // isPlaying stays false.
                shareDetail?.customData?.helper?.sampleAudio?.let {
                    isPlaying = true
                    Glide.with(binding.ivVolume).load(R.drawable.img_volume_playing).into(binding.ivVolume)
                    // The completion callback restores the icon and flag, so the next tap plays
                    // again instead of trying to stop.
                    AudioPlayerUtil.playAudio(it, object : AudioPlayerListener {
                        override fun onCompleted() {
                            Glide.with(binding.ivVolume).load(R.drawable.ic_volume_open).into(binding.ivVolume)
                            isPlaying = false
                        }
                    })
                }

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player when the activity is destroyed, including while audio is still
        // playing.
        AudioPlayerUtil.release()
    }

    private fun fetchDetail(shareId:String) {
        lifecycleScope.launch {
            AssistantRepo.getShareDetail(shareId).onSuccess {
                shareDetail = it
                it.customData?.helper?.let {
                    // The avatar follows the theme active when the response arrives.
                    Glide.with(binding.ivAvatarNew).load(if (DarkThemeManager.isDarkMode()) it.darkImage else it.lightImage).into(binding.ivAvatarNew)
                    // These checks only ever make fields visible; a null or empty value leaves the
                    // views as the layout defines them.
                    if (!it.designation.isNullOrEmpty()) {
                        binding.tvTagDesignation.visibility = View.VISIBLE
                        binding.etDesignation.visibility = View.VISIBLE
                        binding.etDesignation.setText(it.designation)
                    }
                    if (!it.persona.isNullOrEmpty()) {
                        binding.tvTagPersona.visibility = View.VISIBLE
                        binding.etPersona.visibility = View.VISIBLE
                        binding.etPersona.setText(it.persona)
                    }
                    if (!it.sampleAudio.isNullOrEmpty()) {
                        binding.btnPlay.visibility = View.VISIBLE
                    }

                    // The exposure event is reported only when the response carries helper data.
                    UTTrackerHelper.viewExposureManualReporterSpm(
                        "5176.helper_share.save.0",
                        "helper_share",
                        "helper_share_save_exp")
                }
            }.onFailure {
                // The generic message is used when the error is not an AppException or its message
                // is empty. The screen then closes, since there is nothing to show.
                KAliyunUI.showToast((it as? AppException)?.errorMsg.ifNullOrEmpty { "请求失败" })
                finish()
            }
        }
    }

    private fun saveAssistant(shareId: String) {
        // The click is reported before the request, so it is counted even when saving fails.
        UTTrackerHelper.viewClickReporterSpm(
            "5176.helper_share.save.0",
            "helper_share",
            "helper_share_save_clk")
        lifecycleScope.launch {
            AssistantRepo.shareHelperCreate(shareId).onSuccess {
                KAliyunUI.showToast("保存成功")
                // The event post and the navigation run together 100 ms later on the main looper,
                // after the toast is shown.
                MainLooper.getInstance().postDelayed({
                    // Subscribers to "event_update_character_setting" receive an
                    // AssistantChangeData built from an empty string.
                    EventBus.getDefault().post(
                        MessageEvent(
                            "event_update_character_setting",
                            AssistantChangeData("")
                        )
                    )
                    val intent = Intent(this@SharedAssistantActivity, ConversationActivity::class.java)
                    // CLEAR_TOP finishes any activities above an existing ConversationActivity in
                    // the task, including this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                }, 100)

            }.onFailure {
                // On failure the screen stays open, so the user can tap save again.
                KAliyunUI.showToast((it as? AppException)?.errorMsg.ifNullOrEmpty { "请求失败" })
            }
        }
    }
}
