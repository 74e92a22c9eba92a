/*
 * Exposes developer switches as properties, each stored as one boolean under its own key in
 * SharedPreferencesUtils. Only mainChatForceNative is tri-state: it reads null unless
 * DeveloperUtil.enable() is true and its key has been stored. The other switches read false when
 * never set and ignore developer mode.
 */
package com.aliyun.tongyi.setting.debug

import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.utils.DeveloperUtil

object DevelopModeConfig {

    private const val MAIN_CHAT_FORCE_NATIVE = "main_chat_force_native"

    private const val NATIVE_MAIN_CHAT_MOCK_SSE = "native_main_chat_mock_sse"

    /**
     * 是否强制使用原生对话页(true:是，false:否，null:默认)
     */
    val mainChatForceNative: Boolean?
        get() {
            // The contains check separates "never set" from an explicit false. For example, with
            // developer mode off, a stored true still yields null.
            return if (!DeveloperUtil.enable() || !SharedPreferencesUtils.contains(MAIN_CHAT_FORCE_NATIVE)) {
                null
            } else {
                SharedPreferencesUtils.getBoolean(MAIN_CHAT_FORCE_NATIVE, false)
            }
        }

    /**
     * Writes even while developer mode is off, and the getter returns the value once developer
     * mode is enabled.
     */
    fun setMainChatForceNative(checked: Boolean) {
        SharedPreferencesUtils.setBoolean(MAIN_CHAT_FORCE_NATIVE, checked)
    }

    /**
     * 是否开启原生主对话页的Mock SSE
     */
    var nativeMainChatMockSSE: Boolean
        get() = SharedPreferencesUtils.getBoolean(NATIVE_MAIN_CHAT_MOCK_SSE, false)
        set(checked) {
            SharedPreferencesUtils.setBoolean(NATIVE_MAIN_CHAT_MOCK_SSE, checked)
        }

    /**
     * 是否开启语音通话调试面板
     */
    private val ENABLE_VOICE_CHAT_DEBUG_PANEL = "enable_voice_chat_debug_panel"

    var isEnableVoiceChatDebugPanel: Boolean
        get() = SharedPreferencesUtils.getBoolean(ENABLE_VOICE_CHAT_DEBUG_PANEL, false)
        set(checked) {
            SharedPreferencesUtils.setBoolean(ENABLE_VOICE_CHAT_DEBUG_PANEL, checked)
        }

    /**
     * 是否开启上传crash请求（**debug模式**下）
     */
    private val ENABLE_UPLOAD_CRASH_ON_DEBUG = "enable_upload_crash_on_debug"

    var isEnableUploadCrashOnDebug: Boolean
        get() = SharedPreferencesUtils.getBoolean(ENABLE_UPLOAD_CRASH_ON_DEBUG, false)
        set(checked) {
            SharedPreferencesUtils.setBoolean(ENABLE_UPLOAD_CRASH_ON_DEBUG, checked)
        }

}
