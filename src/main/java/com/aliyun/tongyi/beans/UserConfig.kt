/*
 * Serializable per-user preferences: role resource, selected voice, text size and voice broadcast
 * mode.
 */
package com.aliyun.tongyi.beans

import com.aliyun.tongyi.setting.bean.ConfigBean
import com.aliyun.tongyi.mine.bean.TtsItemBean
import com.aliyun.tongyi.uikit.util.FontSizeManager
import java.io.Serializable

class UserConfig : Serializable {
    // 角色
    var roleResId: Int? = null
    //当前声音播放音色项
    var voice: ConfigBean<TtsItemBean>? = null

    // 字体大小
    var textSize: FontSizeManager.TextSize = FontSizeManager.TextSize.NORMAL

    // 声音广播
    var voiceBroadcast: String = "auto"

    /**
     * voiceBroadcast above is a String that starts as "auto", not one of these constants.
     */
    enum class VoiceBroadcast {
        DEFAULT, //默认
        CLICK_PLAY, //点击播放
        AUTO_PLAY // 自动播放
    }

}
