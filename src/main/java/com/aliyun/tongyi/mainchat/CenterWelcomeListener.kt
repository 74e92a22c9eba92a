/*
 * Turns taps on welcome-screen cards and topic prompts into either a route navigation or a chat
 * message sent through the main chat fragment. Items whose interact type is a jump open their
 * schema. Other items send their prompt, or the query when the prompt is null or empty, or an
 * empty string when both are missing.
 */
package com.aliyun.tongyi.mainchat

import android.content.Context
import com.aliyun.tongyi.beans.SendMsgModel
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.mainchat.guide.WelcomeView
import com.aliyun.tongyi.mainchat.guide.bean.QueryItem
import com.aliyun.tongyi.mainchat.guide.bean.TopicItem
import com.aliyun.tongyi.router.RouterUtils

class CenterWelcomeListener(private val context: Context, private val fragment: TYMainChatFragment) : WelcomeView.Listener {
    override fun onClickCard(card: QueryItem) {
        if (card.interactTypeJump()) {
            RouterUtils.routerNavigator(context, card.schema)
        } else {
            fragment.sendMsg(SendMsgModel(card.prompt.ifNullOrEmpty { card.query ?: "" }))
        }
    }

    override fun onClickPrompt(queryItem: QueryItem, topic: TopicItem?, fromScene: String) {
        if (queryItem.interactTypeJump()) {
            RouterUtils.routerNavigator(context, queryItem.schema)
        } else {
            val sendMsgModel = SendMsgModel(queryItem.prompt.ifNullOrEmpty { queryItem.query ?: "" })
            // Unlike card taps, prompt sends carry the topic_probe action and the caller's scene.
            sendMsgModel.userAction = "topic_probe"
            sendMsgModel.fromScene = fromScene
            fragment.sendMsg(sendMsgModel)
            // The click is reported only on the send path, after the message reaches the fragment.
            fragment.binding.welcomeContainer.welcomeView.utReportSendClick()
        }
    }
}
