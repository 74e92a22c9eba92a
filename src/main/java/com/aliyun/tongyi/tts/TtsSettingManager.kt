/*
 * Keeps the text-to-speech voice config and the playback switches in SpValueWrapper fields, each
 * bound to its own SharedPreferences key. The voice config is loaded asynchronously by
 * fetchCurrentVoice on GlobalScope and is replaced only when that call succeeds. getVoiceConfig
 * and getSampleRate read whatever is currently held, so they can see null or the 16000 default
 * before a fetch completes. On first read, the smart-play and audio-play getters derive a value
 * from the legacy voice play type when their own key is absent. Every Boolean getter treats a
 * missing value as false.
 */
package com.aliyun.tongyi.tts

import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.setting.SpValueWrapper
import com.aliyun.tongyi.mine.bean.TtsItemBean
import com.aliyun.tongyi.utils.ShareKeysUtils
import com.aliyun.tongyi.tts.api.VoiceConfigRepo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.JvmStatic

/**
 * 全局音色管理
 *
 * 注意: 如果修改了SP key相关代码，注意相关回归。
 *
 * 依赖:
 *  - ShareKeysUtils
 *  - SharedPreferencesUtils
 */
object TtsSettingManager {

    private const val TAG = "TtsSettingManager"

    /**
     * 音色配置项保存 key
     */
    private const val SP_KEY_CURRENT_VOICE = "sp_key_current_voice_250710"

    /**
     * 首页自动播放开关, 默认关闭
     */
    private const val SP_KEY_HOME_AUTO_PLAY_SWITCH = "sp_key_home_auto_play_switch_250903"


    /**
     * 智能播放开关, 默认关闭
     */
    private const val SP_KEY_SMART_PLAY_SWITCH = "sp_key_smart_play_switch_250715"

    /**
     * 音频播放开关, 默认关闭
     */
    private const val SP_KEY_AUDIO_PLAY_SWITCH = "sp_key_audio_play_switch_250715"

    /**
     * 音频播放关闭提示是否已显示, 默认false
     */
    private const val SP_KEY_AUDIO_PLAY_CLOSE_TOAST_SHOWN = "sp_key_audio_play_close_toast_shown_250715"

    /**
     * Returns false when nothing has been stored yet.
     */
    fun getAudioPlayCloseToastShown(): Boolean {
        return _audioPlayCloseToastShown.value ?: false
    }

    fun setAudioPlayCloseToastShown(isShown: Boolean) {
        _audioPlayCloseToastShown.value = isShown
    }

    /**
     * 音色配置项
     */
    private val _voiceConfig = SpValueWrapper(SP_KEY_CURRENT_VOICE, TtsItemBean::class.java)

    // 音频播放相关
    private val _homeAutoPlaySwitch = SpValueWrapper(SP_KEY_HOME_AUTO_PLAY_SWITCH, Boolean::class.java)

    /**
     * These wrappers hold Booleans that may be unset, which is why every getter below falls back
     * to false.
     */
    private val _smartPlaySwitch = SpValueWrapper(SP_KEY_SMART_PLAY_SWITCH, Boolean::class.java)
    private val _audioPlaySwitch = SpValueWrapper(SP_KEY_AUDIO_PLAY_SWITCH, Boolean::class.java)
    private val _audioPlayCloseToastShown = SpValueWrapper(SP_KEY_AUDIO_PLAY_CLOSE_TOAST_SHOWN, Boolean::class.java)

    // ---------- Voice Config Util ---------

    /**
     * 获取当前音色配置项，调用之前先执行 [fetchCurrentVoice]
     */
    @JvmStatic
    fun getVoiceConfig(): TtsItemBean? {
        // Returns null until a config has been stored, for example by a successful
        // fetchCurrentVoice.
        return _voiceConfig.value
    }

    /**
     * 获取当前音色采样率，默认为16000Hz
     */
    @JvmStatic
    fun getSampleRate(): Int {
        // The rate is stored as a string, so toInt can throw for non-numeric text; that case is
        // caught and mapped to null. "24000" gives 24000, while "abc" or a missing config gives
        // 16000.
        val sampleRate = try {
            _voiceConfig.value?.sampleRate?.toInt()
        } catch (e: Exception) {
            null
        } ?: 16000 // default value

        logD("getSampleRate: $sampleRate")
        return sampleRate
    }

    /**
     * 设置音色采样率，单位Hz
     */
    @JvmStatic
    fun setSampleRate(sampleRate: Int) {
        logD("setSampleRate: $sampleRate")
        // This mutates the sampleRate field of the object returned by value and does not assign
        // value again. When no config is held, the call does nothing.
        _voiceConfig.value?.sampleRate = sampleRate.toString()
    }

    /**
     * 调用接口获取当前音色配置项
     */
    @JvmStatic
    fun fetchCurrentVoice() {
        // This is fire-and-forget, so callers cannot wait for it, and a read right after may still
        // see the old config. A failed result leaves the previous config in place.
        GlobalScope.launch {
            val result = VoiceConfigRepo.voiceConfig()
            if (result.isSuccess) {
                _voiceConfig.value = result.getOrNull()
            }
        }
    }


    // ---------- Audio Play Util ---------

    fun setHomeAutoPlayEnable(isOpen: Boolean) {
        _homeAutoPlaySwitch.value = isOpen
    }

    fun getHomeAutoPlayEnable(): Boolean {
        return _homeAutoPlaySwitch.value ?: false
    }

    /**
     * 设置智能播放开关
     */
    fun setSmartPlaySwitch(isOpen: Boolean) {
        _smartPlaySwitch.value = isOpen
    }

    /**
     * 设置音频播放开关
     */
    fun setAudioPlaySwitch(isOpen: Boolean) {
        _audioPlaySwitch.value = isOpen
    }

    /**
     * 获取智能播放开关状态
     * @return true: 开启，false: 关闭
     */
    fun getSmartPlaySwitch(): Boolean {
        // 兼容老版本
        if (!SharedPreferencesUtils.contains(SP_KEY_SMART_PLAY_SWITCH)) {
            if (ShareKeysUtils.containVoicePlayType()) {
                val playType = ShareKeysUtils.getVoicePlayType()
                // Both "auto" and "foreverAuto" turn smart play on; any other legacy value stores
                // false.
                _smartPlaySwitch.value = playType == "auto" || playType == "foreverAuto"
            }
        }
        return _smartPlaySwitch.value ?: false
    }

    /**
     * 获取音频播放开关状态
     * @return true: 开启，false: 关闭
     */
    fun getAudioPlaySwitch(): Boolean {
        // 兼容老版本
        if (!SharedPreferencesUtils.contains(SP_KEY_AUDIO_PLAY_SWITCH)) {
            if (ShareKeysUtils.containVoicePlayType()) {
                val playType = ShareKeysUtils.getVoicePlayType()
                // Only "foreverAuto" turns audio play on. A legacy "auto" therefore migrates to
                // smart play on but audio play off.
                _audioPlaySwitch.value = playType == "foreverAuto"
            }
        }
        return _audioPlaySwitch.value ?: false
    }


    /**
     * Unlike the tracker's logging, this debug log is not gated by a developer switch.
     */
    private fun logD(msg: String) {
        TLogger.debug(TAG, "🟢 ${Thread.currentThread()}  $msg")
    }

}
