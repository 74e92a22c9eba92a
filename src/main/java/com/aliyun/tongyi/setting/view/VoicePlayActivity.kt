/*
 * Settings screen for the smart playback (auto TTS) switch. The switch starts from the value
 * stored in TtsSettingManager. Each toggle saves the new value, posts an update event and reports
 * an analytics click.
 */
package com.aliyun.tongyi.setting.view

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.tongyi.base.TYBaseBindingActivity
import com.aliyun.tongyi.databinding.ActivityVoicePlayLayoutBinding
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.tts.TtsSettingManager
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import org.greenrobot.eventbus.EventBus

@SPM(value ="5176.29113276", page = "Qwen-App-Page-Mine-VoiceBroadcast")
@Route(path = "/app/settings/speech")
class VoicePlayActivity: TYBaseBindingActivity<ActivityVoicePlayLayoutBinding>() {

    /**
     * The same page name is passed to the click report below, so the page and its click share one
     * identifier.
     */
    override fun getPageName(): String {
        return "tts_mode_setting"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.header.setLeftButtonClickListener {
            finish()
        }
        // This is set before the listener is attached, so restoring the saved state does not
        // trigger a save, an event or a report.
        binding.switchTts.isChecked = TtsSettingManager.getSmartPlaySwitch()
        // 智能播报开关
        binding.switchTts.setOnCheckedChangeListener{ compoundButton, isChecked ->
            TtsSettingManager.setAudioPlayCloseToastShown(false)
            TtsSettingManager.setSmartPlaySwitch(isChecked)
            // Posted after the value is saved, so a subscriber that reads TtsSettingManager when
            // the event arrives sees the new state.
            EventBus.getDefault().post(MessageEvent("event_update_auto_tts_setting", null))
            // The c1 parameter records the new state as "on" or "off".
            UTTrackerHelper.viewClickReporterSpm("5176.tts_mode_setting.tts_mode.0","tts_mode_setting", "tts_mode_setting_mode_new_clk",mapOf("c1" to  (if (isChecked) "on" else "off")))
        }
    }
}
