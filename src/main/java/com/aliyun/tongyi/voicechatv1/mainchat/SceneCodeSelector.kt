/*
 * Selects each sub-scene item's code as a CharSequence.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechat.bean.VoiceChatSubSceneItemBean

/**
 * 子场景记录选择器。
 * @return 取出场景码的函数
 */
private fun sceneCodeSelector(): (VoiceChatSubSceneItemBean) -> CharSequence {
    // A null code becomes empty rather than null.
    return { item -> item.code.orEmpty() }
}
