/*
 * Wraps the activity's scene handler as a click callback that passes each tapped sub-scene item on
 * unchanged.
 */
package com.aliyun.tongyi.voicechatv1.mainchat

import com.aliyun.tongyi.voicechat.bean.VoiceChatSubSceneItemBean

/**
 * 子场景点击监听器。
 * @param activity 主聊天页面实例
 * @return 点击监听器
 */
private fun subSceneClickListener(
    activity: MainVoiceChatV2Activity,
): (VoiceChatSubSceneItemBean) -> Unit {
    return { item -> activity.onClickScene(item) }
}
