/*
 * Keeps a user's display and voice settings, a push device token and a vibration switch in shared
 * preferences, most under keys ending in the current user id. Font size and voice play type are
 * also written into the UserConfig held by UserManager. The two voice settings are cached in
 * fields once set. A non-empty cached value is returned before the stored one, with no check of
 * which user set it.
 */
package com.aliyun.tongyi.utils

import com.aliyun.tongyi.beans.UserConfig
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.uikit.util.FontSizeManager
import com.aliyun.umpush.util.PushSKUtil

object ShareKeysUtils {
    private val KEY_APP = "KEY_TY_"
    val KEY_FONT_SIZE = KEY_APP + "FONT_SIZE_"
    val KEY_VOICE_PLAY_TYPE = KEY_APP + "VOICE_PLAY_TYPE_"
    val KEY_VOICE_TIMBRE_TYPE = "main_voice_voice_current_timbre_"
    val KEY_VERSION_CODE = KEY_APP + "VERSION_CODE"
    val KEY_VIBRATION_STATE = "vibration_state"
    /**
     * Holds the last play type set in this process; empty means none has been set yet.
     */
    private var currentVoiceTypeSelected = "";
    private var currentVoiceTimbreType = "";

    /**
     * 将字体大小枚举转换为字号
     */
    @JvmStatic
    fun setFontSize(fSize: String) {
        // Only these three names map to a size; any other string changes nothing.
        when (fSize) {
            "default" -> {
                setFontSize(14)
            }
            "large" -> {
                setFontSize(17)
            }
            "xlarge" -> {
                setFontSize(21)
            }
        }
    }

    fun setFontSize(fSize: Int) {
        // Any number other than 14 or 17, 21 included, falls to EXTRA_LARGE, while the raw number
        // itself is what gets stored.
        var size = FontSizeManager.TextSize.EXTRA_LARGE;
        when (fSize) {
            14 -> size = FontSizeManager.TextSize.NORMAL
            17 -> size = FontSizeManager.TextSize.LARGE
        }

        // The config is read, changed and handed back before the number is saved, so both places
        // get the new size on each call.
        val userConfig: UserConfig = UserManager.getInstance().getUserConfig()
        userConfig.textSize = size
        UserManager.getInstance().updateUserConfig(userConfig)

        SharedPreferencesUtils.setInt(
            SystemUtils.sApplication,
            KEY_FONT_SIZE + UserManager.getInstance().getUserId(),
            fSize
        )
    }

    fun getFontSize(): Int {
        // Returns 14 when no size was saved for the current user id.
        return SharedPreferencesUtils.getInt(
            SystemUtils.sApplication,
            KEY_FONT_SIZE + UserManager.getInstance().getUserId(),
            14
        )
    }

    fun containVoicePlayType(): Boolean {
        return SharedPreferencesUtils.contains(
            KEY_VOICE_PLAY_TYPE + UserManager.getInstance().getUserId()
        )
    }

    fun getVoicePlayType(): String {
        // An empty cache sends the read to storage, which gives auto when nothing is stored.
        if (currentVoiceTypeSelected.isNotEmpty()) {
            return currentVoiceTypeSelected
        }
        return SharedPreferencesUtils.getString(
            KEY_VOICE_PLAY_TYPE + UserManager.getInstance().getUserId(), "auto"
        )
    }

    fun setVoicePlayType(type: String) {
        currentVoiceTypeSelected = type;

        val userConfig: UserConfig = UserManager.getInstance().getUserConfig()
        userConfig.voiceBroadcast = type
        UserManager.getInstance().updateUserConfig(userConfig)
        SharedPreferencesUtils.setString(
            KEY_VOICE_PLAY_TYPE + UserManager.getInstance().getUserId(), type
        )
    }

    fun getVoiceTimbreType(): String {
        if (currentVoiceTimbreType.isNotEmpty()) {
            return currentVoiceTimbreType
        }
        return SharedPreferencesUtils.getString(
            KEY_VOICE_TIMBRE_TYPE + UserManager.getInstance().getUserId(), "zhixiaoxia"
        )
    }

    fun setVoiceTimbreType(type: String?) {
        // A null type caches zhixiaoxia, yet null is what is passed on to storage.
        currentVoiceTimbreType = type ?: "zhixiaoxia"

        SharedPreferencesUtils.setString(
            KEY_VOICE_TIMBRE_TYPE + UserManager.getInstance().getUserId(), type
        )
    }

    fun getDeviceToken(): String {
        return SharedPreferencesUtils.getString(PushSKUtil.KEY_DEVICE_TOKEN, "")
    }

    fun setDeviceToken(token: String) {
        SharedPreferencesUtils.setString(PushSKUtil.KEY_DEVICE_TOKEN, token)
    }

    /**
     * 设置是否开启震动
     * @param isVibrationEnable Boolean
     */
    fun setVibrationState(isVibrationEnable:Boolean) {
        SharedPreferencesUtils.setBoolean(KEY_VIBRATION_STATE, isVibrationEnable)
    }

    fun getVibrationState(): Boolean {
        // With no stored value, vibration counts as on.
        return if(!SharedPreferencesUtils.contains(KEY_VIBRATION_STATE)) {
            true;
        } else {
            SharedPreferencesUtils.getBoolean(KEY_VIBRATION_STATE);
        }
    }

    /** The key the user's font size is kept under, which the page font page writes its choice to. */
    fun getShareKey(): String = KEY_FONT_SIZE + UserManager.getInstance().getUserId()
}
