/*
 * Saves and restores the chat input mode per user in SharedPreferences, under a key built from the
 * current user id plus a fixed suffix. saveInputMode writes the enum's int value, and
 * readInputMode maps the stored int back to an InputMode, falling back to VOICE.
 */
package com.aliyun.tongyi.widget.inputview

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.utils.UserManager

/**
 * 输入框UserPreference
 * InputView需要沉淀一层UserPreference代理技术细节，维护key命名/value类型/类型转换
 */
object TYInputViewUserPreference {

    @Transient
    private var surgeonFlag: ISurgeon? = null

    /**
     * Rebuilt on each access, so a different logged-in user reads and writes a different key.
     * Example: user id 42 gives 42_sp_main_chat_input_mode.
     */
    private val keySpInputMode: String
        get() {
            if (InstrumentAPI.support(surgeonFlag, "376579389")) {
                return surgeonFlag!!.`surgeon$dispatch`("376579389", arrayOf(this)) as String
            }
            return "${UserManager.getInstance().getUserId()}_sp_main_chat_input_mode"
        }

    fun saveInputMode(mode: TYInputViewV2.InputMode) {
        if (InstrumentAPI.support(surgeonFlag, "343684775")) {
            surgeonFlag!!.`surgeon$dispatch`("343684775", arrayOf<Any>(this, mode))
            return
        }
        SharedPreferencesUtils.setInt(keySpInputMode, mode.value)
    }

    fun readInputMode(): TYInputViewV2.InputMode {
        if (InstrumentAPI.support(surgeonFlag, "-1533876400")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1533876400", arrayOf<Any>(this)) as TYInputViewV2.InputMode
        }
        val value = SharedPreferencesUtils.getInt(
            keySpInputMode,
            TYInputViewV2.InputMode.VOICE.value
        )
        // Only the KEYBOARD value maps to KEYBOARD; a missing key or any other stored int yields
        // VOICE.
        return if (value == TYInputViewV2.InputMode.KEYBOARD.value) {
            TYInputViewV2.InputMode.KEYBOARD
        } else {
            TYInputViewV2.InputMode.VOICE
        }
    }
}
